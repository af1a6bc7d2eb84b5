/*
 * Exercises the user info screen and the account screens it leads to (NDEntry login, registration
 * and the SMS top-up) with Robolectric. Each test compares what the views show with Farm's client
 * state and the world's player records. Tests start from login() and fetch server data either
 * through the screens or directly with request(), giving an action id and a URL. Robolectric only
 * records started activities, so a test checks the started intent and then builds the next
 * activity itself. Asynchronous results are awaited on something visible, such as a finishing
 * activity, a new dialog, a toast or a sent SMS.
 */
package cn.com.nd.fishery.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.nd.fishery.GameTest;
import cn.com.nd.fishery.R;
import cn.com.nd.fishery.bean.Friend;
import cn.com.nd.fishery.bean.User;
import cn.com.nd.fishery.bean.config.Config;
import cn.com.nd.fishery.db.ConfigPreference;
import cn.com.nd.fishery.global.Farm;
import cn.com.nd.fishery.ndentry.NDEntry;
import cn.com.nd.fishery.ndentry.NDEntryLogin;
import cn.com.nd.fishery.ndentry.NDEntryRegister;
import cn.com.nd.fishery.ndentry.SMSPayActivity;
import cn.com.nd.fishery.net.Urls;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stub.Player;

public class UserInfoScreenTest extends GameTest {

    /**
     * The person must be Serializable or the cast throws. A User opens the player's own editable
     * info, and a Friend opens the read-only view. The controller is returned so that a test can
     * pause and resume the screen later.
     */
    private ActivityController<UserInfoScreen> open(Object person) {
        Intent i = new Intent(context, UserInfoScreen.class).putExtra("person", (java.io.Serializable) person);
        return Robolectric.buildActivity(UserInfoScreen.class, i).setup();
    }

    /**
     * Throws ClassCastException if the view with that id is not a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** 按下最新的提示框的确定，再等下一个提示框出来 */
    private static AlertDialog confirm() {
        // A dialog must already be showing. The await compares identity, so it ends only when a
        // different dialog becomes the latest.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != d);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void aNewNicknameAndHeadAreWhatThePondsUserAndTheStandInHold() {
        User me = login("460001000000001");
        UserInfoScreen a = open(me).get();
        // The logged-in player 10001 is shown at level 4.
        assertEquals("等级：4", text(a, R.id.user_expLevel));
        EditText nick = (EditText) a.findViewById(R.id.user_nickname);
        nick.setText("老王!");
        a.findViewById(R.id.save).performClick();
        // The "!" in the nickname makes save refuse with this toast, and the screen stays open.
        assertEquals("昵称只能输入中文、数字或者字母！", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.user_headerPic).performClick();
        Dialog heads = ShadowDialog.getLatestDialog();
        // Picking the second slot on the next page of heads closes the dialog and gives head id 7.
        heads.findViewById(R.id.user_pic_nextPage).performClick();
        heads.findViewById(R.id.user_pic_position02).performClick();
        assertFalse(heads.isShowing());
        nick.setText("老王2号");
        a.findViewById(R.id.save).performClick();
        // Saving is asynchronous and the screen finishes only after the reply; after that, both
        // Farm's user and player 10001 hold the new name and head.
        await(a::isFinishing);
        assertEquals("老王2号", Farm.getUser().getNickName());
        assertEquals(7, Farm.getUser().getHeadId());
        Player p = world().players.get("10001");
        assertEquals("老王2号", p.nickName);
        assertEquals(7, p.headId);
    }

    @Test
    public void aFriendsInfoIsOnlyShown() {
        login("460001000000001");
        // The Friend comes straight from request 1004 for 10002, so no friend screen is needed.
        Friend f = (Friend) request(1004, Urls.getUserInfoUrl("10002", true, false), "10002").getResult();
        UserInfoScreen a = open(f).get();
        assertEquals("小鱼儿", text(a, R.id.user_nickname));
        // For a friend, the nickname field is disabled and the account area and save button are
        // hidden.
        assertFalse(a.findViewById(R.id.user_nickname).isEnabled());
        assertEquals(View.GONE, a.findViewById(R.id.entry_layout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.save).getVisibility());
    }

