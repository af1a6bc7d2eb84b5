package cn.com.nd.fishery.friend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.com.nd.fishery.R;
import cn.com.nd.fishery.global.BaseActivity;

/**
 * 好友的池塘：放着 FriendScreen，按 userId 读这个玩家，把生命周期交给它。
 */
public class FriendFarmActivity extends BaseActivity {
    private static final String EXTRA_USER_ID = "userId";
    private static final String EXTRA_FRIEND_RES = "friendRes";
    private FriendScreen screen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_fishery_screen);
        screen = (FriendScreen) findViewById(R.id.game_screen);
        screen.setFriendRes(getIntent().getIntExtra(EXTRA_FRIEND_RES, 1));
        showWaiting();
        screen.initFriend(getIntent().getStringExtra(EXTRA_USER_ID));
        screen.startAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        screen.resume();
    }

    @Override
    protected void onPause() {
        screen.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        screen.exit();
        super.onDestroy();
    }

    public static void startActivity(Activity act, String userId) {
        act.startActivity(intent(act, userId, 1));
    }

    public static void startActivityForResult(Activity act, String userId, int requestCode) {
        act.startActivityForResult(intent(act, userId, 1), requestCode);
    }

    /**
     * friendRes 是这个玩家是从哪里找到的，决定加好友用哪个请求：2 同城，3 随机，其他是普通加好友。
     */
    public static void startActivityForResult(Activity act, String userId, int requestCode, int friendRes) {
        act.startActivityForResult(intent(act, userId, friendRes), requestCode);
    }

    private static Intent intent(Activity act, String userId, int friendRes) {
        Intent intent = new Intent(act, FriendFarmActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_FRIEND_RES, friendRes);
        return intent;
    }
}
