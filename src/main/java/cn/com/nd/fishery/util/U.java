package cn.com.nd.fishery.util;

import cn.com.nd.android.util.Log;
import cn.com.nd.fishery.global.Farm;

public class U {

    /**
     * 把提示文字显示给用户。
     */
    public static void dpost(String msg) {
        Farm.toast(msg);
    }

    /**
     * 调试输出。
     */
    public static void dout(String msg) {
        Log.i(msg);
    }
}
