package cn.com.nd.android.util;

/**
 * 日志输出，统一使用一个 TAG。
 */
public class Log {
    private static final String TAG = "Fishery";

    public static void e(Object msg) {
        android.util.Log.e(TAG, String.valueOf(msg));
    }

    public static void e(Throwable e) {
        android.util.Log.e(TAG, String.valueOf(e.getMessage()), e);
    }

    public static void w(Object msg) {
        android.util.Log.w(TAG, String.valueOf(msg));
    }

    public static void i(Object msg) {
        android.util.Log.i(TAG, String.valueOf(msg));
    }

    public static void v(Object msg) {
        android.util.Log.v(TAG, String.valueOf(msg));
    }
}
