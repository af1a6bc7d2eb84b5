package cn.com.nd.fishery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import cn.com.nd.fishery.bean.FishInfo;
import cn.com.nd.fishery.global.Farm;
import cn.com.nd.fishery.widget.ButtonWidget;
import cn.com.nd.fishery.widget.FishWidget;
import cn.com.nd.fishery.widget.MaqueeTextWidget;
import cn.com.nd.fishery.widget.PondWidget;
import cn.com.nd.game.frame.view.GameView;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import stub.Land;
import stub.Player;

/**
 * Base of the pond tests, which tap a game activity's game view as 渔夫老王 (10001). The view's
 * animation thread is stopped, so taps find things where they were drawn: frames, the fish's
 * swimming and the food's sinking go on only where a test drives them.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameViewTest<A extends Activity, S extends GameView> extends GameTest {
    protected ActivityController<A> farm;
    protected S screen;
    protected Player me;
    /** The tool button, the tool bar, then the other floating widgets that take taps. */
    private final String[] widgets;
    private final int columns;

    /** columns: tools in each of the tool bar's 2 rows. */
    protected GameViewTest(int columns, String... widgets) {
        this.columns = columns;
        this.widgets = widgets;
    }

    /** Starts the launcher as 10001 (see StartTest.startToPond for the rest of the start). */
    protected LoginActivity launch() {
        setImsi("460001000000001");
        me = world().players.get("10001");
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Opens the game activity, stops the view's animation thread (and waits for its last frame),
     * waits for the ponds and draws them once, which places the widgets.
     */
    @SuppressWarnings("unchecked")
    protected void open(Class<A> activity, Intent intent) {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        farm = Robolectric.buildActivity(activity, intent).setup();
        screen = (S) farm.get().findViewById(R.id.game_screen);
        set(screen, "isRunning", false);
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            if (!before.contains(t.getKey()) && Arrays.toString(t.getValue()).contains("GameView.run")) {
                try {
                    t.getKey().join();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        await(() -> pond(1).getFishInfo() != null);
        frame();
    }

    @After
    public void stop() {
        if (farm != null) {
            farm.pause().stop().destroy();
        }
    }

    protected void frame() {
        shadowOf(Looper.getMainLooper()).idle();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Taps the game view at (x, y); the pond is neither dragged nor scaled, so map and screen agree. */
    protected void tap(int x, int y) {
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        frame();
    }

    protected void tap(String widget) {
        ButtonWidget w = field(screen, widget);
        tap(w.getX() + w.getWidth() / 2, w.getY() + w.getHeight() / 2);
    }

    /** Opens the tool bar and picks tool i of its 2 rows. */
    protected void tool(int i) {
        tap(widgets[0]);
        ButtonWidget bar = field(screen, widgets[1]);
        tap(bar.getX() + bar.getWidth() * (2 * (i % columns) + 1) / (2 * columns),
                bar.getY() + bar.getHeight() * (2 * (i / columns) + 1) / 4);
    }

    protected PondWidget pond(int landId) {
        List<PondWidget> ponds = field(screen, "pondList");
        return ponds.get(landId - 1);
    }

    /**
     * Taps the middle of the water where only pond landId shows what (0 rubbish, 1 fish, 2 shark;
     * landId 0: open water); while others cover it all, they are put elsewhere.
     */
    protected void tapPond(int landId, int what) {
        int n = 0, sx = 0, sy = 0;
        int[] best = null;
        for (int pass = 0; pass < 2; pass++) {
            for (int y = Farm.getPondBaseLine() + 1; y < screen.getHeight(); y += 2) {
                for (int x = 1; x < screen.getWidth(); x += 2) {
                    boolean only = only(x, y, landId, what);
                    if (only && pass == 0) {
                        n++;
                        sx += x;
                        sy += y;
                    } else if (only && (best == null || d(x, y, sx / n, sy / n) < d(best[0], best[1], sx / n, sy / n))) {
                        best = new int[] {x, y};
                    }
                }
            }
        }
        if (best == null) {
            scatter();
            tapPond(landId, what);
        } else {
            tap(best[0], best[1]);
        }
    }

    /**
     * Drops food (the tool picked) just above the middle line of pond landId's fish, where it is
     * eaten as it sinks past, runs frames until it is gone, then waits until fed holds.
     */
    protected void feed(int landId, BooleanSupplier fed) {
        FishWidget f = pond(landId).getFishWidget();
        int x = f.getX() + f.getWidth() / 2, y = f.getY() + f.getHeight() / 2 - 3;
        if (!only(x, y, landId, 1)) {
            scatter();
            feed(landId, fed);
            return;
        }
        tap(x, y);
        while (!((List<?>) field(screen, "foodList")).isEmpty()) {
            call(screen, "onBeforeRepaint");
            frame();
        }
        await(fed);
    }

    private boolean only(int x, int y, int landId, int what) {
        boolean only = true;
        for (String w : widgets) {
            only &= !(Boolean) call(field(screen, w), "inRange", x, y);
        }
        for (int i = 1; i <= 20; i++) {
            only &= shows(pond(i), x, y) == (i == landId ? what : -1);
        }
        return only;
    }

    /** Puts every fish, rubbish and shark at another random place in the water. */
    private void scatter() {
        for (int i = 1; i <= 20; i++) {
            PondWidget p = pond(i);
            p.getFishWidget().setPosition(random(0), random(1));
            set(p.getRubbish(), "x", random(0));
            set(p.getRubbish(), "y", random(1));
            set(p.getShark(), "x", random(0));
            set(p.getShark(), "y", random(1));
        }
        frame();
    }

    /** A random x (axis 0) or y (1) in the water for the top left of a thing at most 50 x 25. */
    private int random(int axis) {
        int from = axis == 0 ? 0 : Farm.getPondBaseLine();
        return from + (int) (Math.random() * ((axis == 0 ? screen.getWidth() - 50 : screen.getHeight() - 25) - from));
    }

    private static int d(int x, int y, int cx, int cy) {
        return (x - cx) * (x - cx) + (y - cy) * (y - cy);
    }

    /** What the pond shows at (x, y), as PondWidget.lookInfo says but without stopping the fish. */
    private static int shows(PondWidget p, int x, int y) {
        FishInfo f = p.getFishInfo();
        FishWidget w = p.getFishWidget();
        if (f == null || f.getLandStatus() == Land.NORECLAIM) {
            return -1;
        } else if (f.getGrassNum() > 0 && (Boolean) call(p.getRubbish(), "inRange", x, y)) {
            return 0;
        } else if (f.getSmallBugNum() > 0 && (Boolean) call(p.getShark(), "inRange", x, y)) {
            return 2;
        }
        return f.getLandStatus() == Land.GROW && x > w.getX() && x < w.getX() + w.getWidth()
                && y > w.getY() && y < w.getY() + w.getHeight() ? 1 : -1;
    }

    protected String marquee() {
        frame();
        MaqueeTextWidget m = field(screen, "lastOperateWidget");
        return m.getCurMsg() == null ? "" : m.getCurMsg().content;
    }

    /** Calls o's method name (its own or inherited, of any access) that takes these ints. */
    protected static Object call(Object o, String name, int... args) {
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, int.class);
        for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name, types);
                m.setAccessible(true);
                return m.invoke(o, Arrays.stream(args).boxed().toArray());
            } catch (NoSuchMethodException e) {
                // 在父类里
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    protected static <T> T field(Object o, String name) {
        try {
            return (T) find(o, name).get(o);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private static void set(Object o, String name, Object value) {
        try {
            find(o, name).set(o, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** o's field name, its own or inherited, made accessible. */
    private static Field find(Object o, String name) {
        for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // 在父类里
            }
        }
    }
}