    @Test
    public void aRegisteredAccountLogsInAndAWrongPasswordIsRefused() {
        User me = login("460001000000001");
        ActivityController<UserInfoScreen> info = open(me);
        assertEquals("未登录", text(info.get(), R.id.entry_name));
        info.get().findViewById(R.id.login).performClick();
        // Robolectric only records this intent, so the test builds the login screen itself below.
        assertEquals("cn.com.nd.fishery.ndentry_login", shadowOf(info.get()).getNextStartedActivity().getAction());

        NDEntryLogin login = Robolectric.buildActivity(NDEntryLogin.class).setup().get();
        login.findViewById(R.id.register).performClick();
        Intent toRegister = shadowOf(login).getNextStartedActivity();
        NDEntryRegister register = Robolectric.buildActivity(NDEntryRegister.class, toRegister).setup().get();
        // The register screen fills in its suggested account name asynchronously, so the test
        // waits for yu10001 before typing the passwords.
        await(() -> text(register, R.id.name).equals("yu10001"));
        ((EditText) register.findViewById(R.id.pwd1)).setText("secret12");
        ((EditText) register.findViewById(R.id.pwd2)).setText("secret12");
        register.findViewById(R.id.register).performClick();
        await(register::isFinishing);
        // Registering binds the new account to player 10001 and closes the register screen.
        assertEquals("yu10001", world().players.get("10001").entryAccount);
        // Pausing and resuming the still-open info screen makes it show the bound account and
        // change the login button to 切换账号.
        info.pause().resume();
        assertEquals("yu10001", text(info.get(), R.id.entry_name));
        assertEquals("切换账号", text(info.get(), R.id.login));

        NDEntryLogin again = Robolectric.buildActivity(NDEntryLogin.class).setup().get();
        ((EditText) again.findViewById(R.id.name)).setText("yu10001");
        ((EditText) again.findViewById(R.id.pwd)).setText("secret13");
        again.findViewById(R.id.login).performClick();
        // A wrong password only shows this toast and keeps the login screen open; the right one
        // finishes it with RESULT_OK and sets Farm's NDEntry name.
        await(() -> "账号或密码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        ((EditText) again.findViewById(R.id.pwd)).setText("secret12");
        again.findViewById(R.id.login).performClick();
        await(again::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertEquals("yu10001", Farm.getNDEntry().getName());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void anSmsTopUpSendsTheSmsButNoCreditArrivesAndTheRecordsShowIt() {
        User me = login("460001000000001");
        // Config 12 is fetched with request 7001 and stored through ConfigPreference before the
        // pay screen is built; the screen then lists 2元 as its first price.
        ConfigPreference.get(12).save((List<Config>) request(7001, Urls.getUpdateConfigUrl(12), null).getResult(), 1);
        SMSPayActivity pay = Robolectric.buildActivity(SMSPayActivity.class).setup().get();
        RadioGroup prices = (RadioGroup) pay.findViewById(R.id.pay_prices);
        assertEquals("2元", ((TextView) prices.getChildAt(0)).getText().toString());
        prices.check(0);
        pay.findViewById(R.id.add_funds).performClick();
        // Without a bound account, adding funds only starts the login screen.
        assertEquals("cn.com.nd.fishery.ndentry_login", shadowOf(pay).getNextStartedActivity().getAction());

        // The account is bound directly with request 7012, and Farm's NDEntry is refreshed from
        // request 1004, so the second click goes past the login check.
        request(7012, Urls.getBind91Entry("yu10001", "secret12"), null);
        Farm.getNDEntry().setValues((NDEntry) request(1004, Urls.getUserInfoUrl("10001", false, false), null).getResult());
        pay.findViewById(R.id.add_funds).performClick();
        // confirm() accepts the first dialog that add_funds shows and returns the next one, the
        // SMS warning for the chosen 2元.
        AlertDialog smsTip = confirm();
        assertEquals("将发送一条短信，扣除话费2元，确定吗？", shadowOf(smsTip).getMessage().toString());
        smsTip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SmsManager sms = SmsManager.getDefault();
        // The message is sent asynchronously, so the test waits until the shadow SmsManager has
        // recorded it, then checks its destination and text.
        await(() -> shadowOf(sms).getLastSentTextMessageParams() != null);
        assertEquals("10660000", shadowOf(sms).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("CZ10001_1", shadowOf(sms).getLastSentTextMessageParams().getText());
        // No credit follows the SMS: the player's moneyF stays at 0.
        assertEquals(0.0, world().players.get("10001").moneyF, 0);

        UserInfoScreen info = open(me).get();
        info.findViewById(R.id.detail).performClick();
        // Waits until a dialog other than the SMS warning is shown: the records dialog, which
        // lists the 2元 top-up as 未到账 while the balance reads 0.0.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != smsTip);
        String records = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(records, records.contains("充值2元 未到账"));
        assertEquals("0.0", text(info, R.id.balance));
    }
}
