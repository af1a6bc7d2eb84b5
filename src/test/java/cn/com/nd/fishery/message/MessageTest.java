/*
 * Drives the message screens end to end under Robolectric: letters between two players, their
 * inbox and outbox, and friend and server speakers that use up a card. Static helpers build an
 * activity from whatever intent a screen started, open a tab screen through its static starter,
 * and fetch a list row once the adapter reaches a given count; LogTest imports them too. A second
 * player is played through phone, which logs in again while world() keeps every earlier change, so
 * one phase can send and the next can receive. Unread counts are read back through the 7007 notify
 * request.
 */
package cn.com.nd.fishery.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.nd.fishery.GameTest;
import cn.com.nd.fishery.R;
import cn.com.nd.fishery.bean.Friend;
import cn.com.nd.fishery.friend.FriendFarmActivity;
import cn.com.nd.fishery.global.FarmApplication;
import cn.com.nd.fishery.net.Urls;
import cn.com.nd.fishery.shop.ShopScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Element;

import java.util.List;

import stub.MessageState;
import stub.Player;

public class MessageTest extends GameTest {

    /** Builds the activity an intent names. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent i) {
        // Loads the target class by the name in the intent's component, so any explicit intent a
        // screen started can be replayed. setup runs the lifecycle through resume. A missing class
        // fails the test as an AssertionError rather than a checked exception.
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the tab screen through its static starter, then the tab it shows first. */
    public static <T extends Activity> T openTab(Class<? extends TabActivity> tabs, String tab) throws Exception {
        // The host is a bare activity used only to catch the intent the starter fires. The tab
        // class must offer a public static startActivity(Activity, String), or getMethod throws
        // NoSuchMethodException.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        tabs.getMethod("startActivity", Activity.class, String.class).invoke(null, host, tab);
        TabActivity t = open(shadowOf(host).getNextStartedActivity());
        // Returns the activity named by the current tab's content intent, not the TabActivity, so
        // the caller gets the tab's own screen and its fields.
        return open(shadowOf(shadowOf(t.getTabHost()).getCurrentTabSpec()).getContentAsIntent());
    }

    /** Row position of list, as its adapter draws it, once the list has n rows. */
    public static View row(ListView list, int n, int position) {
        // Waits for a set adapter holding exactly n rows, so a row from an earlier, shorter load
        // is never read. getView with no convertView inflates a fresh row through the adapter.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == n);
        return list.getAdapter().getView(position, null, list);
    }

