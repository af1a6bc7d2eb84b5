package cn.com.nd.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * 按 pattern 解析时间，解析失败返回 null。
     */
    public static Date toDate(String time, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(time);
        } catch (ParseException e) {
            Log.e(e);
            return null;
        }
    }
}
