/*
 * Static helpers for showing a toast, debug logging and formatting a duration.
 */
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

    /**
     * 把秒数显示成“x小时y分钟”，不满一小时只显示分钟。
     */
    public static String getDisplayTime(int seconds) {
        int h = seconds / 3600;
        // Leftover seconds are dropped: 3725 gives 1 hour 2 minutes, and 59 gives 0 minutes.
        int m = seconds % 3600 / 60;
        return h > 0 ? h + "小时" + m + "分钟" : m + "分钟";
    }
}
