package cn.com.nd.fishery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The README's start (run by name: mvn -B test -Dtest=StartScreens): the launcher under Robolectric
 * against the game server's stand-in, as a new player on a new phone who types a nickname and
 * taps begin, until the own pond is up. Saves each screen it showed under target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreens extends GameTest {

    @Test
    public void start() throws IOException {
        setImsi("460009000000002");
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        await(() -> a.findViewById(R.id.Button01) != null);
        ((EditText) a.findViewById(R.id.EditText01)).setText("新渔夫");
        save(a, "begin_login");
        a.findViewById(R.id.Button01).performClick();
        // the launcher again, while 1008 is on its way
        save(a, "launcher");
        Intent pond = StartTest.startToPond(a);
        ActivityController<UserFarmActivity> f = Robolectric.buildActivity(UserFarmActivity.class, pond).setup();
        long end = System.currentTimeMillis() + 2000;
        await(() -> System.currentTimeMillis() > end);
        save(f.get(), "pond");
        f.pause().stop().destroy();
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    private static void save(Activity a, String name) throws IOException {
        DisplayMetrics m = a.getResources().getDisplayMetrics();
        View v = a.getWindow().getDecorView();
        v.measure(MeasureSpec.makeMeasureSpec(m.widthPixels, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(m.heightPixels, MeasureSpec.EXACTLY));
        v.layout(0, 0, m.widthPixels, m.heightPixels);
        Bitmap b = Bitmap.createBitmap(m.widthPixels, m.heightPixels, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        File f = new File("target/screens/" + name + ".png");
        f.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
