/*
 * Reuses the send-message screen for friend trumpets. It replaces the header, sends action 5022
 * with a URL built from the text alone, and after a successful send decrements
 * MessageScreen.FriendTrumpetNum.
 */
package cn.com.nd.fishery.message;

import android.os.Bundle;

import cn.com.nd.fishery.R;
import cn.com.nd.fishery.net.Urls;

/**
 * 发好友喇叭（5022），所有好友都能看到，用掉一张好友喇叭卡。
 */
public class SendTrumpet extends SendMessage {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        header.setText(R.string.s_friend_trumpet);
    }

    @Override
    protected int getActionId() {
        return 5022;
    }

    @Override
    protected String getUrl(String text) {
        return Urls.sendFriendTrumpetUrl(text, null);
    }

    @Override
    protected void onSent() {
        MessageScreen.FriendTrumpetNum--;
    }
}
