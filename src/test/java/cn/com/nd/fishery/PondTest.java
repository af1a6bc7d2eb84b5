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
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.com.nd.fishery.adorn.AdornHouseActivity;
import cn.com.nd.fishery.bean.FishInfo;
import cn.com.nd.fishery.global.Farm;
import cn.com.nd.fishery.message.MessageScreenTab;
import cn.com.nd.fishery.view.MainGameScreen.PetGuardsDraw;
import cn.com.nd.fishery.widget.ButtonWidget;
import cn.com.nd.fishery.widget.FishWidget;
import cn.com.nd.fishery.widget.MaqueeTextWidget;
import cn.com.nd.fishery.widget.PackagePanelWidget;
import cn.com.nd.fishery.widget.PondWidget;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import stub.Land;
import stub.Player;

/** The own pond's jobs, tapped on the game view of the game activity the start opens. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PondTest extends GameTest {
    private ActivityController<UserFarmActivity> farm;
    private UserGameScreen screen;
    private Player me;

    /** Starts as 渔夫老王 (10001) through the launcher and draws the pond once, which places its widgets. */
    private void start() {
        setImsi("460001000000001");
        me = world().players.get("10001");
        Intent pond = StartTest.startToPond(Robolectric.buildActivity(LoginActivity.class).setup().get());
        farm = Robolectric.buildActivity(UserFarmActivity.class, pond).setup();
        screen = (UserGameScreen) farm.get().findViewById(R.id.game_screen);
        frame();
    }

    @After
    public void stop() {
        if (farm != null) {
            farm.pause().stop().destroy();
        }
    }

    private void frame() {
        shadowOf(Looper.getMainLooper()).idle();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Taps the game view at (x, y); the pond is neither dragged nor scaled, so map and screen agree. */
    private void tap(int x, int y) {
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        frame();
    }

    private void tap(String widget) {
        ButtonWidget w = field(screen, widget);
        tap(w.getX() + w.getWidth() / 2, w.getY() + w.getHeight() / 2);
    }

    /** Opens the tool bar and picks tool i of its 2 rows of 4. */
    private void tool(int i) {
        tap("toggleButton");
        ButtonWidget bar = field(screen, "toolbarPanel");
        tap(bar.getX() + bar.getWidth() * (2 * (i % 4) + 1) / 8, bar.getY() + bar.getHeight() * (2 * (i / 4) + 1) / 4);
    }

    private PondWidget pond(int landId) {
        List<PondWidget> ponds = field(screen, "pondList");
        return ponds.get(landId - 1);
    }

    /**
     * Taps a point of the water where pond landId shows what (its rubbish 0, fish 1 or shark 2) and
     * no other pond nor floating button shows anything (landId 0: open water): the middle of them
     * all, so that a slow swimmer stays under it, or with atMouth just above the fish's middle line,
     * where food dropped is eaten as it sinks past. Waits while the fish swim.
     */
    private void tapPond(int landId, int what, boolean atMouth) {
        await(() -> {
            FishWidget fish = landId > 0 ? pond(landId).getFishWidget() : null;
            int[] best = atMouth ? new int[] {fish.getX() + fish.getWidth() / 2, fish.getY() + fish.getHeight() / 2 - 3} : null;
            if (!atMouth) {
                List<int[]> points = new ArrayList<int[]>();
                int[] middle = {0, 0};
                for (int y = screen.getHeight() - 1; y > Farm.getPondBaseLine(); y -= 3) {
                    for (int x = 1; x < screen.getWidth(); x += 3) {
                        if (only(x, y, landId, what)) {
                            points.add(new int[] {x, y});
                            middle[0] += x;
                            middle[1] += y;
                        }
                    }
                }
                for (int[] p : points) {
                    if (best == null || dist(p, middle, points.size()) < dist(best, middle, points.size())) {
                        best = p;
                    }
                }
            }
            // a finger on the fish holds it still a moment, as the game's own hit test does
            if (best == null || !only(best[0], best[1], landId, what) || what == 1 && !fish.isInRange(best[0], best[1])) {
                return false;
            }
            tap(best[0], best[1]);
            return true;
        });
    }

    private void tapPond(int landId) {
        tapPond(landId, 1, false);
    }

    private boolean only(int x, int y, int landId, int what) {
        boolean only = !covered(x, y);
        for (int i = 1; i <= 20; i++) {
            only &= shows(pond(i), x, y) == (i == landId ? what : -1);
        }
        return only;
    }

    /** Squared distance of p from the mean of n points summed in sum. */
    private static int dist(int[] p, int[] sum, int n) {
        return (p[0] - sum[0] / n) * (p[0] - sum[0] / n) + (p[1] - sum[1] / n) * (p[1] - sum[1] / n);
    }

    /** What the pond shows at (x, y), as PondWidget.lookInfo says but without stopping the fish. */
    private static int shows(PondWidget p, int x, int y) {
        FishInfo f = p.getFishInfo();
        FishWidget w = p.getFishWidget();
        if (f == null || f.getLandStatus() == Land.NORECLAIM) {
            return -1;
        } else if (f.getGrassNum() > 0 && inRange(p.getRubbish(), x, y)) {
            return 0;
        } else if (f.getSmallBugNum() > 0 && inRange(p.getShark(), x, y)) {
            return 2;
        }
        return f.getLandStatus() == Land.GROW && x > w.getX() && x < w.getX() + w.getWidth()
                && y > w.getY() && y < w.getY() + w.getHeight() ? 1 : -1;
    }

    /** Whether a floating button or panel that is shown takes a tap at (x, y). */
    private boolean covered(int x, int y) {
        for (String name : new String[] {"toggleButton", "toolbarPanel", "showPackageButton",
                "hidePackageButton", "packagePanel", "luckyBox"}) {
            if (inRange(field(screen, name), x, y)) {
                return true;
            }
        }
        return false;
    }

    private static boolean inRange(Object widget, int x, int y) {
        for (Class<?> c = widget.getClass(); ; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod("inRange", int.class, int.class);
                m.setAccessible(true);
                return (Boolean) m.invoke(widget, x, y);
            } catch (NoSuchMethodException e) {
                // 在父类里
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Taps the package panel's cell i (4 cells 50 wide between the page arrows). */
    private void tapCell(int i) {
        PackagePanelWidget panel = field(screen, "packagePanel");
        tap(panel.getX() + 55 + 50 * i, panel.getY() + panel.getHeight() / 2);
    }

    private void ok() {
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String marquee() {
        frame();
        return ((MaqueeTextWidget) field(screen, "lastOperateWidget")).getCurMsg().content;
    }

    private String petName() {
        PetGuardsDraw pets = field(screen, "petGuardsDraw");
        return pets.getDraw() == null ? null : pets.getDraw().getPetGuardWidget(me.pets.get(0).id).getPet().getName();
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object o, String name) {
        for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                // 在父类里
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void thePondShowsThePlayersWorldAndTheLookToolAFishsStatus() {
        start();
        assertEquals(5, pond(1).getFishInfo().getCurStatus());
        assertEquals(2, pond(2).getFishInfo().getGrassNum());
        assertEquals(1, pond(3).getFishInfo().getSmallBugNum());
        assertTrue(pond(4).getFishWidget().getWidth() > 0);
        assertEquals(9, (int) field(screen, "kaikenNum"));
        assertEquals(1000, (int) field(screen, "maxExp"));
        assertEquals("欢迎来我的鱼塘做客！", field(field(screen, "callBoard"), "note"));
        await(() -> "阿黄".equals(petName()));

        tool(0);
        tapPond(4);
        assertTrue(field(pond(4).getFishWidget(), "isInfoView"));
    }

    @Test
    public void catchingOneUnripeFishIsRefusedARipeOneAndAllRipeOnesGoToTheStorage() {
        start();
        tool(3);
        tapPond(4);
        assertTrue(marquee().contains("鱼还没有长大"));
        assertEquals("鱼还没有长大", field(pond(4).getMessageWidget(), "message"));

        tapPond(1);
        await(() -> Farm.getUser().getExperience() == 655);
        assertEquals(10000, me.storage.get(0).itemId);
        assertEquals(12 + 5, me.storage.get(0).num);
        assertTrue(me.lands[0].withered);

        tool(7);
        tapPond(0, -1, false);
        await(() -> Farm.getUser().getExperience() == 663);
        assertEquals(6 + 6, me.storage.get(1).num);
        assertEquals(2, me.lands[1].gen);
    }

    @Test
    public void rubbishIsCleanedTheSharkDrivenOffAndAHungryFishFed() {
        start();
        tapPond(2, 0, false);
        await(() -> me.lands[1].grass == 0 && Farm.getUser().getExperience() == 652);
        tapPond(3, 2, false);
        await(() -> me.lands[2].bugs == 0 && Farm.getUser().getExperience() == 654);

        // food dropped at the hungry fish's mouth, again while none is left
        tool(2);
        await(() -> {
            if (((List<?>) field(screen, "foodList")).isEmpty()) {
                tapPond(3, 1, true);
            }
            SystemClock.sleep(70);
            frame();
            return pond(3).getFishInfo().isWet() == 100;
        });
        assertEquals(656, me.experience);
    }

    @Test
    public void thePackageSowsFryAfterARefusedSowingFeedsAFishAndOneIsTakenOut() {
        start();
        tool(5);
        PackagePanelWidget panel = field(screen, "packagePanel");
        await(() -> field(panel, "items") != null);
        tapCell(0);
        me.items.get(0).num = 0;
        tapPond(0, -1, false);
        await(() -> "背包里没有这种鱼苗".equals(ShadowToast.getTextOfLatestToast()));
        me.items.get(0).num = 5;
        tapPond(0, -1, false);
        await(() -> pond(5).getFishInfo().getLandStatus() == Land.GROW);
        assertEquals(10000, me.lands[4].cropId);
        assertEquals(4, me.items.get(0).num);

        tapCell(1);
        tapPond(4);
        await(() -> !pond(4).getFishInfo().isCanFertilize());
        assertTrue(me.lands[3].fertilized);
        assertEquals(2, me.items.get(1).num);

        tool(1);
        tapPond(4);
        ok();
        await(() -> pond(4).getFishInfo().getLandStatus() == Land.RECLAIM);
        assertEquals(Land.RECLAIM, me.lands[3].status);
    }

    @Test
    public void theNextPondIsReclaimedForItsPrice() {
        start();
        tap("kaikenBtn");
        ok();
        await(() -> Farm.getUser().getMoneyG() == 2300);
        assertEquals(Land.RECLAIM, me.lands[8].status);
        assertEquals(10, (int) field(screen, "kaikenNum"));
    }

    @Test
    public void withEveryPondReclaimedTheButtonUpgradesTheStarLevel() {
        me = world().players.get("10001");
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
        tap("luckyBox");
        for (int i = 0; i < 14; i++) {
            frame();
        }
        await(() -> shadowOf(farm.get()).peekNextStartedActivity() != null);
        assertEquals(MessageScreenTab.class.getName(), shadowOf(farm.get()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(LocalDate.now().toString(), me.luckyBoxDay);
        assertTrue(me.moneyG == 3400 || me.items.size() > 2 || me.items.get(1).num == 4);
        assertFalse(box.getVisible());
        assertTrue(world().part(stub.MessageState.class).messages.stream().anyMatch(m -> m.content.startsWith("你打开了幸运宝箱，得到")));
        // 宝箱的金币不在应答里：通知轮询让池塘同步金币
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        await(() -> Farm.getUser().getMoneyG() == me.moneyG);

        farm.pause().stop().destroy();
        farm = Robolectric.buildActivity(UserFarmActivity.class).setup();
        screen = (UserGameScreen) farm.get().findViewById(R.id.game_screen);
        ButtonWidget again = field(screen, "luckyBox");
        await(() -> !again.getVisible());
    }

    @Test
    public void theGameActivityPassesStatusNoteAndPetChangesToThePond() {
        start();
        await(() -> petName() != null);
        Farm.showStatus("池塘来了新朋友");
        assertTrue(marquee().contains("池塘来了新朋友"));
        Farm.getUser().setNote("今天休息");
        farm.pause().resume();
        assertEquals("今天休息", field(field(screen, "callBoard"), "note"));

        me.pets.get(0).name = "大黄";
        farm.get().sendBroadcast(new Intent(UserFarmActivity.ACTION_UPDATE_USER).putExtra("cn.com.nd.extra.type", 2));
        await(() -> "大黄".equals(petName()));

        me.pets.get(0).name = "小黄";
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
        l.seasonStart = System.currentTimeMillis();
        me.pets.get(0).name = "小黄";
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        await(() -> pond(6).getFishInfo().getLandStatus() == Land.GROW && "小黄".equals(petName()));

        String session = Farm.getSessionId();
        farm.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("确定要退出游戏吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ok();
        assertTrue(farm.get().isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        await(() -> world().bySession(session) == null);
        assertNull(world().bySession(session));
    }
}
