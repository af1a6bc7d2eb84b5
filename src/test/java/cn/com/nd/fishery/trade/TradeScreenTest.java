/*
 * Drives the trade screen through Robolectric and checks two things: what its list and dialogs
 * show, and how the world's player records, Farm's user and the exchange's offer list change. Each
 * test logs in and opens the screen, then clicks rows, tabs and dialog buttons. Every such step
 * ends in settle(), so assertions read the state after the replies have arrived. The helpers share
 * the screen and list that open() sets, so open() must run before any of them.
 */
package cn.com.nd.fishery.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.com.nd.fishery.GameTest;
import cn.com.nd.fishery.R;
import cn.com.nd.fishery.bean.OperateResult;
import cn.com.nd.fishery.global.Farm;
import cn.com.nd.fishery.net.Urls;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stub.Player;
import stub.TradeActions;

/** The trade screen's jobs against the stand-in's exchange (seeded from stubs/trade.xml). */
public class TradeScreenTest extends GameTest {
    private TradeScreen screen;
    private ListView list;

    /**
     * setup() runs create, start and resume, so the list exists once get() returns; settle() then
     * lets the first rows load before any row is read.
     */
    private void open(Intent intent) {
        screen = Robolectric.buildActivity(TradeScreen.class, intent).setup().get();
        list = screen.findViewById(R.id.list);
        settle();
    }

