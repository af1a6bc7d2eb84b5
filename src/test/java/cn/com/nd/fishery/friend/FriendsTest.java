/*
 * Robolectric tests of the friend screens. They cover FriendActivity's paged list with pond marks,
 * delete and add, and UnknownFriendActivity's lists of people you may know, name search and city
 * search. They also cover RandomFriendActivity's strangers. Each test logs in a seeded player
 * through GameTest, may edit world() directly, builds the activity, and then waits through rows
 * until the adapter holds the expected count before reading rows. The static helpers rows, fits,
 * idle and text are also used by FriendsTopTest.
 */
package cn.com.nd.fishery.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.nd.fishery.GameTest;
import cn.com.nd.fishery.R;
import cn.com.nd.fishery.global.Farm;
import cn.com.nd.fishery.net.Urls;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;

import stub.Player;

public class FriendsTest extends GameTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void friendsShowTheirPondsMarksAndATapOpensThePond() {
        login("460001000000001");
        // A seven-digit amount makes the gold label long, so fits checks that it still sits on one
        // line inside the row.
        world().players.get("10002").moneyG = 1234567;
        FriendActivity a = Robolectric.buildActivity(FriendActivity.class).setup().get();
        // Waits for exactly one row, 小鱼儿, before the row is read.
        ListView list = rows(a, R.id.friendList, 1);
        View row = list.getChildAt(0);
        assertEquals("小鱼儿", text(row, R.id.nickName));
        assertEquals("等级：2", text(row, R.id.exp_level));
        assertEquals("经验：220", text(row, R.id.exp));
        assertEquals("金币：1234567", text(row, R.id.gmoney));
        fits(row.findViewById(R.id.gmoney));
        // 小鱼儿的 1、2 号塘熟了，2 号塘有草，刚喂过，没有虫
        assertEquals(View.VISIBLE, row.findViewById(R.id.ripe).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.grass).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.water).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.bug).getVisibility());
        // One friend gives one page.
        assertEquals("1/1", text(a, R.id.friend_pageNum));
        fits(a.findViewById(R.id.friend_goBack));

        list.performItemClick(row, 0, 0);
        Intent pond = shadowOf(a).getNextStartedActivity();
        assertEquals(FriendFarmActivity.class.getName(), pond.getComponent().getClassName());
        assertEquals("10002", pond.getStringExtra("userId"));
        // The tapped friend becomes Farm's current friend before the pond opens.
        assertEquals("小鱼儿", Farm.getFriend().getNickName());
    }

    @Test
    public void aFriendDeletedAfterTheConfirmIsGoneAndOneAddedShowsOnReturn() {
        login("460001000000001");
        FriendActivity a = Robolectric.buildActivity(FriendActivity.class).setup().get();
        ListView list = rows(a, R.id.friendList, 1);
        // A long press asks for confirmation before anything is deleted.
        list.getChildAt(0).performLongClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要删除好友“小鱼儿”吗？", shadowOf(confirm).getMessage());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for zero rows confirms the reload after the delete.
        rows(a, R.id.friendList, 0);
        // The friendship is removed on both players.
        assertFalse(world().players.get("10001").friends.contains("10002"));
        assertFalse(world().players.get("10002").friends.contains("10001"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.empty).getVisibility());

        a.findViewById(R.id.friend_addFriend).performClick();
        Intent find = shadowOf(a).getNextStartedActivity();
        assertEquals(UnknownFriendActivity.class.getName(), find.getComponent().getClassName());
        request(5008, Urls.getAddFriendUrl("10003"), null);
        shadowOf(a).receiveResult(find, Activity.RESULT_OK, null);
        assertEquals("钓鱼高手", text(rows(a, R.id.friendList, 1).getChildAt(0), R.id.nickName));
    }

    @Test
    public void friendsComeTenAPageAndDeletingTheLastOneOfALastPageGoesBackAPage() {
        login("460001000000001");
        Set<String> friends = world().players.get("10001").friends;
        // Each pass creates a new player with IMSI "46000900000000" plus one digit, 0 to 9.
        for (int i = 0; i < 10; i++) {
            request(1008, Urls.getInitialUrl().replace("460001000000001", "46000900000000" + i), null);
        }
        // Befriends everyone but the player itself and 10003. With the existing 10002 that makes
        // eleven friends: ten on page 1 and one on page 2.
        for (Player p : world().players.values()) {
            if (!p.userId.equals("10001") && !p.userId.equals("10003")) {
                friends.add(p.userId);
                p.friends.add("10001");
            }
        }
        FriendActivity a = Robolectric.buildActivity(FriendActivity.class).setup().get();
        rows(a, R.id.friendList, 10);
        assertEquals("1/2", text(a, R.id.friend_pageNum));
        // The left arrow is hidden on the first page, and the right one on the last.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.friend_nextLeft).getVisibility());
        a.findViewById(R.id.friend_nextRight).performClick();
        ListView list = rows(a, R.id.friendList, 1);
        assertEquals("2/2", text(a, R.id.friend_pageNum));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.friend_nextRight).getVisibility());

        list.getChildAt(0).performLongClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting the only row of page 2 leaves ten friends. The list falls back to page 1, which
        // is now the only page.
        rows(a, R.id.friendList, 10);
        assertEquals("1/1", text(a, R.id.friend_pageNum));
        assertEquals(10, friends.size());
    }

    @Test
    public void peopleYouMayKnowAreFriendsOfFriendsAndAddAsFriends() {
        login("460001000000002");
        // Linking 10001 and 10003 makes 10003 a friend of a friend of the logged-in 10002, so it
        // is suggested.
        world().players.get("10001").friends.add("10003");
        world().players.get("10003").friends.add("10001");
        UnknownFriendActivity a = Robolectric.buildActivity(UnknownFriendActivity.class).setup().get();
        View row = rows(a, R.id.list, 1).getChildAt(0);
        assertEquals("钓鱼高手", text(row, R.id.name));
        View add = row.findViewById(R.id.add);
        add.performClick();
        // The add button hides at once, before the reply. The await then checks that the
        // friendship exists on both sides.
        assertEquals(View.INVISIBLE, add.getVisibility());
        await(() -> world().players.get("10002").friends.contains("10003"));
        assertTrue(world().players.get("10003").friends.contains("10002"));
    }

    @Test
    public void searchByNameNeedsANameAndAFailedAddShowsTheButtonAgain() {
        login("460001000000001");
        UnknownFriendActivity a = Robolectric.buildActivity(UnknownFriendActivity.class).setup().get();
        // 10001 starts with no suggestions, so the empty text shows.
        rows(a, R.id.list, 0);
        assertEquals("暂时没有找到可以加的人", text(a, R.id.empty));
        a.findViewById(R.id.search_more).performClick();
        // An empty search field only shows a toast.
        assertEquals("请输入要搜索的昵称", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.search)).setText("高手");
        a.findViewById(R.id.search_more).performClick();
        ListView list = rows(a, R.id.list, 1);
        assertEquals("钓鱼高手", text(list.getChildAt(0), R.id.name));
        // 10003 becomes a friend after the list shows it, so the add fails with the
        // already-a-friend toast. idle lets the failure handling show the button again.
        world().players.get("10001").friends.add("10003");
        View add = list.getChildAt(0).findViewById(R.id.add);
        add.performClick();
        await(() -> "钓鱼高手已经是你的好友了".equals(ShadowToast.getTextOfLatestToast()));
        idle();
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.add).getVisibility());

        list.performItemClick(list.getChildAt(0), 0, 0);
        // The friendRes extra the pond gets depends on the list: 1 here, 2 from the city list, and
        // 3 from the random list.
        assertEquals(1, shadowOf(a).getNextStartedActivity().getIntExtra("friendRes", 0));
        a.findViewById(R.id.back).performClick();
        assertTrue(a.findViewById(R.id.search) != null);
    }

    @Test
    public void cityFriendsShareThePhonesPrefixAndTheirPondsOpenAsCityFinds() {
        login("460001000000002");
        UnknownFriendActivity a = Robolectric.buildActivity(UnknownFriendActivity.class).setup().get();
        rows(a, R.id.list, 0);
        // button2 switches to the city list, which finds 钓鱼高手 for this phone.
        a.findViewById(R.id.button2).performClick();
        ListView list = rows(a, R.id.list, 1);
        assertEquals("钓鱼高手", text(list.getChildAt(0), R.id.name));
        list.getChildAt(0).findViewById(R.id.add).performClick();
        await(() -> world().players.get("10002").friends.contains("10003"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent pond = shadowOf(a).getNextStartedActivity();
        assertEquals("10003", pond.getStringExtra("userId"));
        assertEquals(2, pond.getIntExtra("friendRes", 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void randomOpensRandomFriendsWhichListStrangersToAdd() {
        login("460001000000002");
        UnknownFriendActivity u = Robolectric.buildActivity(UnknownFriendActivity.class).setup().get();
        u.findViewById(R.id.button).performClick();
        // The random screen is only recorded as started, so it is built separately below.
        assertEquals(RandomFriendActivity.class.getName(), shadowOf(u).getNextStartedActivity().getComponent().getClassName());

        RandomFriendActivity a = Robolectric.buildActivity(RandomFriendActivity.class).setup().get();
        ListView list = rows(a, R.id.list, 1);
        assertEquals("钓鱼高手", text(list.getChildAt(0), R.id.name));
        assertEquals("第1/1页", text(a, R.id.pages));
        fits(a.findViewById(R.id.goBack));
        list.getChildAt(0).findViewById(R.id.add).performClick();
        await(() -> world().players.get("10002").friends.contains("10003"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(3, shadowOf(a).getNextStartedActivity().getIntExtra("friendRes", 0));
    }

    /** Waits until the list shows n rows, and lays them out. */
    static ListView rows(Activity a, int id, int n) {
        ListView list = a.findViewById(id);
        // Waits for the adapter to hold n items, then runs the main looper so the rows are laid
        // out and getChildAt returns them.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == n);
        idle();
        return list;
    }

    /** The button is shown whole on one line, inside its row. */
    static void fits(View button) {
        // One line means the label did not wrap. A right edge within the parent's width means it
        // is not clipped.
        assertEquals(1, ((TextView) button).getLineCount());
        assertTrue(button.getRight() <= ((View) button.getParent()).getWidth());
    }

    static void idle() {
        // Runs every task pending on the main looper, including layout and posted UI updates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        // Searching from the decor view finds views anywhere in the window.
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
