package cn.com.nd.fishery.global;

import android.view.View;

import cn.com.nd.game.frame.app.ActivityEx;

/**
 * 游戏里各个界面的基类：在 onResume 和 onPause 之间让 Farm 持有当前 Activity。
 */
public abstract class BaseActivity extends ActivityEx {

    @Override
    protected void onResume() {
        super.onResume();
        Farm.onResume(this);
    }

    @Override
    protected void onPause() {
        Farm.onPause();
        super.onPause();
    }

    public void onClick(View v) {
    }
}
