package cn.com.nd.fishery.friend;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.nd.fishery.R;
import cn.com.nd.fishery.bean.Callback;
import cn.com.nd.fishery.bean.Friend;
import cn.com.nd.fishery.bean.Friends;
import cn.com.nd.fishery.definition.Images;
import cn.com.nd.fishery.global.BaseActivity;
import cn.com.nd.fishery.global.Farm;
import cn.com.nd.fishery.net.Network;
import cn.com.nd.fishery.net.NetworkHandler;
import cn.com.nd.fishery.net.Result;
import cn.com.nd.fishery.net.Urls;
import cn.com.nd.fishery.util.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友列表（自己池塘菜单的“好友”）：一页页显示好友（5001）的头像、昵称、等级、经验、金币，和他池塘里有没有可偷的鱼、
 * 缺食、杂草、害虫。点一个好友去他的池塘，长按确认后删除（5029），“找好友”打开 UnknownFriendActivity。
 * 从这些界面回来时重新读这一页。
 */
public class FriendActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {
    private static final int REQ_FRIEND = 1;

    private View endLeft;
    private View nextLeft;
    private View nextRight;
    private View endRight;
    private TextView pageNum;
    private final FriendAdapter adapter = new FriendAdapter();
    private final Handler handler = new OperatorHandler();
    /** 当前页，从 1 开始 */
    private int page = 1;
    private int pageCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friends);
        endLeft = findViewById(R.id.friend_endLeft);
        nextLeft = findViewById(R.id.friend_nextLeft);
        nextRight = findViewById(R.id.friend_nextRight);
        endRight = findViewById(R.id.friend_endRight);
        pageNum = (TextView) findViewById(R.id.friend_pageNum);
        setClickable(R.id.friend_endLeft, R.id.friend_nextLeft, R.id.friend_nextRight, R.id.friend_endRight,
                R.id.friend_addFriend, R.id.friend_goBack);

        ListView list = (ListView) findViewById(R.id.friendList);
        list.setCacheColorHint(0);
        list.setEmptyView(findViewById(R.id.empty));
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        list.setOnItemLongClickListener(this);
        load(1);
    }

    private void load(int page) {
        showWaiting();
        Network.requestAsync(5001, Urls.getFriendsUrl(page, null), page, handler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.friend_endLeft:
            load(1);
            break;
        case R.id.friend_nextLeft:
            load(page - 1);
            break;
        case R.id.friend_nextRight:
            load(page + 1);
            break;
        case R.id.friend_endRight:
            load(pageCount);
            break;
        case R.id.friend_addFriend:
            startActivityForResult(new Intent(this, UnknownFriendActivity.class), REQ_FRIEND);
            break;
        case R.id.friend_goBack:
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Friend f = adapter.friends.get(position);
        Farm.setFriend(f);
        FriendFarmActivity.startActivityForResult(this, f.getUserId(), REQ_FRIEND);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final Friend f = adapter.friends.get(position);
        DialogUtils.confirm(this, getString(R.string.menu_delete, f.getNickName()), new Callback<Boolean>() {
            @Override
            public void run(Boolean ok) {
                if (ok) {
                    showWaiting();
                    Network.requestAsync(5029, Urls.getDeleteFriendUrl(f.getUserId()), null, handler);
                }
            }
        });
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 好友可能加了、删了，池塘也可能变了
        load(page);
    }

    private void showPage(Friends fs) {
        pageCount = Math.max(1, (fs.getCount() + Urls.PAGE_SIZE - 1) / Urls.PAGE_SIZE);
        adapter.friends = fs.getFriends();
        adapter.notifyDataSetChanged();
        int left = page > 1 ? View.VISIBLE : View.INVISIBLE;
        int right = page < pageCount ? View.VISIBLE : View.INVISIBLE;
        endLeft.setVisibility(left);
        nextLeft.setVisibility(left);
        nextRight.setVisibility(right);
        endRight.setVisibility(right);
        pageNum.setText(page + "/" + pageCount);
    }

    private class FriendAdapter extends BaseAdapter {
        private List<Friend> friends = new ArrayList<Friend>();

        @Override
        public int getCount() {
            return friends.size();
        }

        @Override
        public Object getItem(int position) {
            return friends.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(FriendActivity.this).inflate(R.layout.friends_item, null);
            }
            Friend f = friends.get(position);
            ((ImageView) view.findViewById(R.id.image)).setImageResource(Images.getHeadImage(f.getHeadId()));
            ((TextView) view.findViewById(R.id.nickName)).setText(f.getNickName());
            ((TextView) view.findViewById(R.id.exp_level)).setText(getString(R.string.f_exp_level, f.getExpLevel()));
            ((TextView) view.findViewById(R.id.exp)).setText(getString(R.string.f_exp, f.getExperience()));
            ((TextView) view.findViewById(R.id.gmoney)).setText(getString(R.string.f_gmoney, f.getMoneyG()));
            view.findViewById(R.id.ripe).setVisibility(f.getCanSteal() > 0 ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.water).setVisibility(f.isCanWater() ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.grass).setVisibility(f.isHasGrass() ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.bug).setVisibility(f.isHasBug() ? View.VISIBLE : View.GONE);
            return view;
        }
    }

    private class OperatorHandler extends NetworkHandler {

        @Override
        protected void onSuccess(int actionId, Result result) {
            switch (actionId) {
            case 5001:
                Friends fs = (Friends) result.getResult();
                page = (Integer) result.getAdditional();
                if (fs.getSize() == 0 && page > 1) {
                    // 删掉了最后一页上唯一的好友
                    load(page - 1);
                    break;
                }
                showPage(fs);
                hideWaiting();
                break;
            case 5029:
                load(page);
                break;
            default:
                break;
            }
        }

        @Override
        protected void onFailure(Result result) {
            hideWaiting();
            super.onFailure(result);
        }
    }
}