    public static String text(View v, int id) {
        // Throws ClassCastException if id is not a TextView and NullPointerException if v lacks
        // it; either fails the test.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void confirm() {
        // Presses OK on the newest dialog, then idles the main looper so anything the click posts
        // to the main thread runs before the caller goes on.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The other player, on another phone. */
    private void phone(String imsi) throws Exception {
        // Order matters: the client is reset, the application's onCreate runs again on the same
        // context, and only then does the login happen. world() still holds whatever the first
        // player did.
        freshFarm();
        ((FarmApplication) context).onCreate();
        login(imsi);
    }

    private MessageState state() {
        return world().part(MessageState.class);
    }

    private int notify(String key) {
        @SuppressWarnings("unchecked")
        List<Element> items = (List<Element>) request(7007, Urls.getUserNotifyUrl(), null).getResult();
        for (Element e : items) {
            if (e.getAttribute("id").equals(key)) {
                return Integer.parseInt(e.getAttribute("value"));
            }
        }
        // An absent key fails the test with that key as the message; a non-numeric value would
        // throw NumberFormatException instead.
        throw new AssertionError(key);
    }

    @Test
    public void aLetterWrittenOnOneScreenArrivesInTheOthersInboxAndInTheOutbox() throws Exception {
        login("460001000000001");
        // Fetching 10002 through 1004, with the id as additional, gives the Friend bean that
        // SendMessage reads from its Friend extra.
        Friend friend = (Friend) request(1004, Urls.getUserInfoUrl("10002", true, false), "10002").getResult();
        SendMessage send = open(new Intent(context, SendMessage.class).putExtra("Friend", friend));
        assertEquals("收信人：小鱼儿", send.header.getText().toString());
        send.findViewById(R.id.send_message_enter).performClick();
        // Sending with empty content only raises this dialog, and the screen stays open.
        assertEquals("内容不能为空", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        send.findViewById(R.id.help_think).performClick();
        // Picks the second ready-made phrase, which fills the content; the outbox later shows it
        // as the text sent.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        send.findViewById(R.id.send_message_enter).performClick();
        // Sending runs asynchronously, so the test waits for the screen to finish before checking
        // its result code.
        await(send::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());

        OutboxScreen out = open(new Intent(context, OutboxScreen.class));
        View sent = row((ListView) out.findViewById(R.id.outboxmessageList), 1, 0);
        assertEquals("小鱼儿", text(sent, R.id.message_nickname));
        assertEquals("谢谢你帮我喂鱼！", text(sent, R.id.message_content));

        // From here the recipient, 10002, is acting, and one unread letter shows as 5010 equal to
        // 1.
        phone("460001000000002");
        assertEquals(1, notify("5010"));
        MessageScreen inbox = open(new Intent(context, MessageScreen.class));
        View got = row(inbox.messageList, 1, 0);
        assertEquals("渔夫老王", text(got, R.id.message_nickname));
        assertEquals("谢谢你帮我喂鱼！", text(got, R.id.message_content));
        // 小鱼儿's id is the larger one: the head still opens the sender's pond
        got.findViewById(R.id.message_headPic).performClick();
        assertEquals("10001", shadowOf(inbox).getNextStartedActivity().getStringExtra("userId"));
        // Opening the inbox marks the newest letter, the last in the shared message list, as read;
        // that drops 5010 to 0.
        await(() -> state().messages.get(state().messages.size() - 1).read);
        assertEquals(0, notify("5010"));
    }

    @Test
    public void aLetterOpensWithReplyAndTheSendersPondAndIsDeletedFromTheInbox() {
        login("460001000000001");
        MessageScreen inbox = open(new Intent(context, MessageScreen.class));
        // Player 10001's inbox has exactly one letter, from 10002. It is index 1 of the shared
        // message list, which the deletion check below relies on.
        View row = row(inbox.messageList, 1, 0);
        row.findViewById(R.id.message_headPic).performClick();
        assertEquals("10002", shadowOf(inbox).getNextStartedActivity().getStringExtra("userId"));

        // Clicking the row body opens the letter, while clicking the head opens the sender's pond.
        inbox.messageList.performItemClick(row, 0, 0);
        MessageChildScreen letter = open(shadowOf(inbox).getNextStartedActivity());
        assertEquals("老王，你的鱼长得真快！", letter.messageContent.getText().toString());
        letter.messageHuifu.performClick();
        Intent reply = shadowOf(letter).getNextStartedActivity();
        assertEquals(SendMessage.class.getName(), reply.getComponent().getClassName());
        assertEquals("10002", reply.getStringExtra("userId"));

        // Deleting goes through the confirm dialog. Only inboxDeleted is set, and the list falls
        // to zero rows with its empty view shown.
        row.findViewById(R.id.message_delete).performClick();
        confirm();
        await(() -> inbox.messageList.getAdapter().getCount() == 0);
        assertTrue(state().messages.get(1).inboxDeleted);
        assertEquals(View.VISIBLE, inbox.empty.getVisibility());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theOutboxOpensALetterWithoutReplyAndDeletesAll() {
        login("460001000000002");
        OutboxScreen out = open(new Intent(context, OutboxScreen.class));
        ListView list = (ListView) out.findViewById(R.id.outboxmessageList);
        View row = row(list, 1, 0);
        list.performItemClick(row, 0, 0);
        MessageChildScreen letter = open(shadowOf(out).getNextStartedActivity());
        // An outbox letter is one the player wrote, so the reply button is hidden.
        assertEquals(View.GONE, letter.messageHuifu.getVisibility());

        out.findViewById(R.id.out_delete_all).performClick();
        confirm();
        await(() -> list.getAdapter().getCount() == 0);
        // Deleting all from the outbox flags only the sender's copy; the same letter stays in the
        // recipient's inbox.
        assertTrue(state().messages.get(1).outboxDeleted);
        assertFalse(state().messages.get(1).inboxDeleted);
        assertEquals(View.VISIBLE, out.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void aFriendSpeakerUsesUpTheCardReachesFriendsAndThenTheShopIsOffered() throws Exception {
        login("460001000000001");
        FriendTrumpet speakers = openTab(MessageScreenTab.class, MessageScreenTab.TAB_FRIEND_TRUMPET);
        // Waits until loading has finished with an empty list; since a card is held, pressing
        // outBox then opens SendTrumpet.
        await(() -> !speakers.isLoading && speakers.empty.getVisibility() == View.VISIBLE);
        speakers.outBox.performClick();
        Intent started = shadowOf(speakers).getNextStartedActivity();
        SendTrumpet send = open(started);
        send.content.setText("大家好！");
        send.findViewById(R.id.send_message_enter).performClick();
        await(send::isFinishing);
        // The item of type 11 is the friend speaker card, and after one send its count is 0.
        assertEquals(0, world().players.get("10001").items.stream().filter(i -> i.itemType == 11).findFirst().get().num);

        // Delivers the sender's RESULT_OK to the list screen by hand, after which its list holds
        // the new speaker.
        shadowOf(speakers).receiveResult(started, Activity.RESULT_OK, null);
        View row = row(speakers.messageList, 1, 0);
        assertEquals(View.GONE, speakers.empty.getVisibility());
        assertEquals("大家好！", text(row, R.id.message_content));
        // A speaker sent today shows its time with a 今天 prefix.
        assertTrue(text(row, R.id.message_creatTime).startsWith("今天 "));
        // With the card gone, the same button asks first, and confirming opens the shop on its
        // prop tab.
        speakers.outBox.performClick();
        confirm();
        Intent shop = shadowOf(speakers).getNextStartedActivity();
        assertEquals(ShopScreen.class.getName(), shop.getComponent().getClassName());
        assertEquals(ShopScreen.TAB_PROP, shop.getStringExtra("tab"));

        phone("460001000000002");
        // The friend sees one unread speaker under key 5011, and the count clears once the list
        // has been opened.
        assertEquals(1, notify("5011"));
        FriendTrumpet heard = open(new Intent(context, FriendTrumpet.class));
        row(heard.messageList, 1, 0).findViewById(R.id.message_headPic).performClick();
        assertEquals(FriendFarmActivity.class.getName(), shadowOf(heard).getNextStartedActivity().getComponent().getClassName());
        await(() -> notify("5011") == 0);
    }

    @Test
    public void aServerSpeakerIsHeardByAllUsesUpTheCardAndThenTheShopIsOffered() throws Exception {
        login("460001000000002");
        // Player 10002 starts with one unread server speaker, whose sender is 钓鱼高手.
        assertEquals(1, notify("5012"));
        ServerTrumpet speakers = openTab(MessageScreenTab.class, MessageScreenTab.TAB_SERVER_TRUMPET);
        View row = row(speakers.messageList, 1, 0);
        assertEquals("钓鱼高手", text(row, R.id.message_nickname));
        speakers.messageList.performItemClick(row, 0, 0);
        MessageChildScreen speaker = open(shadowOf(speakers).getNextStartedActivity());
        // The reply button on a server speaker opens a new server speaker rather than a letter.
        speaker.messageHuifu.performClick();
        assertEquals(SendServerTrumpet.class.getName(), shadowOf(speaker).getNextStartedActivity().getComponent().getClassName());
        await(() -> notify("5012") == 0);
        await(() -> !speakers.isLoading);
        // The button is pressed only after loading ends. This player ends up offered the shop, so
        // confirming leads to the prop tab.
        speakers.outBox.performClick();
        confirm();
        assertEquals(ShopScreen.TAB_PROP, shadowOf(speakers).getNextStartedActivity().getStringExtra("tab"));

        phone("460001000000001");
        ServerTrumpet mine = open(new Intent(context, ServerTrumpet.class));
        await(() -> !mine.isLoading);
        mine.outBox.performClick();
        SendServerTrumpet send = open(shadowOf(mine).getNextStartedActivity());
        send.content.setText("全服的朋友们好！");
        send.findViewById(R.id.send_message_enter).performClick();
        await(send::isFinishing);
        // Type 12 is the server speaker card. One send leaves 0 of it, the static
        // MessageScreen.ServerTrumpetNum follows to 0, and the stored message gets type 3.
        Player.Item card = world().players.get("10001").items.stream().filter(i -> i.itemType == 12).findFirst().get();
        assertEquals(0, card.num);
        assertEquals(0, MessageScreen.ServerTrumpetNum);
        assertEquals(3, state().messages.get(state().messages.size() - 1).type);
    }
}
