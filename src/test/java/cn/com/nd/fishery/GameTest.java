package cn.com.nd.fishery;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import cn.com.nd.fishery.bean.OperateResult;
import cn.com.nd.fishery.bean.User;
import cn.com.nd.fishery.global.Farm;
import cn.com.nd.fishery.net.Network;
import cn.com.nd.fishery.net.NetworkHandler;
import cn.com.nd.fishery.net.Result;
import cn.com.nd.fishery.net.Urls;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stub.GameServer;
import stub.World;

/**
 * Base of the tests that talk to the game server's stand-in: starts it before Urls is loaded,
 * gives each test a fresh world and a fresh Farm, and waits for replies on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    protected static final GameServer server = GameServer.start();
    protected Context context;

    @Before
    public void freshWorld() {
        server.reset();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void freshFarm() throws Exception {
        // windows taken down during the test (waiting, dialogs) finish going before the next test
        shadowOf(Looper.getMainLooper()).idle();
        Field proxy = Farm.class.getDeclaredField("proxy");
        proxy.setAccessible(true);
        proxy.set(null, null);
    }

    protected World world() {
        return server.world();
    }

    /** Runs the main looper until done holds (10 s at most). */
    protected static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Sends one request through Network and returns its result once it is handled. */
    protected static Result request(int actionId, String url, Object additional) {
        Result[] got = new Result[1];
        NetworkHandler h = new NetworkHandler() {
            @Override
            protected void onSuccess(int id, Result result) {
                got[0] = result;
            }

            @Override
            protected void onFailure(Result result) {
                got[0] = result;
            }
        };
        Network.requestAsync(actionId, url, additional, h);
        await(() -> got[0] != null);
        return got[0];
    }

    /** The phone's IMSI, which tells the stand-in which player this is. */
    protected void setImsi(String imsi) {
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(imsi);
    }

    /** Starts a session as the seeded player with this IMSI, as the start-up does. */
    protected User login(String imsi) {
        setImsi(imsi);
        OperateResult or = (OperateResult) request(1008, Urls.getInitialUrl(), null).getResult();
        Farm.setSessionId(or.get("SessionID"));
        Farm.setUser(User.from(or));
        return Farm.getUser();
    }
}
