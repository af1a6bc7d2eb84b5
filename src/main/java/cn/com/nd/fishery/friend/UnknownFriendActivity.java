package cn.com.nd.fishery.friend;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.nd.fishery.R;
import cn.com.nd.fishery.global.BaseActivity;
import cn.com.nd.fishery.global.Farm;
import cn.com.nd.fishery.net.Network;
import cn.com.nd.fishery.net.NetworkHandler;
import cn.com.nd.fishery.net.Result;
import cn.com.nd.fishery.net.Urls;

import java.util.ArrayList;
import java.util.List;

/**
 * 找好友：可能认识的人（5017）、按昵称搜索（5028）、同城的玩家（5020）。每行可以加好友（5008），点一行去他的池塘；
 * “随机交友”打开 RandomFriendActivity。搜索结果和同城各用自己的布局，在那里返回回到可能认识的人。
 */
public class UnknownFriendActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private static final int REQ_ENTRY_FARM = 1;

    private final StrangerAdapter adapter = new StrangerAdapter();
    private final Handler handler = new OperatorHandler();
    private TextView empty;
    /** 现在显示的布局和它的请求 */
    private int layout;
    private int actionId;
    private String url;
    /** 这些人是从哪里找到的，决定加好友的请求：2 同城，1 其他（见 FriendFarmActivity） */
    private int friendRes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showKnown();
    }

    private void showKnown() {
        show(R.layout.unknown_friend, 5017, Urls.getUnknownFriendsUrl(1), 1);
    }

    private void show(int layout, int actionId, String url, int friendRes) {
        this.layout = layout;
        this.actionId = actionId;
        this.url = url;
        this.friendRes = friendRes;
        setContentView(layout);
        ListView list = (ListView) findViewById(R.id.list);
        empty = (TextView) findViewById(R.id.empty);
        list.setCacheColorHint(0);
        list.setEmptyView(empty);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        setClickable(R.id.back, R.id.search_more, R.id.button, R.id.button2);
        load();
    }

    private void load() {
        adapter.setList(new ArrayList<Stranger>());
        empty.setText(null);
        showWaiting();
        Network.requestAsync(actionId, url, null, handler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            if (layout == R.layout.unknown_friend) {
                finish();
            } else {
                showKnown();
            }
            break;
        case R.id.search_more:
            String name = ((EditText) findViewById(R.id.search)).getText().toString().trim();
            if (name.length() == 0) {
                Farm.toast(R.string.search_cant_empty);
            } else {
                show(R.layout.search_friend_result, 5028, Urls.getSearchFriendUrl(name), 1);
            }
            break;
        case R.id.button:
            startActivity(new Intent(this, RandomFriendActivity.class));
            break;
        case R.id.button2:
            show(R.layout.city_friend_list, 5020, Urls.getCityFriend(), 2);
            break;
        case R.id.add:
            Stranger s = (Stranger) v.getTag();
            String addUrl = friendRes == 2 ? Urls.getAddCityFriendUrl(s.getUserId()) : Urls.getAddFriendUrl(s.getUserId());
            Network.requestAsync(5008, addUrl, s, handler);
            // 请求发出就藏起按钮，失败时再显示
            s.setRelative(Stranger.RELATIVE_REQ_ADDING);
            v.setVisibility(View.INVISIBLE);
            break;
        default:
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Stranger s = (Stranger) adapter.getItem(position);
        FriendFarmActivity.startActivityForResult(this, s.getUserId(), REQ_ENTRY_FARM, friendRes);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 在他的池塘里可能已经加了好友
        load();
    }

    private class StrangerAdapter extends BaseAdapter {
        private List<Stranger> list = new ArrayList<Stranger>();

        void setList(List<Stranger> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            RandomFriendActivity.ViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(UnknownFriendActivity.this).inflate(R.layout.unknown_friend_item, null);
                holder = new RandomFriendActivity.ViewHolder(view, UnknownFriendActivity.this);
                view.setTag(holder);
            } else {
                holder = (RandomFriendActivity.ViewHolder) view.getTag();
            }
            holder.setValues(list.get(position));
            return view;
        }
    }

    private class OperatorHandler extends NetworkHandler {

        @Override
        @SuppressWarnings("unchecked")
        protected void onSuccess(int actionId, Result result) {
            switch (actionId) {
            case 5017:
            case 5020:
            case 5028:
                adapter.setList((List<Stranger>) result.getResult());
                empty.setText(actionId == 5028 ? R.string.f_search_empty : R.string.result_empty);
                hideWaiting();
                break;
            default:
                break;
            }
        }

        @Override
        protected void onFailure(Result result) {
            if (result.getActionId() == 5008) {
                ((Stranger) result.getAdditional()).setRelative(Stranger.RELATIVE_NORMAL);
                adapter.notifyDataSetChanged();
            }
            hideWaiting();
            super.onFailure(result);
        }
    }
}
