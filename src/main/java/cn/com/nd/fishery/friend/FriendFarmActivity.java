package cn.com.nd.fishery.friend;

import android.app.Activity;
import android.content.Intent;

import cn.com.nd.fishery.global.BaseActivity;

/**
 * 好友的池塘。
 */
public class FriendFarmActivity extends BaseActivity {
    private static final String EXTRA_USER_ID = "userId";
    private static final String EXTRA_FRIEND_RES = "friendRes";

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
