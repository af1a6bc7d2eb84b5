package cn.com.nd.fishery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.nd.fishery.bean.config.Config;
import cn.com.nd.fishery.db.ConfigPreference;
import cn.com.nd.fishery.definition.ConfigType;
import cn.com.nd.fishery.global.Farm;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stub.Player;

public class StartTest extends GameTest {
    /**
     * These tests treat this IMSI as a phone with no player yet, so the form appears and the
     * player is created only when begin is tapped.
     */
    private static final String NEW_PHONE = "460009000000001";

    /** Starts the launcher and runs the start until it opens the game activity. */
    static Intent startToPond(LoginActivity a) {
        // peekNextStartedActivity leaves the intent queued. getNextStartedActivity then consumes
        // it, so a later call waits for a fresh start.
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(UserFarmActivity.class.getName(), next.getComponent().getClassName());
        // The launcher must finish itself as it hands over to the pond.
        assertTrue(a.isFinishing());
        return next;
    }

    /** Shows begin_login for a new phone, picks the second head and types the nickname. */
    static LoginActivity beginLogin(String nick) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The form's views appear only after the launcher has asked the server about the phone, so
        // clicks wait for Button01.
        await(() -> a.findViewById(R.id.Button01) != null);
        // One tap moves from the first head to the second, which the first test expects stored as
        // headId 1.
        a.findViewById(R.id.UserAvatar).performClick();
        ((EditText) a.findViewById(R.id.EditText01)).setText(nick);
        return a;
    }

    /** The phone's address book, with one contact */
    public static class AddressBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The columns are whatever the launcher projects, and addRow throws unless the
            // projection has exactly two columns. Uri and selection are ignored, so every contacts
            // query returns this single row.
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[] {"老李", "13900000009"});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aNewPlayerChoosesHeadAndNicknameAndReachesThePond() {
        setImsi(NEW_PHONE);
        // The space fails the nickname rule. The toast shows and the form stays up.
        LoginActivity a = beginLogin("老 王");
        a.findViewById(R.id.Button01).performClick();
        assertEquals("昵称只能输入中文、数字或者字母！", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.EditText01)).setText("新渔夫");
        // Registered before the valid tap, so the contacts read that follows sign-up finds this
        // provider.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        a.findViewById(R.id.Button01).performClick();
        startToPond(a);
        Player p = world().byImsi(NEW_PHONE);
        // The contacts upload may still be under way once the pond opens, so the test waits for it
        // rather than asserting at once.
        await(() -> p.contacts.contains("13900000009"));
        assertEquals("新渔夫", p.nickName);
        assertEquals(1, p.headId);
        assertEquals("新渔夫", Farm.getUser().getNickName());
        assertEquals(p.mobilePhone, Farm.getPhoneNumber());
        // A new player's pond arrives with 20 lands, and crop config fetched in full and stored at
        // version 1.
        assertEquals(20, Farm.getFarmLands().size());
        assertEquals("草鱼", Farm.getCropConfig(10000).name);
        assertEquals(1, ConfigPreference.get(ConfigType.CROP.value).getVersion());
    }

    @Test
    public void aReturningPlayerGoesStraightInFetchingOnlyConfigsNewerThanItsOwn() {
        setImsi("460001000000001");
        // Stores an empty crop list at version 1. The launcher then asks only for newer crop
        // configs, and none exist, so crop 10000 stays unknown while land configs still load.
        ConfigPreference.get(ConfigType.CROP.value).save(new ArrayList<Config>(), 1);
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        startToPond(a);
        // A known phone skips the form entirely.
        assertNull(a.findViewById(R.id.Button01));
        assertEquals("渔夫老王", Farm.getUser().getNickName());
        assertNull(Farm.getCropConfig(10000));
        assertEquals(300, Farm.getLandConfig(7).money);
    }

    @Test
    public void aFailedStepShowsItsErrorAndRetriesOnOk() {
        setImsi(NEW_PHONE);
        LoginActivity a = beginLogin("新渔夫");
        a.findViewById(R.id.Button01).performClick();
        // 1008 has made the player; take it away before its reply sends 1007 (under the stand-in's
        // lock, which its requests hold while they change the world)
        long end = System.currentTimeMillis() + 10000;
        Player p = null;
        // Polls for up to 10 seconds. The lookup and the removal happen under one lock, so no
        // request sees the world between them. Thread.yield gives the server's thread turns.
        while (p == null && System.currentTimeMillis() < end) {
            synchronized (server) {
                p = world().byImsi(NEW_PHONE);
                if (p != null) {
                    world().players.remove(p.userId);
                }
            }
            Thread.yield();
        }
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        String msg = "出错了：请重新登录\n要重试吗？";
        assertEquals(msg, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The error text is shown in two places: the dialog and the launcher's status line.
        assertEquals(msg, ((TextView) a.findViewById(R.id.status)).getText().toString());

        // The player is put back before OK, so the retried step finds it and the start completes
        // with the same nickname.
        world().players.put(p.userId, p);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        startToPond(a);
        assertEquals("新渔夫", p.nickName);
    }
}
