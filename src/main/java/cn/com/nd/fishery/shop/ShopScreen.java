package cn.com.nd.fishery.shop;

import android.app.Activity;
import android.content.Intent;

import cn.com.nd.fishery.global.BaseActivity;

public class ShopScreen extends BaseActivity {
    public static final String TAB_CROP = "crop";
    public static final String TAB_PROP = "prop";
    public static final String TAB_PET = "pet";
    public static final String TAB_ADORN = "adorn";
    private static final String EXTRA_TAB = "tab";

    /**
     * 打开商店，tab 为 null 时显示第一页。
     */
    public static void startActivityForResult(Activity act, int requestCode, String tab) {
        Intent intent = new Intent(act, ShopScreen.class);
        intent.putExtra(EXTRA_TAB, tab);
        act.startActivityForResult(intent, requestCode);
    }
}
