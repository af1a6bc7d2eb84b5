/*
 * Exercises the shop and the screens that spend or earn what it sells: buying fish and pets,
 * selling from storage, using decorations and props, running the pet house, and giving gifts.
 * start logs in, loads every config table and returns the world's Player, so each test can compare
 * what the client shows with what the server side holds. Helpers find shelf cells by index, fill
 * prompt dialogs, press OK with the main looper idled, and wait for a toast. Seeded player 10001
 * starts with 3200 gold, which the arithmetic below builds on.
 */
package cn.com.nd.fishery.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.com.nd.fishery.GameTest;
import cn.com.nd.fishery.R;
import cn.com.nd.fishery.adorn.AdornHouseActivity;
import cn.com.nd.fishery.bean.Friend;
import cn.com.nd.fishery.bean.config.Commodity;
import cn.com.nd.fishery.bean.config.Config;
import cn.com.nd.fishery.db.ConfigPreference;
import cn.com.nd.fishery.definition.ConfigType;
import cn.com.nd.fishery.global.Farm;
import cn.com.nd.fishery.ndentry.NDEntry;
import cn.com.nd.fishery.ndentry.SMSPayActivity;
import cn.com.nd.fishery.net.Urls;
import cn.com.nd.fishery.pet.PetHouseActivity;
import cn.com.nd.fishery.present.PresentListActivity;
import cn.com.nd.fishery.storage.StorageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stub.Player;

public class ShopTest extends GameTest {

