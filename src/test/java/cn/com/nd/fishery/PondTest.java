/*
 * Plays the player's own pond on UserGameScreen inside UserFarmActivity, reached through the
 * launcher as 渔夫老王 (10001). Tests tap tools, ponds, menus, the package panel and the lucky box,
 * then check both Farm's user and the world's Player me. Between taps some tests change me
 * directly, so that the server refuses a job or a poll brings a change back. The view's animation
 * thread is stopped by GameViewTest, so frames, dialogs and polls advance only where a test idles
 * the main looper or draws a frame.
 */
package cn.com.nd.fishery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.view.KeyEvent;

import cn.com.nd.fishery.adorn.AdornHouseActivity;
import cn.com.nd.fishery.friend.FriendsTopTabActivity;
import cn.com.nd.fishery.global.Farm;
import cn.com.nd.fishery.message.MessageScreenTab;
import cn.com.nd.fishery.trade.TradeScreen;
import cn.com.nd.fishery.view.MainGameScreen.PetGuardsDraw;
import cn.com.nd.fishery.widget.ButtonWidget;
import cn.com.nd.fishery.widget.FishWidget;
import cn.com.nd.fishery.widget.MaqueeTextWidget;
import cn.com.nd.fishery.widget.MessageWidget;
import cn.com.nd.fishery.widget.PackagePanelWidget;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import stub.Land;
import stub.MessageState;

/** The own pond's jobs, tapped on the game view of the game activity the start opens. */
public class PondTest extends GameViewTest<UserFarmActivity, UserGameScreen> {
    public PondTest() {
        // With 4 tools in each row, tool(i) taps row i / 4 and column i % 4; tool 7, for example,
        // is the last one in the second row. The first two names are the tool button and the tool
        // bar, as GameViewTest's tool(i) requires; the others are the floating widgets that pond
        // taps must avoid.
        super(4, "toggleButton", "toolbarPanel", "showPackageButton", "hidePackageButton", "packagePanel", "luckyBox");
    }

    /** Starts as 渔夫老王 (10001) through the launcher. */
    private void start() {
        // StartTest.startToPond returns the intent the launcher starts, and this test opens the
        // game activity with that intent.
        open(UserFarmActivity.class, StartTest.startToPond(launch()));
    }

    /** No notices or speakers, which the one-line marquee would show over the pond's own messages. */
    private void quiet() {
        // Must run before start so that the messages fetched at start-up are already gone.
        world().part(MessageState.class).notices.clear();
        world().part(MessageState.class).messages.clear();
    }

    /** Taps the package panel's cell i (4 cells 50 wide between the page arrows). */
    private void tapCell(int i) {
        PackagePanelWidget panel = field(screen, "packagePanel");
        // Cell i is tapped 50 pixels further right than cell i - 1, at the panel's vertical
        // middle; cell 0 is tapped at panel x + 55.
        tap(panel.getX() + 55 + 50 * i, panel.getY() + panel.getHeight() / 2);
    }

    /** Taps entry i of a menu list (menuList, or menuList2 for 更多) where the message line covers it too. */
    private void menu(String list, int i) {
        ButtonWidget m = field(screen, list);
        int h = field(m, "splitHeight");
        // Each entry is splitHeight high, so entry i is tapped at its middle; with a height of 30,
        // entry 2 would be tapped at the list's y + 75.
        int x = m.getX() + m.getWidth() / 2, y = m.getY() + h * i + h / 2;
        // This check makes sure the message line really overlaps the point, so the tap proves that
        // the open menu takes the tap before the message line does.
        assertTrue(((MaqueeTextWidget) field(screen, "lastOperateWidget")).inRange(x, y));
        tap(x, y);
    }

    private String started() {
        // getNextStartedActivity removes the intent it returns, so each call checks the next
        // activity the test started.
        return shadowOf(farm.get()).getNextStartedActivity().getComponent().getClassName();
    }

    private void ok() {
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's reply handling and the dialog's removal are queued on the main looper, and
        // idling runs them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String petName() {
        PetGuardsDraw pets = field(screen, "petGuardsDraw");
        // The pet drawing is built only once the pets have loaded; before that this returns null,
        // which tests wait past.
        return pets.getDraw() == null ? null : pets.getDraw().getPetGuardWidget(me.pets.get(0).id).getPet().getName();
    }

