package cn.com.nd.fishery.feedback;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.nd.fishery.R;
import cn.com.nd.fishery.global.BaseActivity;
import cn.com.nd.fishery.global.Farm;
import cn.com.nd.fishery.net.Urls;
import cn.com.nd.fishery.util.DownloadUtils;

/**
 * 意见反馈：输入内容（有字数限制），提交到反馈地址。
 */
public class FeedbackScreen extends BaseActivity implements TextWatcher {

    /** 反馈内容最多的字数，和布局里的 maxLength 一致 */
    private static final int MAX_LENGTH = 200;

    private EditText contentV;
    private TextView limitV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);
        contentV = (EditText) findViewById(R.id.feedback_content);
        limitV = (TextView) findViewById(R.id.feedback_limit);
        contentV.addTextChangedListener(this);
        afterTextChanged(contentV.getText());
        setClickable(R.id.feedback_enter, R.id.feedback_goBack);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.feedback_enter:
            String content = contentV.getText().toString().trim();
            if (content.length() == 0) {
                Farm.toast(R.string.feedback_empty);
            } else {
                showWaiting();
                DownloadUtils.getAsync(Urls.getFeedbackUrl(content), "UTF-8", new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        hideWaiting();
                        // 有应答就算提交成功
                        if (msg.obj != null) {
                            Farm.toast(R.string.feedback_suc);
                            finish();
                        } else {
                            Farm.toast(R.string.feedbakc_fail);
                        }
                    }
                }, 0);
            }
            break;
        case R.id.feedback_goBack:
            finish();
            break;
        }
    }

    public void afterTextChanged(Editable s) {
        limitV.setText(getString(R.string.feedback_limit, MAX_LENGTH - s.length()));
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