    /** Logs in as the seeded player with this IMSI and loads the config tables, as the start does. */
    @SuppressWarnings("unchecked")
    private Player start(String imsi) {
        login(imsi);
        // Loads every config type at version 1 so each shop page below finds its item rows.
        for (ConfigType t : ConfigType.values()) {
            List<Config> rows = (List<Config>) request(7001, Urls.getUpdateConfigUrl(t.value), null).getResult();
            ConfigPreference.get(t.value).save(rows, 1);
        }
        // Returns the world's Player for the logged-in id; tests read or change it to act on the
        // server side directly.
        return world().players.get(Farm.getUser().getUserId());
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The i-th cell of a ware shelf (three rows of two). */
    private static View cell(Activity a, int i) {
        int[] rows = {R.id.container_1, R.id.container_2, R.id.container_3};
        // Index i sits in row i / 2, column i % 2, so cell 3 is the second child of container_2.
        return ((ViewGroup) a.findViewById(rows[i / 2])).getChildAt(i % 2);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Types into the latest prompt dialog and presses OK. */
    private static void prompt(String input) {
        // The dialog's custom view must be the EditText itself, or the cast fails.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(d).getView()).setText(input);
        ok();
    }

    private static void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the looper lets whatever the OK click posts run before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFishBoughtFromTheCropTabIsInThePackageAndTheGoldWentDown() {
        Player me = start("460001000000001");
        ShopScreen shop = open(ShopScreen.class, new Intent());
        assertEquals(ShopScreen.TAB_CROP, shop.getTabHost().getCurrentTabTag());
        GridView grid = (GridView) shop.getTabHost().getCurrentView();
        // Position 0 of the crop grid opens CropItem for that fish.
        grid.performItemClick(null, 0, 0); // 草鱼, 20 金币
        Intent page = shadowOf(shop).getNextStartedActivity();
        CropItem item = open(CropItem.class, page);
        assertEquals("草鱼", text(item.getWindow().getDecorView(), R.id.itemName));
        assertEquals("成熟时间：3分钟", item.txt_7.getText().toString());
        assertEquals(View.GONE, item.txt_8.getVisibility());

        item.findViewById(R.id.addNum).performClick();
        // One addNum press takes the count from 1 to 2, so 2 × 20 gives 40 gold.
        assertEquals("总价：40金币", text(item.getWindow().getDecorView(), R.id.allItemPrice));
        item.findViewById(R.id.buy).performClick();
        await(item::isFinishing);
        // The package held 5 of this fish and now holds 7. Gold is 3200 − 40 = 3160 on both the
        // Player and the client User.
        assertEquals(7, me.items.get(0).num);
        assertEquals(3160, me.moneyG);
        assertEquals(3160, Farm.getUser().getMoneyG());
        // Buying sends ACTION_BUY as the first broadcast and returns RESULT_OK to the shop.
        assertEquals(ShopActivity.ACTION_BUY, shadowOf(item.getApplication()).getBroadcastIntents().get(0).getAction());
        assertEquals(Activity.RESULT_OK, shadowOf(item).getResultCode());

        // 宠物房打开的是宠物页：狗棒、狗粮、狗
        Intent pets = new Intent(shop, ShopScreen.class).putExtra("tab", ShopScreen.TAB_PET);
        TabHost host = open(ShopScreen.class, pets).getTabHost();
        assertEquals(ShopScreen.TAB_PET, host.getCurrentTabTag());
        grid = (GridView) host.getCurrentView();
        assertEquals(6, grid.getCount());
        View hound = grid.getAdapter().getView(4, null, grid); // 猎犬的价钱在三列的一格里占一行
        // The width is a third of the screen, one grid column, and the height is unspecified.
        // NATIVE graphics makes the line count come from real text measurement.
        hound.measure(View.MeasureSpec.makeMeasureSpec(grid.getResources().getDisplayMetrics().widthPixels / 3, View.MeasureSpec.EXACTLY), 0);
        assertEquals(1, ((TextView) hound.findViewById(R.id.price)).getLineCount());
    }

    @Test
    public void tooLittleGoldAndAnUnpaidFeeBuyShowTheirMessages() {
        Player me = start("460001000000001");
        // Only the client's gold drops to 10, below the fish's 20, so the page refuses before any
        // request and the server's 3200 stays.
        Farm.getUser().setMoneyG(10);
        Intent fish = new Intent().putExtra(ShopActivity.EXTRA_ITEM_ID, 10000);
        CropItem crop = open(CropItem.class, fish);
        crop.findViewById(R.id.buy).performClick();
        assertEquals(crop.getString(R.string.g_not_enough), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(3200, me.moneyG);

        // 藏獒要 10 N币：没有 N 币时问要不要去充值
        Intent dog = new Intent().putExtra(ShopActivity.EXTRA_CONFIG_TYPE, ConfigType.DOG.value)
                .putExtra(ShopActivity.EXTRA_ITEM_ID, 50002);
        // Item 50002 from the DOG table costs N coins, which this player lacks at first.
        PetItem pet = open(PetItem.class, dog);
        assertEquals("体力：300", pet.txt_1.getText().toString());
        pet.findViewById(R.id.buy).performClick();
        assertEquals(pet.getString(R.string.f_not_enough), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ok();
        // Confirming the not-enough dialog opens SMS payment.
        assertEquals(SMSPayActivity.class.getName(), shadowOf(pet).getNextStartedActivity().getComponent().getClassName());

        // 有了 N 币，计费也不付款：提示没有扣费，什么也没有买到
        me.moneyF = 100;
        // Gives the server 100 N coins and copies them into the client's NDEntry, so the page's
        // own check passes and the payment step runs.
        Farm.getNDEntry().setValues((NDEntry) request(1004, Urls.getUserInfoUrl(me.userId, false, false), null).getResult());
        pet.findViewById(R.id.buy).performClick();
        awaitToast("N币支付没有完成，没有扣费");
        // Nothing was charged or bought: the N coins stay at 100, the player keeps 1 pet, and the
        // page stays open.
        assertEquals(100, me.moneyF, 0);
        assertEquals(1, me.pets.size());
        assertFalse(pet.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theStorageSellsSomeFishThenAllButTheLockedOnes() {
        Player me = start("460001000000001");
        StorageActivity storage = open(StorageActivity.class, new Intent());
        // Waits until the second cell is visible, which shows that the storage list has loaded.
        await(() -> cell(storage, 1).getVisibility() == View.VISIBLE);
        assertEquals("鲤鱼", text(cell(storage, 1), R.id.name));
        assertEquals("x12", text(cell(storage, 0), R.id.num));
        ImageView lock = (ImageView) cell(storage, 0).findViewById(R.id.lock_image);
        // The lock icon is laid out at its image's natural height.
        assertEquals(lock.getDrawable().getIntrinsicHeight(), lock.getHeight());

        cell(storage, 0).performClick();
        prompt("5");
        // 5 of 12 sell for 40, or 8 gold each, leaving 12 − 5 = 7 and showing gold of 3200 + 40 =
        // 3240.
        awaitToast("出售成功，获得40金币");
        assertEquals(7, me.storage.get(0).num);
        assertEquals("金币：3240", text(storage.getWindow().getDecorView(), R.id.current_money));
        await(() -> "x7".equals(text(cell(storage, 0), R.id.num)));

        // Locking the second fish through its icon sets locked on the server, and sell-all must
        // skip it.
        cell(storage, 1).findViewById(R.id.lock_image).performClick();
        await(() -> me.storage.get(1).locked);
        storage.findViewById(R.id.storage_sellAll).performClick();
        ok();
        // Sell-all takes the remaining 7 at 8 each for 56 gold, so gold is 3240 + 56 = 3296, and
        // only the locked item 10001 is left.
        awaitToast("出售成功，获得56金币");
        assertEquals(1, me.storage.size());
        assertEquals(10001, me.storage.get(0).itemId);
        assertEquals(3296, me.moneyG);
    }

    @Test
    public void aDecorationUsedInTheAdornHouseIsThePondsBackground() {
        Player me = start("460001000000001");
        // Buys decoration 90001 through 4002 first, so the adorn house lists it next to the one in
        // use.
        request(4002, Urls.getBuyItemUrl(90001, 1, 1), null);
        AdornHouseActivity house = open(AdornHouseActivity.class, new Intent());
        await(() -> cell(house, 1).getVisibility() == View.VISIBLE);
        assertEquals("使用中", text(cell(house, 0), R.id.ExpiredTime));
        assertEquals("海底世界", text(cell(house, 1), R.id.name));

        // Clicking a decoration opens a preview dialog, and the use button applies it.
        cell(house, 1).performClick(); // 预览
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        house.findViewById(R.id.use).performClick();
        await(() -> "使用中".equals(text(cell(house, 1), R.id.ExpiredTime)));
        // The background id changes on both sides, and RESULT_OK is set.
        assertEquals(90001, me.backGroundImageId);
        assertEquals(90001, Farm.getUser().getBackGroundImageId());
        assertEquals(Activity.RESULT_OK, shadowOf(house).getResultCode());

        house.findViewById(R.id.shop).performClick();
        Intent adorns = shadowOf(house).getNextStartedActivity();
        assertEquals(ShopScreen.TAB_ADORN, adorns.getStringExtra("tab"));
        // 装饰页上的幸运宝箱是道具，打开道具页
        ShopScreen shop = open(ShopScreen.class, adorns);
        GridView grid = (GridView) shop.getTabHost().getCurrentView();
        // The first ware on the decoration tab is the lucky box, and it opens the prop page rather
        // than a decoration page.
        assertEquals("幸运宝箱", ((Commodity) grid.getItemAtPosition(0)).name);
        grid.performItemClick(null, 0, 0);
        assertEquals(PropItem.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePropHouseOpensTheChosenNumberOfBoxes() {
        Player me = start("460001000000001");
        // Three boxes of item 80000 cost 300 gold in all.
        request(4002, Urls.getBuyItemUrl(80000, 3, 1), null);
        AdornHouseActivity house = open(AdornHouseActivity.class, new Intent());
        house.findViewById(R.id.prop_house).performClick();
        await(() -> "幸运宝箱".equals(text(cell(house, 0), R.id.name)));
        assertEquals("有3个", text(cell(house, 0), R.id.ExpiredTime));
        cell(house, 0).performClick();
        // Opening 2 of the 3 boxes gives 400 gold, leaving 1 box and 3200 − 300 + 400 = 3300 gold.
        prompt("2");
        awaitToast("获得400金币");
        assertEquals(1, me.items.get(me.items.size() - 1).num);
        assertEquals(3200 - 300 + 400, me.moneyG);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theOwnPetHouseGuardsRenamesUpgradesAndDiscards() {
        Player me = start("460001000000001");
        me.moneyG = 10000;
        Farm.getUser().setMoneyG(10000);
        // Extra type 0 shows the player's own pet house.
        Intent intent = new Intent().putExtra("cn.com.nd.extra_type", 0);
        PetHouseActivity house = open(PetHouseActivity.class, intent);
        await(() -> "阿黄".equals(text(cell(house, 0), R.id.petname)));
        assertEquals("X2", text(cell(house, 1), R.id.num)); // 狗粮
        View pet = cell(house, 0);
        // An unspecified measure gives the height the cell wants, and that height must fit in its
        // row.
        pet.measure(0, 0); // 格子放得下整只狗和它的按钮
        assertTrue(pet.getMeasuredHeight() <= ((View) pet.getParent()).getHeight());
        assertEquals("可以派2只狗看守", text(house.getWindow().getDecorView(), R.id.can_fight_pet));

        // btFightForG sets the pet to status 2 on the server.
        cell(house, 0).findViewById(R.id.btFightForG).performClick();
        await(() -> me.pets.get(0).status == 2);
        cell(house, 0).findViewById(R.id.image).performClick();
        prompt("旺财");
        await(() -> "旺财".equals(me.pets.get(0).name));

        // After confirming, the house rises to level 3 for 5000 gold: 10000 − 5000.
        house.findViewById(R.id.pet_house_upguard).performClick();
        ok();
        await(() -> me.dogHouseLevel == 3);
        assertEquals(5000, me.moneyG);

        // Discarding the only pet returns 250 gold, giving 5250, and empties the pet list.
        cell(house, 0).findViewById(R.id.pet_doff).performClick();
        ok();
        await(() -> me.pets.isEmpty());
        assertEquals(5250, me.moneyG);

        house.findViewById(R.id.shop).performClick();
        assertEquals(ShopScreen.TAB_PET, shadowOf(house).getNextStartedActivity().getStringExtra("tab"));
    }

    @Test
    public void aFriendsPetHouseOnlyShowsTheirPets() {
        start("460001000000001");
        // Player 10003's Friend bean goes into the intent so the house shows that friend's pets.
        Friend friend = (Friend) request(1004, Urls.getUserInfoUrl("10003", true, false), "10003").getResult();
        Intent intent = new Intent().putExtra(PetHouseActivity.EXTRA_TYPE, PetHouseActivity.FRIEND_PET)
                .putExtra(PetHouseActivity.KEY_FRIEND, friend);
        PetHouseActivity house = open(PetHouseActivity.class, intent);
        await(() -> "大黑".equals(text(cell(house, 0), R.id.petname)));
        assertEquals("体力100 到期2030-12-31", text(cell(house, 0), R.id.attack));
        // A friend's house hides the shop and discard buttons as INVISIBLE instead of removing
        // them.
        assertEquals(View.INVISIBLE, house.findViewById(R.id.shop).getVisibility());
        assertEquals(View.INVISIBLE, cell(house, 0).findViewById(R.id.pet_doff).getVisibility());
    }

    private PresentListActivity presents(String friendId) {
        // The implicit action must resolve to PresentListActivity through the manifest before the
        // activity is built directly.
        Intent intent = new Intent("cn.com.nd.fishery.present_presentlist")
                .putExtra("cn.com.nd.fishery.present_presentlist_ID", friendId);
        assertEquals(PresentListActivity.class.getName(),
                context.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return open(PresentListActivity.class, intent);
    }

    private static View row(PresentListActivity a, int i) {
        ListView list = (ListView) a.findViewById(R.id.list);
        // Reads laid-out child views, so it waits until at least i + 1 rows are attached; rows
        // scrolled off screen would not count.
        await(() -> list.getChildCount() > i);
        return list.getChildAt(i);
    }

    @Test
    public void aGiftLeavesTheSenderAndReachesTheFriend() {
        Player me = start("460001000000001");
        Player friend = world().players.get("10002");
        PresentListActivity gifts = presents("10002");
        View seed = row(gifts, 0);
        assertEquals("草鱼", text(seed, R.id.name));
        // Row 1 holds feed, which has no star image because it is not a seed.
        assertEquals(View.GONE, row(gifts, 1).findViewById(R.id.starImg).getVisibility()); // 饲料不是种子

        // Checks the seed and sends 2: the sender goes from 5 to 3, and 10002 ends with 4 of it.
        seed.findViewById(R.id.check).performClick();
        ((EditText) seed.findViewById(R.id.send_num)).setText("2");
        gifts.findViewById(R.id.send).performClick();
        awaitToast("赠送成功！");
        assertEquals(3, me.items.get(0).num);
        assertEquals(4, friend.items.get(0).num);

        // 列表打开后饲料被用掉了：没有送出的列出来
        CheckBox feed = (CheckBox) row(gifts, 1).findViewById(R.id.check);
        feed.performClick();
        // The server's feed count is cut to 1 after the list loaded, so the send finds too little
        // and reports the item as not sent.
        me.items.get(1).num = 1;
        gifts.findViewById(R.id.send).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("普通饲料的数量不够，没有送出", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(1, me.items.get(1).num);
        // Nothing moved: the sender keeps 1 feed, and the friend has no item 30000.
        assertNull(friend.items.stream().filter(i -> i.itemId == 30000).findFirst().orElse(null));
    }

    @Test
    public void withNothingToGiveTheListShowsTheWayToTheShop() {
        // Player 10003 has nothing to give.
        start("460001000000003");
        PresentListActivity gifts = presents("10001");
        ListView list = (ListView) gifts.findViewById(R.id.list);
        // An empty list is hidden, and its empty view, with a way to the shop, is shown instead.
        await(() -> list.getVisibility() == View.GONE);
        assertTrue(list.getEmptyView().isShown());
        list.getEmptyView().findViewById(R.id.present_goshop).performClick();
        assertEquals(ShopScreen.class.getName(), shadowOf(gifts).getNextStartedActivity().getComponent().getClassName());
    }
}
