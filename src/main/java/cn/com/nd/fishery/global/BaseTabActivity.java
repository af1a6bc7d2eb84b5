package cn.com.nd.fishery.global;

import android.app.TabActivity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * 带标签页界面的基类：没有标题栏、全屏，并像 BaseActivity 一样让 Farm 持有当前 Activity。
 */
@SuppressWarnings("deprecation")
public abstract class BaseTabActivity extends TabActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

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
}
