/*
 * Each test drives one of the side screens, mostly after logging in as the player whose IMSI is
 * 460001000000001, and checks the screen's widgets, toasts and dialogs together with what the test
 * server's world records. Lists are read through their adapters rather than through laid-out child
 * views. Dialogs are found as the latest one Robolectric has seen. All waits run the main looper
 * through GameTest.await until replies are handled, and it fails after 10 seconds.
 */
package cn.com.nd.fishery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.nd.fishery.feedback.FeedbackScreen;
import cn.com.nd.fishery.gamehelp.SystemSetActivity;
import cn.com.nd.fishery.global.Farm;
import cn.com.nd.fishery.gtask.GTaskScreen;
import cn.com.nd.fishery.invite.InviteActivity;
import cn.com.nd.fishery.invite.InviteListActivity;
import cn.com.nd.fishery.logic.DialogActivity;

import com.android.internal.telephony.ISms;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import stub.AccountActions.Accounts;

/** 公告、系统设置和帮助、任务、反馈、邀请、退出对话框。 */
public class MoreScreensTest extends GameTest {

    /**
     * Fails with a ClassCastException if the view is not a TextView.
     */
    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** 列表第 i 行的视图 */
    private static View row(Activity a, int listId, int i) {
        // getView is given no view to reuse, so each call builds a fresh row from the adapter's
        // current data; reading a row again after an update therefore shows the new values.
        ListView list = (ListView) a.findViewById(listId);
        return list.getAdapter().getView(i, null, list);
    }

    /**
     * Counts the adapter's items, which needs no layout pass, unlike counting the list's children.
     */
    private static int count(Activity a, int listId) {
        return ((ListView) a.findViewById(listId)).getAdapter().getCount();
    }

    /** 等一个新的提示框出来 */
    private static AlertDialog nextDialog(AlertDialog old) {
        // With null this waits for the first dialog of the test; with a dialog already seen it
        // waits for a newer one, so one dialog opening after another is not mistaken for the
        // first.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != old);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void theSavedNoteIsWhatTheUserAndTheStandInHold() {
        login("460001000000001");
        CallBoardEdit a = Robolectric.buildActivity(CallBoardEdit.class).setup().get();
        EditText note = (EditText) a.findViewById(R.id.note1);
        assertEquals("欢迎来我的鱼塘做客！", note.getText().toString());
        note.setText("今天鱼多，快来钓");
        a.findViewById(R.id.save).performClick();
        // Saving finishes the activity only after the reply is handled, so once it is finishing
        // both the local user and the world's player can be checked.
        await(a::isFinishing);
        assertEquals("今天鱼多，快来钓", Farm.getUser().getNote());
        assertEquals("今天鱼多，快来钓", world().players.get("10001").note);
    }

    @Test
    public void aSettingIsSwitchedAndAHelpTopicShowsItsText() {
        login("460001000000001");
        SystemSetActivity a = Robolectric.buildActivity(SystemSetActivity.class).setup().get();
        // Both lists load from the server after setup; the settings list holds 2 rows and the help
        // list 2 topics.
        await(() -> count(a, R.id.system_set) == 2 && count(a, R.id.list) == 2);
        View first = row(a, R.id.system_set, 0);
        assertEquals("鱼成熟时短信提醒\n当前状态：关闭", text(first.findViewById(R.id.option)));
        first.findViewById(R.id.btn).performClick();
        // Row 0 is rebuilt on each check, since a row view taken earlier would keep the old text.
        await(() -> text(row(a, R.id.system_set, 0).findViewById(R.id.option)).endsWith("开启"));
        assertEquals("关闭", text(row(a, R.id.system_set, 0).findViewById(R.id.btn)));
        // The world keeps settings per player id and then per setting key; 1 here is the
        // switched-on value the button sent.
        assertEquals(1, (int) world().part(Accounts.class).settings.get("10001").get("1"));

        ListView help = (ListView) a.findViewById(R.id.list);
        // Position 1 is the second help topic; passing no view and id 0 is enough for the list's
        // item listener.
        help.performItemClick(null, 1, 0);
        AlertDialog d = nextDialog(null);
        assertEquals("怎样交朋友", shadowOf(d).getTitle().toString());
        assertTrue(shadowOf(d).getMessage().toString().startsWith("邀请通讯录里的朋友"));
    }

    @Test
    public void aFinishedTaskPaysItsReward() {
        login("460001000000001");
        GTaskScreen a = Robolectric.buildActivity(GTaskScreen.class).setup().get();
        // Three tasks are offered; accepting the first removes it from this tab, which leaves 2.
        await(() -> count(a, R.id.list) == 3);
        ListView list = (ListView) a.findViewById(R.id.list);
        list.performItemClick(null, 0, 0);
        AlertDialog accept = nextDialog(null);
        assertEquals("接受任务", text(accept.getButton(DialogInterface.BUTTON_POSITIVE)));
        accept.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> count(a, R.id.list) == 2);