    @Test
    public void thePondShowsThePlayersWorldAndTheLookToolAFishsStatus() {
        start();
        // Pond 2's rubbish and pond 3's shark come from the seeded world and are used by the later
        // cleaning tests.
        assertEquals(5, pond(1).getFishInfo().getCurStatus());
        assertEquals(2, pond(2).getFishInfo().getGrassNum());
        assertEquals(1, pond(3).getFishInfo().getSmallBugNum());
        assertTrue(pond(4).getFishWidget().getWidth() > 0);
        // kaikenNum goes from 9 to 10 when lands[8] is reclaimed in
        // theNextPondIsReclaimedForItsPrice.
        assertEquals(9, (int) field(screen, "kaikenNum"));
        assertEquals(1000, (int) field(screen, "maxExp"));
        assertEquals("欢迎来我的鱼塘做客！", field(field(screen, "callBoard"), "note"));
        await(() -> "阿黄".equals(petName()));

        // Tool 0 is the look tool; tapping pond 4's fish puts that fish in its info view.
        tool(0);
        tapPond(4, 1);
        assertTrue(field(pond(4).getFishWidget(), "isInfoView"));
        // 鱼在右边时，查看面板也在屏幕里
        FishWidget fish = pond(4).getFishWidget();
        // The fish is moved flush against the right edge so that its panel would overflow the
        // screen if it were not kept inside.
        fish.setPosition(screen.getWidth() - fish.getWidth(), fish.getY());
        List<RectF> panels = new ArrayList<>();
        // This canvas records each rounded rectangle instead of drawing it; the first one recorded
        // is taken as the info panel.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRoundRect(RectF r, float rx, float ry, Paint p) {
                panels.add(new RectF(r));
            }
        });
        assertTrue(panels.get(0).left >= 0 && panels.get(0).right <= screen.getWidth());

        // 消息行（系统消息或喇叭）盖着打开的菜单，菜单先接点击
        tap("menuButton");
        // Entry 2 of the main menu opens the friends screen; entry 5 opens the second menu, whose
        // entry 2 opens trading.
        menu("menuList", 2);
        assertEquals(FriendsTopTabActivity.class.getName(), started());
        menu("menuList", 5);
        menu("menuList2", 2);
        assertEquals(TradeScreen.class.getName(), started());
    }

    @Test
    public void catchingOneUnripeFishIsRefusedARipeOneAndAllRipeOnesGoToTheStorage() {
        quiet();
        start();
        // Tool 3 catches one fish; pond 4's fish is not grown, so the refusal shows both in the
        // marquee and above that pond.
        tool(3);
        tapPond(4, 1);
        assertTrue(marquee().contains("鱼还没有长大"));
        assertEquals("鱼还没有长大", field(pond(4).getMessageWidget(), "message"));

        tapPond(1, 1);
        // Catching pond 1 adds 5 experience (650 to 655) and puts item 10000 into storage, and the
        // world marks lands[0] withered.
        await(() -> Farm.getUser().getExperience() == 655);
        assertEquals(10000, me.storage.get(0).itemId);
        assertEquals(12 + 5, me.storage.get(0).num);
        assertTrue(me.lands[0].withered);

        tool(7);
        // Tool 7 catches every grown fish and needs only a tap on open water; experience rises to
        // 663, and the second storage entry holds 12.
        tapPond(0, -1);
        await(() -> Farm.getUser().getExperience() == 663);
        assertEquals(6 + 6, me.storage.get(1).num);
        assertEquals(2, me.lands[1].gen);
    }

    @Test
    public void rubbishIsCleanedTheSharkDrivenOffAndAHungryFishFed() {
        me = world().players.get("10001");
        me.lands[3].grass = 1;
        start();
        // The pond still shows rubbish from start-up, but the world has none, so the server
        // refuses the cleaning.
        me.lands[3].grass = 0; // 别人先清了：拒绝的话显示在这塘鱼的上方
        tapPond(4, 0);
        MessageWidget refused = pond(4).getMessageWidget();
        await(() -> "池塘里没有垃圾".equals(field(refused, "message")));
        assertEquals(pond(4).getFishWidget().getX(), (int) field(refused, "x"));
        // The refusal is placed at the fish's x and one fish height above its top.
        assertEquals(pond(4).getFishWidget().getY() - pond(4).getFishWidget().getHeight(), (int) field(refused, "y"));

        tapPond(2, 0);
        // Cleaning, driving off the shark and feeding each add 2 experience: 652, 654, then 656.
        await(() -> me.lands[1].grass == 0 && Farm.getUser().getExperience() == 652);
        tapPond(3, 2);
        await(() -> me.lands[2].bugs == 0 && Farm.getUser().getExperience() == 654);

        tool(2);
        // Tool 2 picks food; feed drops it just above pond 3's fish and waits until that fish's
        // wet value reaches 100.
        feed(3, () -> pond(3).getFishInfo().getWet() == 100);
        assertEquals(656, me.experience);
    }

    @Test
    public void thePackageSowsFryAfterARefusedSowingFeedsAFishAndOneIsTakenOut() {
        start();
        tool(5);
        PackagePanelWidget panel = field(screen, "packagePanel");
        await(() -> field(panel, "items") != null);
        tapCell(0);
        // With none in the world's bag the server refuses to sow, and the toast is checked; the
        // count is then restored to 5.
        me.items.get(0).num = 0;
        tapPond(0, -1);
        await(() -> "背包里没有这种鱼苗".equals(ShadowToast.getTextOfLatestToast()));
        me.items.get(0).num = 5;
        tapPond(0, -1);
        // Sowing on open water fills pond 5 (lands[4]) with item 10000 and uses one fry, leaving
        // 4.
        await(() -> pond(5).getFishInfo().getLandStatus() == Land.GROW);
        assertEquals(10000, me.lands[4].cropId);
        assertEquals(4, me.items.get(0).num);

        // Cell 1 holds fertiliser; using it on pond 4 leaves 2 in the bag, and the fish can no
        // longer be fertilised.
        tapCell(1);
        tapPond(4, 1);
        await(() -> !pond(4).getFishInfo().isCanFertilize());
        assertTrue(me.lands[3].fertilized);
        assertEquals(2, me.items.get(1).num);

        // Tool 1 takes the fish out after a confirmation, and the land goes back to RECLAIM.
        tool(1);
        tapPond(4, 1);
        ok();
        await(() -> pond(4).getFishInfo().getLandStatus() == Land.RECLAIM);
        assertEquals(Land.RECLAIM, me.lands[3].status);
    }

    @Test
    public void theNextPondIsReclaimedForItsPrice() {
        start();
        tap("kaikenBtn");
        ok();
        // Reclaiming lands[8] costs 900, which takes the seeded 3200 gold down to 2300.
        await(() -> Farm.getUser().getMoneyG() == 2300);
        assertEquals(Land.RECLAIM, me.lands[8].status);
        assertEquals(10, (int) field(screen, "kaikenNum"));
    }

    @Test
    public void withEveryPondReclaimedTheButtonUpgradesTheStarLevel() {
        me = world().players.get("10001");
        // Level 7, enough experience and 6000 gold with every land reclaimed make the same button
        // upgrade the star level; the upgrade costs 5000, leaving 1000.
        me.expLevel = 7;
        me.experience = 2500;
        me.moneyG = 6000;
        for (Land l : me.lands) {
            l.status = Math.max(l.status, Land.RECLAIM);
        }
        start();
        tap("kaikenBtn");
        ok();
        await(() -> Farm.getUser().getStarLevel() == 1);
        assertEquals(20000, Farm.getUser().getCurStarLevelItemId());
        assertEquals(1000, Farm.getUser().getMoneyG());
        assertEquals(20000, me.curStarLevelItemId);
    }

    @Test
    public void theLuckyBoxOpensOnceADay() {
        start();
        ButtonWidget box = field(screen, "luckyBox");
        // The package is opened and its items are awaited before it is hidden again, and only then
        // is the lucky box tapped.
        tool(5);
        PackagePanelWidget panel = field(screen, "packagePanel");
        await(() -> field(panel, "items") != null);
        tap("hidePackageButton");
        tap("luckyBox");
        // The animation thread is stopped, so frames are drawn here by hand until the box leads to
        // the message screen.
        for (int i = 0; i < 14; i++) {
            frame();
        }
        await(() -> shadowOf(farm.get()).peekNextStartedActivity() != null);
        assertEquals(MessageScreenTab.class.getName(), started());
        assertEquals(LocalDate.now().toString(), me.luckyBoxDay);
        // The box gives one of three rewards: 200 gold (3200 to 3400), a new item, or one more of
        // item 1 (3 to 4).
        assertTrue(me.moneyG == 3400 || me.items.size() > 2 || me.items.get(1).num == 4);
        assertFalse(box.getVisible());
        assertTrue(Farm.isPackageDirty()); // 宝箱给的饲料下次打开背包时取来
        assertTrue(world().part(stub.MessageState.class).messages.stream().anyMatch(m -> m.content.startsWith("你打开了幸运宝箱，得到")));
        // 宝箱的金币不在应答里：通知轮询让池塘同步金币
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        await(() -> Farm.getUser().getMoneyG() == me.moneyG);

        farm.pause().stop().destroy();
        // Reopening after the box was opened today keeps the box hidden, because the world now
        // records today as the box day.
        open(UserFarmActivity.class, null);
        ButtonWidget again = field(screen, "luckyBox");
        await(() -> !again.getVisible());
    }

    @Test
    public void theGameActivityPassesStatusNoteAndPetChangesToThePond() {
        quiet();
        start();
        await(() -> petName() != null);
        // A status sent through Farm appears in the pond's marquee, which quiet kept free of other
        // messages.
        Farm.showStatus("池塘来了新朋友");
        assertTrue(marquee().contains("池塘来了新朋友"));
        Farm.getUser().setNote("今天休息");
        // The pond's board reads the user's note again when the activity resumes.
        farm.pause().resume();
        assertEquals("今天休息", field(field(screen, "callBoard"), "note"));

        me.pets.get(0).name = "大黄";
        // A broadcast of type 2 makes the pond fetch the pets again, which brings the new name.
        farm.get().sendBroadcast(new Intent(UserFarmActivity.ACTION_UPDATE_USER).putExtra("cn.com.nd.extra.type", 2));
        await(() -> "大黄".equals(petName()));

        me.pets.get(0).name = "小黄";
        // The tap at (125, 135) opens AdornHouseActivity; once it returns RESULT_OK, the pond
        // reloads its pets and shows 小黄.
        tap(125, 135);
        Intent adorn = shadowOf(farm.get()).getNextStartedActivity();
        assertEquals(AdornHouseActivity.class.getName(), adorn.getComponent().getClassName());
        shadowOf(farm.get()).receiveResult(adorn, android.app.Activity.RESULT_OK, null);
        await(() -> "小黄".equals(petName()));
    }

    @Test
    public void thePollsBringTheWorldsChangesAndBackQuitsEndingTheSession() {
        start();
        Land l = me.lands[5];
        l.status = Land.GROW;
        l.cropId = 10000;
        // Land 5 is made to grow in the world only, so pond 6 can show it only after the 31-second
        // poll.
        l.seasonStart = System.currentTimeMillis();
        me.pets.get(0).name = "小黄";
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        await(() -> pond(6).getFishInfo().getLandStatus() == Land.GROW && "小黄".equals(petName()));
        // the notify poll: an unread letter shows the badge, a server speaker is shown and marked heard
        MessageState.Msg speaker = world().part(MessageState.class).messages.get(0);
        // Advancing 61 seconds runs the notify poll, which marks the speaker message as heard by
        // 10001.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        await(() -> speaker.readBy.contains("10001"));
        assertTrue(field(field(screen, "newMessageWidget"), "visible"));

        String session = Farm.getSessionId();
        // The back key asks to quit; confirming finishes the activity, kills the process and ends
        // the session in the world.
        farm.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("确定要退出游戏吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ok();
        assertTrue(farm.get().isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        await(() -> world().bySession(session) == null);
        assertNull(world().bySession(session));
    }
}
