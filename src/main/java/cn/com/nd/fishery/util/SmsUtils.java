/*
 * Thin static wrappers over the default SmsManager: split long text, then send it as one message
 * or several.
 */
package cn.com.nd.fishery.util;

import android.app.PendingIntent;
import android.telephony.SmsManager;

import java.util.ArrayList;

/**
 * 短信发送，走系统的 SmsManager。
 */
public class SmsUtils {

    /**
     * 发送一条短信
     * @param sentIntent 发送结果的广播，可为 null
     */
    public static void sendSms(String address, String content, PendingIntent sentIntent) {
        // A null service centre uses the device default, and no delivery-report intent is passed,
        // so only the sent result can be observed.
        SmsManager.getDefault().sendTextMessage(address, null, content, sentIntent, null);
    }

    /**
     * 按短信长度把内容拆成多段
     */
    public static ArrayList<String> divideMessage(String content) {
        return SmsManager.getDefault().divideMessage(content);
    }

    /**
     * 发送多段短信，sentIntents 与 parts 一一对应
     */
    public static void sendMultipartSms(String address, ArrayList<String> parts,
            ArrayList<PendingIntent> sentIntents) {
        SmsManager.getDefault().sendMultipartTextMessage(address, null, parts, sentIntents, null);
    }
}
