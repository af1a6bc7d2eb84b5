package cn.com.nd.fishery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.com.nd.fishery.global.BaseActivity;
import cn.com.nd.fishery.global.Farm;
import cn.com.nd.fishery.global.StatusListener;

/**
 * 自己的渔场：放着 UserGameScreen，把生命周期、返回键和状态消息交给它；从狗窝、装饰屋回来（请求码 1）
 * 或收到 cn.com.nd.action.update_user（类型 2）时刷新背景和狗。
 */
public class UserFarmActivity extends BaseActivity implements StatusListener {
    public static final String ACTION_UPDATE_USER = "cn.com.nd.action.update_user";
    private UserGameScreen screen;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra("cn.com.nd.extra.type", 0) == 2) {
                screen.asyncPetsGuard();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_fishery_screen);
        screen = (UserGameScreen) findViewById(R.id.game_screen);
        screen.onGameStarted();
        // 启动时还没有读看护池塘的狗，现在就读，不等 30 秒后的轮询
        screen.asyncPetsGuard();
        screen.startAnimation();
        registerReceiver(receiver, new IntentFilter(ACTION_UPDATE_USER));
    }

    @Override
    protected void onResume() {
        super.onResume();
        screen.setCallBoard(Farm.getUser().getNote());
        screen.refreshUserHead();
        screen.resume();
    }

    @Override
    protected void onPause() {
        screen.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        screen.exit();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            screen.quitGame();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStatusChanged(String status) {
        screen.setStatus(status);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            screen.updateEvi();
            screen.asyncPetsGuard();
        }
    }
}
