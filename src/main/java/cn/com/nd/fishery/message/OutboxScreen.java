/*
 * Pages through the player's sent messages. load(page) sends 5010 with the page number as the
 * additional object, and the handler stores the list, page index and page count, then refreshes
 * the page label, the navigation buttons and the list. Deleting one message or the whole outbox
 * asks for confirmation and sends 5013, carrying the page to show afterwards, which the handler
 * then reloads. Each row's delete button keeps the message ID in its tag and routes its click back
 * to this activity's onClick.
 */
package cn.com.nd.fishery.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.nd.android.util.Utils;
import cn.com.nd.fishery.R;
import cn.com.nd.fishery.bean.Callback;
import cn.com.nd.fishery.bean.Message;
import cn.com.nd.fishery.bean.Messages;
import cn.com.nd.fishery.definition.Images;
import cn.com.nd.fishery.global.BaseActivity;
import cn.com.nd.fishery.global.Farm;
import cn.com.nd.fishery.net.Network;
import cn.com.nd.fishery.net.NetworkHandler;
import cn.com.nd.fishery.net.Result;
import cn.com.nd.fishery.net.Urls;
import cn.com.nd.fishery.util.DialogUtils;

import java.util.Collections;
import java.util.List;

/**
 * 发件箱：自己发出的站内信（5010，MsgType 1），每页 10 条；点一条看全文（不能回复），
 * 可以删除一条或者全部（5013，MsgType 1）。
 */
public class OutboxScreen extends BaseActivity implements AdapterView.OnItemClickListener {
    private TextView pageStatus;
    private View firstPage, previousPage, nextPage, lastPage;
    /**
     * Starts empty so the adapter reports zero rows before the first reply; each 5010 reply
     * replaces it wholesale.
     */
    private List<Message> messages = Collections.emptyList();
    /**
     * Both are 1-based; pageCount is at least 1 even when the outbox is empty.
     */
    private int pageIndex = 1, pageCount = 1;
    private final NetworkHandler handler = new OutboxHandler();
    private final BaseAdapter adapter = new OutboxAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.outboxmessage);
        ListView list = (ListView) findViewById(R.id.outboxmessageList);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        list.setEmptyView(findViewById(R.id.empty));
        pageStatus = (TextView) findViewById(R.id.out_page_status);
        firstPage = findViewById(R.id.out_first_page);
        previousPage = findViewById(R.id.out_previous_page);
        nextPage = findViewById(R.id.out_next_page);
        lastPage = findViewById(R.id.out_last_page);
        setClickable(R.id.out_first_page, R.id.out_previous_page, R.id.out_next_page, R.id.out_last_page,
                R.id.outbox_goBack, R.id.out_delete_all);
        load(1);
    }

    private void load(int page) {
        // The wait indicator is cleared only by the handler, either on the 5010 reply or on any
        // failure.
        showWaiting();
        Network.requestAsync(5010, Urls.getOutMessagesUrl(page, MessageScreen.PAGE_SIZE), page, handler);
    }

    /**
     * ids 为 null 时删除整个发件箱；删除后读 page 页。
     */
    private void delete(int prompt, final List<String> ids, final int page) {
        DialogUtils.confirm(this, prompt, new Callback<Boolean>() {
            @Override
            public void run(Boolean result) {
                if (result != null && result) {
                    // The page travels as the additional object and is reloaded once 5013
                    // succeeds; the trailing 1 is the MsgType of the outbox.
                    Network.requestAsync(5013, Urls.getDeleteMessageUrl(ids, 1), page, handler);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.outbox_goBack:
                finish();
                break;
            case R.id.out_first_page: // 向前五页
                // Clamped to page 1: from page 3 this goes to page 1, and from page 8 to page 3.
                // The button is hidden on page 1 anyway.
                load(Math.max(1, pageIndex - 5));
                break;
            case R.id.out_previous_page:
                // Cannot reach page 0, because the previous button is invisible on page 1;
                // likewise the next button is invisible on the last page.
                load(pageIndex - 1);
                break;
            case R.id.out_next_page:
                load(pageIndex + 1);
                break;
            case R.id.out_last_page: // 向后五页
                // Clamped to pageCount: with 7 pages, page 4 jumps to page 7.
                load(Math.min(pageCount, pageIndex + 5));
                break;
            case R.id.out_delete_all:
                delete(R.string.outbox_delete_all, null, 1);
                break;
            case R.id.message_delete:
                // 本页只剩这一条时删除后读前一页
                delete(R.string.del_message_dialog, Collections.singletonList((String) v.getTag()),
                        messages.size() > 1 ? pageIndex : Math.max(1, pageIndex - 1));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, MessageChildScreen.class);
        intent.putExtra(MessageScreen.KEY_MESSAGE, messages.get(position));
        intent.putExtra(MessageScreen.KEY_OUTBOX, MessageScreen.OUTBOX);
        startActivity(intent);
    }

    private class OutboxAdapter extends BaseAdapter {
        public int getCount() {
            return messages.size();
        }

        public Message getItem(int position) {
            return messages.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.message_one_child, parent, false);
            }
            Message m = getItem(position);
            ((ImageView) convertView.findViewById(R.id.message_headPic))
                    .setImageResource(Images.getHeadImage(m.getHeadId()));
            ((TextView) convertView.findViewById(R.id.message_nickname)).setText(m.getNickName());
            ((TextView) convertView.findViewById(R.id.message_content)).setText(m.getMsgContent());
            ((TextView) convertView.findViewById(R.id.message_creatTime)).setText(Utils.formatTime(m.getCreateTime()));
            View delete = convertView.findViewById(R.id.message_delete);
            // The tag and listener are set on every bind because a recycled convertView may now
            // show a different message.
            delete.setTag(m.getMsgId());
            delete.setOnClickListener(OutboxScreen.this);
            return convertView;
        }
    }

    private class OutboxHandler extends NetworkHandler {
        @Override
        protected void onSuccess(int actionId, Result result) {
            if (actionId == 5010) {
                Messages msgs = (Messages) result.getResult();
                messages = msgs.getMessages();
                pageIndex = (Integer) result.getAdditional();
                // Integer division rounds the total up to whole pages. With a PAGE_SIZE of 10, 0
                // messages give (−1)/10+1 = 1 page, 10 give 1 page and 11 give 2.
                pageCount = Math.max(1, (msgs.getCount() - 1) / MessageScreen.PAGE_SIZE + 1);
                pageStatus.setText(pageIndex + "/" + pageCount);
                // INVISIBLE rather than GONE keeps the buttons' layout space.
                int back = pageIndex > 1 ? View.VISIBLE : View.INVISIBLE;
                int on = pageIndex < pageCount ? View.VISIBLE : View.INVISIBLE;
                firstPage.setVisibility(back);
                previousPage.setVisibility(back);
                nextPage.setVisibility(on);
                lastPage.setVisibility(on);
                adapter.notifyDataSetChanged();
                hideWaiting();
            } else { // 5013
                Farm.toast(R.string.del_success);
                // Reloads the page chosen when the delete was confirmed; load shows the wait
                // indicator again.
                load((Integer) result.getAdditional());
            }
        }

        @Override
        protected void onFailure(Result result) {
            // A failure of either action clears the wait indicator before the default error toast.
            hideWaiting();
            super.onFailure(result);
        }
    }
}
