package cn.com.nd.fishery;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.com.nd.fishery.global.BaseActivity;
import cn.com.nd.fishery.global.Farm;
import cn.com.nd.fishery.net.Network;
import cn.com.nd.fishery.net.NetworkHandler;
import cn.com.nd.fishery.net.Result;
import cn.com.nd.fishery.net.Urls;

/**
 * 编辑自己鱼塘的公告：保存（1014）后记到 Farm.getUser()，鱼塘回到前台时重新读它。
 */
public class CallBoardEdit extends BaseActivity {

    private EditText noteV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_board_edit);
        noteV = (EditText) findViewById(R.id.note1);
        noteV.setText(Farm.getUser().getNote());
        setClickable(R.id.save, R.id.goBack);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.save:
            final String note = noteV.getText().toString();
            showWaiting();
            Network.requestAsync(1014, Urls.getCallBoardSettingUrl(note), null, new NetworkHandler() {
                @Override
                protected void onSuccess(int actionId, Result result) {
                    hideWaiting();
                    Farm.getUser().setNote(note);
                    finish();
                }

                @Override
                protected void onFailure(Result result) {
                    hideWaiting();
                    super.onFailure(result);
                }
            });
            break;
        case R.id.goBack:
            finish();
            break;
        }
    }
}