    /** Runs what the clicks posted, then waits for the replies. */
    private void settle() {
        // Idling runs the work that the clicks posted before the screen's waiting indicator is
        // polled.
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> !screen.getWaiting().isWaiting());
    }

    private int rows() {
        return list.getAdapter().getCount();
    }

    private String row(int i) {
        // Rows are OperateResult items, and the tests match them by their Name field, for example
        // "鱼苗" for the first market category.
        return ((OperateResult) list.getAdapter().getItem(i)).get("Name");
    }

    private void click(int i) {
        // performItemClick calls the list's item-click listener for position i, so a null view and
        // id 0 are enough here.
        list.performItemClick(null, i, 0);
        settle();
    }

    /** Robolectric's TabHost shadow keeps the indicators off the TabWidget, so tabs are picked on the host. */
    private void tab(int i) {
        ((TabHost) screen.findViewById(android.R.id.tabhost)).setCurrentTab(i);
        settle();
    }

    private void press(int button) {
        // Acts on the most recently shown alert dialog, so the caller must first click whatever
        // opens the dialog it means.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        settle();
    }

    /** Fills the open sell editor and posts. */
    private void sell(String num, String price, String hour) {
        // Assumes the sell editor is the latest alert dialog; press() settles afterwards, so the
        // toast and the offers are final when sell() returns.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.num)).setText(num);
        ((EditText) d.findViewById(R.id.price)).setText(price);
        ((EditText) d.findViewById(R.id.hour)).setText(hour);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    private List<TradeActions.Offer> offers() {
        // Reads the exchange's live offer list, so its size reflects every offer created, bought,
        // cancelled or rejected so far.
        return world().part(TradeActions.Exchange.class).offers;
    }

    @Test
    public void theMarketPagesACategorysOffersAndBuyingMovesTheGoodsAndTheGold() {
        login("460001000000001");
        Player.Item fry = world().players.get("10001").items.get(0);
        fry.num = 10;
        for (int i = 0; i < 10; i++) {
            // Ten offers of the same fry item are created through request 7024 before the screen
            // opens, so the category spans more than one page.
            request(7024, Urls.getCreateTrade(String.valueOf(fry.id), 10000, 1, 5, 24, false, null), null);
        }
        open(new Intent());
        assertEquals("鱼苗", row(0));
        click(0);
        // This category holds 11 offers at 10 per page: page 1 shows 10 rows under "第1/2页", and
        // page 2 shows the last one.
        assertEquals(10, rows());
        TextView pages = screen.findViewById(R.id.pages);
        assertEquals("第1/2页", pages.getText().toString());
        screen.findViewById(R.id.next).performClick();
        settle();
        assertEquals(1, rows());
        assertEquals("第2/2页", pages.getText().toString());
        // Goes back to page 1, so that click(0) below picks that page's first offer.
        screen.findViewById(R.id.pre).performClick();
        settle();

        click(0);
        press(DialogInterface.BUTTON_POSITIVE);
        // The bought offer belongs to player 10002, whose gold rises from 1500 (seen in the next
        // test) to 1550. The buyer's gold is checked both in the world and on Farm's user, which
        // shows the client took the new balance.
        assertEquals(3150, world().players.get("10001").moneyG);
        assertEquals(3150, Farm.getUser().getMoneyG());
        assertEquals(2, fry.num);
        assertEquals(1550, world().players.get("10002").moneyG);
        // The two initial offers plus the ten created make 12; the purchase removes one, leaving
        // 11, and the page still fills 10 rows.
        assertEquals(11, offers().size());
        assertEquals(10, rows());
    }

    @Test
    public void buyingWithTooLittleGoldShowsTheMessageAndChangesNothing() {
        login("460001000000001");
        world().players.get("10001").moneyG = 10;
        open(new Intent());
        // The first click opens the category, and the second opens its first offer.
        click(0);
        click(0);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("金币不足，买不起这批货物", ShadowToast.getTextOfLatestToast());
        // Nothing moved: both initial offers remain and the seller keeps 1500 gold.
        assertEquals(2, offers().size());
        assertEquals(1500, world().players.get("10002").moneyG);
    }

    @Test
    public void cancellingMyOfferTakesItOffTheMarketAndGivesTheGoodsBack() {
        login("460001000000002");
        open(new Intent());
        // Tab 2 lists the logged-in player's own offers; the neutral button of the offer dialog
        // cancels the offer.
        tab(2);
        assertEquals("草鱼", row(0));
        click(0);
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(0, rows());
        assertEquals(4, world().players.get("10002").items.get(0).num);
        // Back on the market tab the category is empty, so the cancelled offer is gone from the
        // market as well.
        tab(0);
        click(0);
        assertEquals(0, rows());
    }

    @Test
    public void rejectingAnOfferToMeGivesTheFishBackToTheSellersStorage() {
        login("460001000000001");
        open(new Intent());
        // Tab 3 lists offers addressed to this player; here the neutral button rejects the offer.
        tab(3);
        assertEquals("鲢鱼", row(0));
        click(0);
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(0, rows());
        assertEquals(1, offers().size());
        // The rejected fish return to seller 10003's storage, not to the items list.
        assertEquals(3, world().players.get("10003").storage.get(0).num);
    }

    @Test
    public void sellingFromAFriendsPondOffersPackageGoodsAndStoredFishToThatFriend() {
        login("460001000000001");
        Intent intent = new Intent("cn.com.nd.fishery.friend_trade_types").putExtra("cn.com.nd.extra.id", "10002");
        // Checks that the manifest routes this action to TradeScreen before the screen is opened
        // with the friend's id.
        assertEquals(TradeScreen.class.getName(), context.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        open(intent);
        click(0);
        assertEquals("草鱼", row(0));
        click(0);
        sell("6", "40", "12");
        // A quantity of 6 is refused with the 1-to-5 range, and no offer is added.
        assertEquals("数量要在1到5之间", ShadowToast.getTextOfLatestToast());
        assertEquals(2, offers().size());
        click(0);
        sell("3", "40", "12");
        assertEquals("已经放到交易所了", ShadowToast.getTextOfLatestToast());
        // Index 2 is the new offer after the two initial ones. It is addressed to 10002 and keeps
        // the typed num and gold price.
        TradeActions.Offer o = offers().get(2);
        assertEquals("10002", o.toUser);
        assertEquals(3, o.num);
        assertEquals(40, o.gmoney);
        // Selling 3 takes the good from 5 to 2, and the refreshed row shows 数量：2.
        assertEquals(2, world().players.get("10001").items.get(0).num);
        TextView info = list.getAdapter().getView(0, null, list).findViewById(R.id.info);
        assertTrue(info.getText().toString().startsWith("数量：2"));

        Player.Item fish = world().players.get("10001").storage.get(0);
        screen.findViewById(R.id.goBack).performClick();
        settle();
        // Back at the type list, row 2 is stored fish.
        click(2);
        assertEquals("草鱼", row(0));
        click(0);
        sell("4", "80", "1");
        // An offer made from storage carries fruit set to true; selling 4 leaves the stored fish
        // at 8.
        assertTrue(offers().get(3).fruit);
        assertEquals(8, fish.num);
    }
}
