/*
 * Sends a private message. The recipient ID comes from the "userId" extra, or else from the
 * "Friend" extra; the text is typed or picked from quick_messages, and text that is empty after
 * trimming is refused. getActionId, getUrl and onSent are the hooks the trumpet subclasses
 * override to reuse this screen for another request. On success the screen calls onSent, reports
 * RESULT_OK and finishes; on failure it stays open after the error toast.
 */
package cn.com.nd.fishery.message;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.nd.fishery.R;
import cn.com.nd.fishery.bean.Callback;
import cn.com.nd.fishery.bean.Person;
import cn.com.nd.fishery.global.BaseActivity;
import cn.com.nd.fishery.global.Farm;
import cn.com.nd.fishery.net.Network;
import cn.com.nd.fishery.net.NetworkHandler;
import cn.com.nd.fishery.net.Result;
import cn.com.nd.fishery.net.Urls;
import cn.com.nd.fishery.util.DialogUtils;

/**
 * 给一个玩家发站内信（5007）。收信人来自 extra "userId"，或者 extra "Friend" 里的玩家；
 * 内容自己写，或者从常用语 quick_messages 里选一条。发送成功后 RESULT_OK 并关闭。
 */
public class SendMessage extends BaseActivity {
    protected TextView header;
    protected EditText content;
    /**
     * Recipient used by getUrl; it stays null when neither extra supplies one.
     */
    protected String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_message);
        header = (TextView) findViewById(R.id.send_message_header);
        content = (EditText) findViewById(R.id.send_message_content);
        setClickable(R.id.send_message_enter, R.id.send_message_back, R.id.help_think);

        userId = getIntent().getStringExtra("userId");
        Person friend = (Person) getIntent().getSerializableExtra("Friend");
        if (userId == null && friend != null) {
            userId = friend.getUserId();
        }
        // Shows the friend's nickname when a Person was passed, otherwise the raw user ID.
        header.setText(getString(R.string.inceptor, friend != null ? friend.getNickName() : userId));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_message_back:
                finish();
                break;
            case R.id.help_think: // 常用语
                DialogUtils.selectDialog(this, R.string.helpthinking, R.array.quick_messages, -1,
                        new Callback<Integer>() {
                            @Override
                            public void run(Integer which) {
                                // The callback's index addresses the same string array the dialog
                                // lists, and the chosen phrase replaces whatever was already
                                // typed.
                                content.setText(getResources().getStringArray(R.array.quick_messages)[which]);
                            }
                        });
                break;
            case R.id.send_message_enter:
                String text = content.getText().toString().trim();
                if (text.length() == 0) {
                    DialogUtils.info(this, getString(R.string.cant_send_empty), null);
                } else {
                    showWaiting(R.string.sending);
                    // A new handler is created for each send; the action ID and URL come from the
                    // overridable hooks.
                    Network.requestAsync(getActionId(), getUrl(text), null, new SendHandler());
                }
                break;
        }
    }

    protected int getActionId() {
        return 5007;
    }

    protected String getUrl(String text) {
        return Urls.getSendMessageUrl(Farm.getUser().getUserId(), userId, "", text);
    }

    /**
     * 发送成功之后调用，喇叭在这里少一张卡。
     */
    protected void onSent() {
    }

    private class SendHandler extends NetworkHandler {
        @Override
        protected void onSuccess(int actionId, Result result) {
            hideWaiting();
            // onSent runs only after a successful reply, so a failed send does not lower any card
            // count.
            onSent();
            Farm.toast(R.string.send_suc);
            setResult(RESULT_OK);
            finish();
        }

        @Override
        protected void onFailure(Result result) {
            hideWaiting();
            super.onFailure(result);
        }
    }
}
