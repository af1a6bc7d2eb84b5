/*
 * Lists server-wide trumpet messages on top of FriendTrumpet, swapping in its own adapter, page
 * request and send-button behaviour. Pages are requested as action 5026 with the page number as
 * the additional object. The send button either opens SendServerTrumpet for REQ_SEND_MSG or, when
 * no server trumpet card is left, offers to open the shop's prop tab for REQ_BUY.
 */
package cn.com.nd.fishery.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.com.nd.fishery.R;
import cn.com.nd.fishery.bean.Callback;
import cn.com.nd.fishery.bean.Message;
import cn.com.nd.fishery.net.Network;
import cn.com.nd.fishery.net.Urls;
import cn.com.nd.fishery.shop.ShopScreen;
import cn.com.nd.fishery.util.DialogUtils;

/**
 * 全服喇叭的列表（5026）。和好友喇叭一样，只是没有全服喇叭卡时发喇叭按钮提议去商店的道具页。
 */
public class ServerTrumpet extends FriendTrumpet {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the adapter the superclass set up; the new adapter is also the item click
        // listener, so a tap opens the server-trumpet detail.
        adapter = new ServerTrumpetAdapter();
        messageList.setAdapter(adapter);
        messageList.setOnItemClickListener(adapter);
    }

    @Override
    public void getWhichPage(int page) {
        showWaiting();
        Network.requestAsync(5026, Urls.getServerTrumpetUrl(page, PAGE_SIZE), page, handler);
    }

    @Override
    public void onClick(View v) {
        if (v != outBox) {
            super.onClick(v);
        } else if (ServerTrumpetNum == 0) {
            DialogUtils.confirm(this, R.string.server_trumpet_dialog, new Callback<Boolean>() {
                @Override
                public void run(Boolean result) {
                    if (result != null && result) {
                        ShopScreen.startActivityForResult(ServerTrumpet.this, REQ_BUY, ShopScreen.TAB_PROP);
                    }
                }
            });
        } else {
            startActivityForResult(new Intent(this, SendServerTrumpet.class), REQ_SEND_MSG);
        }
    }

    public class ServerTrumpetAdapter extends TrumpetAdapter {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
            Message message = getItem(position);
            Intent i = new Intent(getBaseContext(), MessageChildScreen.class);
            i.putExtra(KEY_MESSAGE, message);
            i.putExtra(KEY_SEND, SEND_SERVERTRUMPET_MESSAGE);
            startActivity(i);
        }
    }
}
