/*
 * Fetches the user's not-yet-invited friends from the server, shows them as a checkable list and
 * hands the selection to InviteActivity. onCreate shows a waiting indicator and requests action
 * 5019; OperatorHandler stores the FriendsNum it returns and refreshData binds its uninvited list
 * to ListAdapter. Row checkboxes and the select-all box write isSelect directly into the FriendNum
 * objects, and those flags are the only record of the selection. invite passes the whole
 * FriendsNum to InviteActivity with request code 1, and a RESULT_OK reply drops the selected
 * entries from the list.
 */
package cn.com.nd.fishery.invite;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.nd.fishery.R;
import cn.com.nd.fishery.bean.FriendsNum;
import cn.com.nd.fishery.global.BaseActivity;
import cn.com.nd.fishery.global.Farm;
import cn.com.nd.fishery.net.Network;
import cn.com.nd.fishery.net.NetworkHandler;
import cn.com.nd.fishery.net.Result;
import cn.com.nd.fishery.net.Urls;

import java.util.List;

/**
 * The activity is its own listener for the select-all checkbox, and for clicks on the back and
 * invite views.
 */
public class InviteListActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private ListView listV;
    private CheckBox selAllV;
    private View inviteV;
    private View empty;

    private ListAdapter adapter;
    private Handler handler;

    /**
     * Null until a 5019 request succeeds; invite forwards it as it is, carrying the selection
     * flags with it.
     */
    private FriendsNum friendsNum;

    private LayoutInflater mInflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_list);

        listV = (ListView) findViewById(R.id.list);
        selAllV = (CheckBox) findViewById(R.id.select_all);
        inviteV = findViewById(R.id.invite);
        empty = findViewById(R.id.empty);

        inviteV.setOnClickListener(this);
        findViewById(R.id.goBack).setOnClickListener(this);
        selAllV.setOnCheckedChangeListener(this);

        handler = new OperatorHandler();

        mInflater = LayoutInflater.from(this);
        adapter = new ListAdapter();
        listV.setAdapter(adapter);
        listV.setCacheColorHint(Color.TRANSPARENT);

        // The indicator stays up until OperatorHandler hides it, on success or on failure.
        showWaiting();
        Network.requestAsync(5019, Urls.getGetFriendSNum(), null, handler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.goBack:
            finish();
            break;
        case R.id.invite:
            invite();
            break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Overwrites every row's flag, so toggling select-all discards any individual choices made
        // before.
        adapter.setAll(isChecked);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked; in this class the only startActivityForResult call uses
        // code 1.
        if (resultCode == RESULT_OK) {
            // The adapter's list is the reference given in refreshData, so removing rows here
            // changes that same list object.
            adapter.removeSelect();
            adapter.notifyDataSetInvalidated();
        }
    }

    private void invite() {
        // A toast is shown instead of opening InviteActivity when no row has isSelect set.
        if (!adapter.hasSelect()) {
            Farm.toast("请先选择要邀请的联系人");
        } else {
            Intent intent = new Intent();
            intent.setClass(this, InviteActivity.class);
            intent.putExtra(InviteActivity.EXTRA_FRIENDS_NUM, friendsNum);
            startActivityForResult(intent, 1);
        }
    }

    private void refreshData() {
        if (friendsNum != null) {
            adapter.setList(friendsNum.getUnInvited());
        } else {
            // With no data the adapter counts zero rows, which makes the empty view visible below.
            adapter.setList(null);
        }
        if (adapter.getCount() > 0) {
            empty.setVisibility(View.GONE);
        } else {
            empty.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetInvalidated();
    }

    private class ListAdapter extends BaseAdapter implements View.OnClickListener {
        private List<FriendsNum.FriendNum> lst;

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the ListView is safe to show before the server
            // replies.
            return lst == null ? 0 : lst.size();
        }

        @Override
        public Object getItem(int index) {
            return lst.get(index);
        }

        @Override
        public long getItemId(int index) {
            return 0;
        }

        /**
         * Keeps the reference without copying it, so flag changes and removals act on the list
         * passed in.
         */
        public void setList(List<FriendsNum.FriendNum> l) {
            lst = l;
        }

        public boolean hasSelect() {
            if (lst != null) {
                for (FriendsNum.FriendNum f : lst) {
                    if (f.isSelect) {
                        return true;
                    }
                }
            }
            return false;
        }

        public void removeSelect() {
            if (lst != null) {
                // Walking from the end keeps indexes that are not yet visited valid after a
                // removal. Example: [A selected, B selected, C] gives i=2 keep C, i=1 remove B,
                // i=0 remove A, leaving [C]; walking forward would shift B to index 0 and skip it.
                for (int i = lst.size() - 1; i >= 0; i--) {
                    FriendsNum.FriendNum f = lst.get(i);
                    if (f.isSelect) {
                        lst.remove(i);
                    }
                }
            }
        }

        public void setAll(boolean select) {
            if (lst != null) {
                for (FriendsNum.FriendNum f : lst) {
                    f.isSelect = select;
                }
                notifyDataSetInvalidated();
            }
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup root) {
            ViewHolder holder;
            // Recycled rows reuse the ViewHolder stored in the view's tag instead of looking up
            // the child views again.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.invite_list_item, null);
                holder = new ViewHolder();
                holder.initView(convertView, this);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            FriendsNum.FriendNum friend = lst.get(pos);
            // Every bind resets the checkbox state and position tag, because a recycled row still
            // carries the values of the item it showed before.
            holder.setValues(friend, pos);
            return convertView;
        }

        @Override
        public void onClick(View v) {
            // The position comes from the tag set in setValues, and the checkbox state is copied
            // into that item. Because this is a click listener, the setChecked calls made while
            // binding do not reach it.
            if (v.getId() == R.id.select) {
                CheckBox c = (CheckBox) v;
                Integer pos = (Integer) c.getTag();
                FriendsNum.FriendNum f = lst.get(pos);
                f.isSelect = c.isChecked();
            }
        }
    }

    private class OperatorHandler extends NetworkHandler {

        @Override
        protected void onSuccess(int actionId, Result result) {
            switch (actionId) {
            case 5019:
                Object o = result.getResult();
                // A result of any other type leaves the list unchanged, but the waiting indicator
                // is still hidden.
                if (o instanceof FriendsNum) {
                    friendsNum = (FriendsNum) o;
                    refreshData();
                }
                hideWaiting();
                break;
            }
        }

        @Override
        protected void onFailure(Result result) {
            // The indicator is hidden for any failed action, since this screen issues only the
            // 5019 request.
            hideWaiting();
            super.onFailure(result);
        }
    }

    class ViewHolder {
        public TextView nameV;
        public TextView phoneV;
        public CheckBox selectV;

        public void initView(View layout, ListAdapter adapter) {
            nameV = (TextView) layout.findViewById(R.id.name);
            phoneV = (TextView) layout.findViewById(R.id.phone);
            selectV = (CheckBox) layout.findViewById(R.id.select);
            selectV.setOnClickListener(adapter);
        }

        public void setValues(FriendsNum.FriendNum f, int pos) {
            nameV.setText(f.name);
            phoneV.setText(f.phone);
            selectV.setChecked(f.isSelect);
            // Holds the row position so the adapter's onClick can find the matching FriendNum.
            selectV.setTag(Integer.valueOf(pos));
        }
    }
}
