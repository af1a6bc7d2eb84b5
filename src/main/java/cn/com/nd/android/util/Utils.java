/*
 * Static helpers: a channel id cached in shared preferences, lenient string-to-number parsing with
 * defaults, an MD5 hex digest, a sleep that logs interruption, a relative date label, a dashless
 * random UUID and an alpha-replaced color. Only getChannel keeps state, in the "setting"
 * preferences file.
 */
package cn.com.nd.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.UUID;

public class Utils {

    public static String getChannel (Context c) {
        String channelId = "00000000";
        // A saved id wins; otherwise the first read of channel.ini is saved and returned. If the
        // asset cannot be read, "00000000" is returned but not saved, so the next call tries the
        // asset again. Unlike Channel.getChannel, the value is not trimmed.
        SharedPreferences prefs = c.getSharedPreferences("setting", Context.MODE_PRIVATE);
        String savedChannelId = prefs.getString("channelId", null);
        if (savedChannelId != null) {
            Log.e("read channel id from sharedPreferrences");
        }
        else {
            try {
                InputStream is = c.getAssets().open("channel.ini");
                try {
                    byte[] b = new byte[256];
                    int length = is.read(b);
                    channelId = new String(b, 0, length);
                } finally {
                    is.close();
                }
                SharedPreferences.Editor ed = prefs.edit();
                ed.putString("channelId", channelId);
                ed.commit();
                Log.e("read channel id from ini file");
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            savedChannelId = channelId;
        }
        return savedChannelId;
    }

    public static int getInteger(String str, int defaultValue) {
        try {
            // Any failure, including a null string or surrounding spaces, gives defaultValue.
            return Integer.parseInt(str);
        }
        catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 转换字符串成为long型
     */
    public static long getLong (String str, long def) {
        try {
            return Long.parseLong(str);
        }
        catch (Exception e) {
            return def;
        }
    }

    /**
     * 转换字符串成为Double
     */
    public static Double getDouble (String str, double def) {
        try {
            // Returns a boxed Double, unlike the long and float variants.
            return Double.parseDouble(str);
        }
        catch (Exception e) {
            return def;
        }
    }

    /**
     * 转换字符串成为Float
     */
    public static float getFloat(String str, float def) {
        try {
            return Float.parseFloat(str);
        }
        catch (Exception e) {
            return def;
        }
    }

    public static String md5(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            try {
                digest.update(s.getBytes("UTF-8"));
            }
            catch (UnsupportedEncodingException e) {
                //never happens
            }
            // BigInteger drops leading zeros, so a digest whose first byte is 0x0f prints 31
            // digits, and one '0' is padded back on to make 32.
            String md5 = new BigInteger(1, digest.digest()).toString(16);
            if (md5.length() < 32) {
                StringBuilder sb = new StringBuilder();
                for (int k = md5.length(); k < 32; k++) {
                    sb.append('0');
                }
                sb.append(md5);
                md5 = sb.toString();
            }
            return md5;
        }
        catch (NoSuchAlgorithmException e) {
        }
        // Reached only when the MD5 algorithm is unavailable.
        return null;

    }

    /**
     * 延时
     */
    public static void sleep(int ms) {
        try {
            // Interruption is logged and swallowed, so the sleep may end early.
            Thread.sleep(ms);
        }
        catch (InterruptedException e) {
            Log.e(e);
        }
    }

    /**
     * Private, so the class serves only through its static helpers.
     */
    private Utils() {
    }

    /**
     * 时间显示格式
     * <li>今天内：今天 HH:mm
     * <li>昨天：昨天 HH:mm
     * <li>其他：M-d HH:mm
     * <li>去年及以前：yyyy-M-d HH:mm
     * 
     * @param time
     *            yyyy-M-d HH:mm:ss
     */
    public static String formatTime(String time) {
        GregorianCalendar today = new GregorianCalendar();
        // today is truncated to midnight, so only the calendar fields matter in the comparisons
        // below.
        today.setTimeInMillis(System.currentTimeMillis());

        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);

        GregorianCalendar day = new GregorianCalendar();
        day.setTime(DateUtils.toDate(time, "yyyy-M-d HH:mm:ss"));

        StringBuilder sb = new StringBuilder();

        // 昨天
        // 校准
        today.add(Calendar.DATE, -1);
        if (today.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                && today.get(Calendar.MONTH) == day.get(Calendar.MONTH)
                && today.get(Calendar.DATE) == day.get(Calendar.DATE)) {
            sb.append("昨天");
        }
        // 校准
        today.add(Calendar.DATE, 1);

        // 今天
        if (sb.length() == 0 && today.get(Calendar.YEAR) == day.get(Calendar.YEAR)) {
            if (today.get(Calendar.MONTH) == day.get(Calendar.MONTH)) {
                if (today.get(Calendar.DATE) == day.get(Calendar.DATE)) {
                    sb.append("今天");
                }
                else if (today.get(Calendar.DATE) == day.get(Calendar.DATE) + 1) {
                    sb.append("昨天");
                }
            }

            // 其他
            if (sb.length() == 0) {
                // MONTH is zero-based, hence the +1. This covers same-year dates other than today
                // and yesterday, including future ones.
                sb.append(day.get(Calendar.MONTH) + 1).append("-").append(day.get(Calendar.DATE));// M-d
            }
        }

        if (sb.length() == 0) {
            // Used for any year other than the current one.
            sb.append(day.get(Calendar.YEAR)).append("-").append(day.get(Calendar.MONTH) + 1).append("-").append(day.get(Calendar.DATE));// yyyy-M-d
        }

        // A time of 9:05 yesterday gives "昨天 9:05": the hour is not padded, but the minute gets a
        // leading zero.
        int h = day.get(Calendar.HOUR_OF_DAY);
        sb.append(" ");
        sb.append(h).append(":");

        int m = day.get(Calendar.MINUTE);
        if (m < 10) {
            sb.append('0');
        }
        sb.append(m);

        return sb.toString();
    }

    public static String genGUID() {
        // Gives 32 hex characters: the 36-character UUID string without its four hyphens.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 设置颜色的透明度，采用argb方式（即alpha值为color的高8位）
     * 
     * @return 返回新的颜色
     */
    public static int alphaColor(int color, int alpha) {
        // A color of 0 is returned as is, so fully transparent black never gains an alpha.
        // Otherwise the RGB is kept and the alpha replaced, so 0xFFFF0000 with alpha 0x80 gives
        // 0x80FF0000.
        if (color == 0) {
            return color;
        }
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return Color.argb(alpha, r, g, b);
    }

}
