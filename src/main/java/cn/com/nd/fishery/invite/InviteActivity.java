/*
 * Lets the user edit an SMS invitation and send it to the friends marked as selected in the
 * FriendsNum passed in the launching intent, then reports their numbers to the server. onCreate
 * binds the views and calls initData, which fills the text box and description from that extra.
 * The send button leads to sendMsg, which splits the text into parts, sends a multipart SMS to
 * each selected uninvited friend, and then issues an async request under action id 5018.
 * OperatorHandler receives the reply: success sets RESULT_OK and closes the screen, while failure
 * hides the waiting indicator and shows a toast.
 */
package cn.com.nd.fishery.invite;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.nd.fishery.R;
import cn.com.nd.fishery.bean.FriendsNum;
import cn.com.nd.fishery.global.BaseActivity;
import cn.com.nd.fishery.global.Farm;
import cn.com.nd.fishery.net.Network;
import cn.com.nd.fishery.net.NetworkHandler;
import cn.com.nd.fishery.net.Result;
import cn.com.nd.fishery.net.Urls;
import cn.com.nd.fishery.util.DialogUtils;
import cn.com.nd.fishery.util.SmsUtils;

import java.util.ArrayList;
import java.util.List;

public class InviteActivity extends BaseActivity {

    /**
     * Action of the broadcast intent that is wrapped in the PendingIntent handed over with every
     * SMS part.
     */
    private static final String SMS_INVITE_ACTION = "cn.com.nd.action.sms_invite";

    /**
     * Key under which the caller stores the Serializable FriendsNum; InviteListActivity puts its
     * whole result here.
     */
    public static final String EXTRA_FRIENDS_NUM = "cn.com.nd.extra.friends_num";

    private EditText contentV;
    private TextView des;
    private TextView sendV;

    /**
     * Comes only from the launching intent; the isSelect flags in its uninvited list decide who
     * receives the SMS.
     */
    private FriendsNum friendsNum;

    private Handler handle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite);

        // Created before any click can reach sendMsg, because the network request posts its reply
        // to this handler.
        handle = new OperatorHandler();

        contentV = (EditText) findViewById(R.id.content);
        des = (TextView) findViewById(R.id.des);
        sendV = (TextView) findViewById(R.id.send);
        sendV.setOnClickListener(this);
        findViewById(R.id.goBack).setOnClickListener(this);

        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            friendsNum = (FriendsNum) intent.getSerializableExtra(EXTRA_FRIENDS_NUM);
        }
        // If the extra is absent, the text box and description keep whatever the layout defines.
        if (friendsNum != null) {
            contentV.setText(friendsNum.getSmsContent());
            des.setText(friendsNum.getDes());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.goBack:
            finish();
            break;
        case R.id.send:
            sendMsg();
            break;
        }
    }

    private void sendMsg() {
        String content = contentV.getText().toString();
        if (!TextUtils.isEmpty(content)) {

            Intent intent = new Intent(SMS_INVITE_ACTION);
            // One PendingIntent serves every part; the loop below repeats it once per part so the
            // lists passed to sendMultipartSms have equal sizes, for example 3 parts give 3
            // entries.
            PendingIntent pi = PendingIntent.getBroadcast(this, 0, intent, 0);
            ArrayList<String> sms = SmsUtils.divideMessage(content);
            ArrayList<PendingIntent> pis = new ArrayList<PendingIntent>(sms.size());
            for (int i = 0; i < sms.size(); i++) {
                pis.add(pi);
            }
            List<FriendsNum.FriendNum> lst = friendsNum.getUnInvited();
            ArrayList<String> phones = new ArrayList<String>();
            for (FriendsNum.FriendNum f : lst) {
                // Only friends whose checkbox was ticked in the list screen get the SMS and are
                // reported to the server.
                if (f.isSelect) {
                    SmsUtils.sendMultipartSms(f.phone, sms, pis);
                    phones.add(f.phone);
                }
            }

            // If nobody was selected, no request is made and the screen stays open without any
            // message.
            if (phones.size() > 0) {
                getWaiting().setTipResource(R.string.sending).showWaiting();
                // The id 5018 is what routes the reply to the matching case in OperatorHandler.
                Network.requestAsync(5018, Urls.getFriendInvite(phones), null, handle);
            }
        } else {
            DialogUtils.info(this, getString(R.string.cant_send_empty), null);
        }
    }

    private class OperatorHandler extends NetworkHandler {

        @Override
        protected void onSuccess(int actionId, Result result) {
            switch (actionId) {
            case 5018:
                // The result is set before finish so that InviteListActivity's onActivityResult
                // sees RESULT_OK and removes the rows that were just invited.
                setResult(RESULT_OK);
                hideWaiting();
                Farm.toast(R.string.send_suc);
                finish();
                break;
            }
        }

        @Override
        protected void onFailure(Result result) {
            switch (result.getActionId()) {
            case 5018:
                hideWaiting();
                Farm.toast(R.string.send_fail);
                break;
            }
            // After its own handling for 5018, the failure is also passed to NetworkHandler for
            // whatever default handling it does.
            super.onFailure(result);
        }
    }
}
