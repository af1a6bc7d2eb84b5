/*
 * Holds static drawable resource IDs for the tool bars and status icons, plus two stateless
 * helpers. One helper opens DialogActivity, but only from an Activity context. The other checks
 * nickname text and posts a message when the text is rejected.
 */
package cn.com.nd.fishery.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.com.nd.fishery.R;
import cn.com.nd.fishery.util.U;

public class Loader {

    /**
     * Tool icon IDs in display order. The same drawable may fill more than one slot.
     */
    public static int toolsPic[] = {
            R.drawable.tools_chakan, // 查看
            R.drawable.tools_fish_out, // 收鱼
            R.drawable.tools_weishi,
            R.drawable.tools_buhuo,
            R.drawable.tools_buhuo, R.drawable.tools_beibao,
            R.drawable.tools_yuchang, R.drawable.tools_quanbu

    };

    public static int friend_toolsPic[] = { R.drawable.tools_chakan,
            R.drawable.tools_weishi, R.drawable.tools_buhuo,
            R.drawable.tools_weishi, R.drawable.tools_weishi,
            R.drawable.tools_quanbu };
    public static int grassStatus = R.drawable.grass_status;
    public static int bugStatus = R.drawable.bug_status;
    public static int waterStatus = R.drawable.water_status;
    public static int ripeStatus = R.drawable.ripe_status;

    /**
     * Starts the DialogActivity when the context is an Activity.
     * 
     * @return true, if the DialogActivity was started
     */

    public static boolean showDialog(Context context) {
        // A non-Activity context, such as an application context, skips the block and returns
        // false without starting anything.
        boolean returnValue = false;
        if (context instanceof Activity) {

            Intent in = new Intent();
            in.setClass(context, DialogActivity.class);
            context.startActivity(in);
            returnValue = true;
        }
        return returnValue;
    }

    static public boolean matchesText(String contentStr) {
        // Only \w characters (ASCII letters, digits, underscore) and the CJK range are allowed.
        // The input is trimmed first, so " 鱼A1 " passes and "a b" fails on its space. contentStr
        // must be non-null, since trim() is called on it.
        String pattern = "[\\w\\u4e00-\\u9fa5]*";

        String nick = contentStr.trim();
        // An empty or all-space entry is caught here, before the pattern check, because the
        // pattern's * would accept an empty string.
        if (nick.equals("")) {
            U.dpost("昵称不能为空！");
            return false;
        } else if (!nick.matches(pattern)) {
            U.dpost("昵称只能输入中文、数字或者字母！");
            return false;
        }
        return true;
    }

}
