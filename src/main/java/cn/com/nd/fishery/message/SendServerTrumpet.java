/*
 * Reuses the send-message screen for server-wide trumpets. It replaces the header, sends action
 * 5025 with a URL built from the text alone, and after a successful send decrements
 * MessageScreen.ServerTrumpetNum.
 */
package cn.com.nd.fishery.message;

import android.os.Bundle;

import cn.com.nd.fishery.R;
import cn.com.nd.fishery.net.Urls;

/**
 * 发全服喇叭（5025），所有玩家都能看到，用掉一张全服喇叭卡。
 */
public class SendServerTrumpet extends SendMessage {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        header.setText(R.string.s_server_trumpet);
    }

    @Override
    protected int getActionId() {
        return 5025;
    }

    @Override
    protected String getUrl(String text) {
        return Urls.sendServerTrumpetUrl(text, null);
    }

    @Override
    protected void onSent() {
        MessageScreen.ServerTrumpetNum--;
    }
}