        // Tab 1 lists the accepted tasks; it shows only the one just accepted, and completing it
        // leaves the tab empty.
        a.getTabHost().setCurrentTab(1);
        await(() -> count(a, R.id.list) == 1);
        list.performItemClick(null, 0, 0);
        // Passing the accept dialog makes the wait skip it and take the completion dialog.
        nextDialog(accept).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> count(a, R.id.list) == 0);
        assertEquals("已完成，金币+100，经验+20", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.empty).getVisibility());
        // The reward is 100 gold and 20 experience, so the seeded 3200 gold becomes 3300 and 650
        // experience becomes 670.
        assertEquals(3300, Farm.getUser().getMoneyG());
        assertEquals(670, Farm.getUser().getExperience());
        assertEquals(3300, world().players.get("10001").moneyG);
        // Tab 2 lists the finished tasks, where the completed task now appears.
        a.getTabHost().setCurrentTab(2);
        await(() -> count(a, R.id.list) == 1);
        assertEquals("新手上路", text(row(a, R.id.list, 0).findViewById(R.id.name)));
    }

    @Test
    public void feedbackKeepsItsLimitRefusesEmptyTextAndReachesTheFeedbackAddress() {
        login("460001000000001");
        FeedbackScreen a = Robolectric.buildActivity(FeedbackScreen.class).setup().get();
        // Sending with no text is refused locally with a toast, and nothing is sent.
        a.findViewById(R.id.feedback_enter).performClick();
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.feedback_content)).setText("鱼长得太慢");
        // Five characters typed leave 195, so the counter's limit is 200.
        assertEquals("还可以输入195个字", text(a.findViewById(R.id.feedback_limit)));
        a.findViewById(R.id.feedback_enter).performClick();
        await(a::isFinishing);
        assertEquals("反馈已提交，谢谢！", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("鱼长得太慢"), world().part(Accounts.class).feedbacks);
    }

    @Test
    public void anInviteSmsGoesToTheChosenContactsOnly() {
        login("460001000000001");
        // 通讯录：两个还没来玩的朋友，和已经在玩的小鱼儿
        world().players.get("10001").contacts.addAll(Arrays.asList("13900000001", "13900000002", "13800010002"));
        InviteListActivity list = Robolectric.buildActivity(InviteListActivity.class).setup().get();
        await(() -> count(list, R.id.list) == 2);
        list.findViewById(R.id.invite).performClick();
        assertEquals("请先选择要邀请的联系人", ShadowToast.getTextOfLatestToast());
        // Row 1 is 13900000002, the only number selected, and the only one the SMS and the world's
        // invite list should contain.
        row(list, R.id.list, 1).findViewById(R.id.select).performClick();
        list.findViewById(R.id.invite).performClick();
        Intent toInvite = shadowOf(list).getNextStartedActivity();

        // Robolectric 没有短信服务，divideMessage 要问它默认的 SIM 卡
        ShadowServiceManager.addBinderService("isms", ISms.class, ReflectionHelpers.createNullProxy(ISms.class));
        // Caching is turned off so that TelephonyManager looks up the binder service just
        // registered rather than a handle it already holds.
        TelephonyManager.disableServiceHandleCaching();
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class, toInvite).setup().get();
        assertEquals("我在渔场养鱼，快来和我一起玩吧！", text(invite.findViewById(R.id.content)));
        invite.findViewById(R.id.send).performClick();
        await(invite::isFinishing);
        // The invite text goes through divideMessage and is sent as a multipart message, so the
        // multipart parameters hold the address.
        assertEquals("13900000002", shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams()
                .getDestinationAddress());
        assertEquals("[13900000002]", world().part(Accounts.class).invited.get("10001").toString());
        // The invite activity's result code is fed back to the list, which then drops the invited
        // contact and leaves one row.
        shadowOf(list).receiveResult(toInvite, shadowOf(invite).getResultCode(), null);
        assertEquals(1, count(list, R.id.list));
        assertEquals("13900000001", text(row(list, R.id.list, 0).findViewById(R.id.phone)));
    }

    @Test
    public void theQuitDialogQuitsOnYesAndClosesOnNo() {
        // No login comes first, so choosing no only finishes the activity and the process is not
        // killed.
        DialogActivity no = Robolectric.buildActivity(DialogActivity.class).setup().get();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出游戏吗？", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(no::isFinishing);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        login("460001000000001");
        Robolectric.buildActivity(DialogActivity.class).setup();
        // After a login, choosing yes kills the process and clears the session id.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(null, Farm.getSessionId());
    }
}
