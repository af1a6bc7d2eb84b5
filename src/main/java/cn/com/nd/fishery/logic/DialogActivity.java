/*
 * Exists only to show an exit confirmation. The positive button calls Farm.exit(), and either the
 * negative button or cancelling the dialog finishes this activity.
 */
package cn.com.nd.fishery.logic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import cn.com.nd.fishery.R;
import cn.com.nd.fishery.global.Farm;

/**
 * 询问是否退出游戏的对话框界面（Loader.showDialog 打开它）：确定就退出，取消就关掉自己。
 */
public class DialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setMessage(R.string.alert_dialog_text)
                .setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Farm.exit();
                    }
                })
                .setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The activity has no content view of its own, so declining must finish
                        // it, or an empty screen would stay in front.
                        finish();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    // Cancelling the dialog, for example with the back key, bypasses both buttons,
                    // so this path has to finish the activity as well.
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }
}
