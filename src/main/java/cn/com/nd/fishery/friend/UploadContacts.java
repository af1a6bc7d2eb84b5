package cn.com.nd.fishery.friend;

import android.content.Context;
import android.database.Cursor;

import cn.com.nd.android.contact.ContactAbs;
import cn.com.nd.android.util.Log;
import cn.com.nd.fishery.net.Urls;
import cn.com.nd.fishery.util.DownloadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 读取通讯录里的联系人，并把电话号码上传到服务器（5004）。
 */
public class UploadContacts {

    /** 上传时放号码的表单参数，多个号码用逗号隔开 */
    private static final String PARAM_PHONE = "Phone";

    /**
     * 通讯录里所有的电话号码，同一号码只出现一次。
     */
    public static String[] getContacts(Context context) {
        List<String> phones = new ArrayList<String>(getContactMap(context).keySet());
        return phones.toArray(new String[phones.size()]);
    }

    /**
     * 电话号码 → 联系人名字。
     */
    public static Map<String, String> getContactMap(Context context) {
        Map<String, String> map = new HashMap<String, String>();
        Cursor cursor = ContactAbs.getDefault().findAllNameAndTelNum(context);
        // 没有通讯录的内容提供者时 query 返回 null
        if (cursor != null) {
            while (cursor.moveToNext()) {
                map.put(cursor.getString(1), cursor.getString(0));
            }
            cursor.close();
        }
        return map;
    }

    /**
     * 在后台线程里把所有电话号码 POST 到 5004，不关心返回结果。
     */
    public static void upload(final Context context) {
        new Thread() {
            @Override
            public void run() {
                try {
                    StringBuilder sb = new StringBuilder();
                    for (String phone : getContacts(context)) {
                        if (sb.length() > 0) {
                            sb.append(",");
                        }
                        sb.append(phone);
                    }
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(PARAM_PHONE, sb.toString());
                    DownloadUtils.postDocument(Urls.getUploadContactUrl(), params);
                } catch (Throwable e) {
                    Log.e(e);
                }
            }
        }.start();
    }
}
