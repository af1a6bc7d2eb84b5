/*
 * A trading screen where four tabs share one ListView, one adapter and one page manager. What the
 * list shows depends on the current tab and on the selected goods type: load picks the request
 * from these two. Every request goes through request(), which attaches the page number so
 * TradeHandler can fill the adapter and the page label. After a buy, cancel or post, the list
 * reloads page 0. Switching tabs or pressing back from a type clears the selected type. When the
 * screen is opened with a friend's id, it starts on the sell tab and that id goes with every new
 * listing.
 */
package cn.com.nd.fishery.trade;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.com.nd.android.util.Utils;
import cn.com.nd.fishery.R;
import cn.com.nd.fishery.bean.OperateResult;
import cn.com.nd.fishery.global.BaseActivity;
import cn.com.nd.fishery.global.Farm;
import cn.com.nd.fishery.net.Network;
import cn.com.nd.fishery.net.NetworkHandler;
import cn.com.nd.fishery.net.Result;
import cn.com.nd.fishery.net.Urls;
import cn.com.nd.fishery.sdk.TabSpecAdapter;
import cn.com.nd.fishery.util.PageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易所。四个标签页共用一个列表：
 * 交易所：货物类型(7018) → 这种货物的晒货(7019，分页) → 详情 → 购买(7022)；
 * 出售：货物类型(7018) → 我能卖的这种货物(7026) → 填数量、总价、有效期 → 发布(7024)；
 * 我的出售：我待售的货物(7025 Type 0) → 取消(7023 type 0)；
 * 卖给我的：只卖给我的货物(7025 Type 1) → 购买(7022) 或拒绝(7023 type 1)。
 * 从好友的池塘打开时（extra 是好友的 id）先到出售页，发布的货物只卖给这个好友。
 */
public class TradeScreen extends BaseActivity implements TabHost.OnTabChangeListener, TabHost.TabContentFactory,
        AdapterView.OnItemClickListener, PageManager.PageInfoListener {
    /**
     * Extra key holding the friend's id; it is absent when the screen is opened without a friend.
     */
    public static final String EXTRA_ID = "cn.com.nd.extra.id";

    private static final String TAB_MARKET = "market";
    private static final String TAB_SELL = "sell";
    private static final String TAB_MY_SELL = "my_sell";
    private static final String TAB_MY_TRADE = "my_trade";

    /** 有效期最多的小时数 */
    private static final int MAX_HOUR = 72;

    /**
     * Views and helpers that all four tabs share.
     */
    private TabHost tabHost;
    private TextView pagesV;
    private RowAdapter adapter;
    private PageManager pageManager;
    private NetworkHandler handler;

    /** 好友的 id，从好友的池塘打开时才有 */
    private String toUserId;
    /** 选中的货物类型；交易所和出售页里为 null 时列表里是货物类型 */
    private OperateResult type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trades);
        // Null when no friend id was passed; create then sends a null target.
        toUserId = getIntent().getStringExtra(EXTRA_ID);

        ListView listV = (ListView) findViewById(R.id.list);
        adapter = new RowAdapter();
        listV.setAdapter(adapter);
        listV.setOnItemClickListener(this);
        // The empty view appears whenever the adapter holds no rows.
        listV.setEmptyView(findViewById(R.id.empty));
        pagesV = (TextView) findViewById(R.id.pages);
        setClickable(R.id.goBack);

        handler = new TradeHandler();
        pageManager = new PageManager();
        // Only the previous and next buttons are used; the other two slots are null.
        pageManager.setPageButtonView(findViewById(R.id.pre), findViewById(R.id.next), null, null);
        pageManager.setListener(this);

        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // A TabHost looked up by id must be set up before any tab is added.
        tabHost.setup();
        addTab(TAB_MARKET, R.string.trade);
        addTab(TAB_SELL, R.string.trade_sell_sv);
        addTab(TAB_MY_SELL, R.string.trade_my_sell);
        addTab(TAB_MY_TRADE, R.string.trade_my_trade);
        // The current tab is set before the listener is registered, so the explicit onTabChanged
        // call below is what does the first load, and it happens only once.
        tabHost.setCurrentTabByTag(toUserId == null ? TAB_MARKET : TAB_SELL);
        tabHost.setOnTabChangedListener(this);
        onTabChanged(tabHost.getCurrentTabTag());
    }

    private void addTab(String tag, int title) {
        TextView v = (TextView) LayoutInflater.from(this).inflate(R.layout.tab_textview, null);
        v.setText(title);
        tabHost.addTab(TabSpecAdapter.setIndicatorView(tabHost.newTabSpec(tag), v, getString(title)).setContent(this));
    }

    /** 每个标签页都显示同一个列表 */
    @Override
    public View createTabContent(String tag) {
        // All tabs return the same layout, so switching tabs only changes what load fetches into
        // it.
        return findViewById(R.id.linearlayout);
    }

    @Override
    public void onTabChanged(String tabId) {
        // Clearing the type makes the market and sell tabs start again from the list of goods
        // types.
        type = null;
        load(0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.goBack) {
            // 在看一种货物时回到货物类型，否则离开交易所
            if (type != null) {
                type = null;
                load(0);
            } else {
                finish();
            }
        }
    }

    @Override
    public void onPageIndexChanged(int oldIndex, int newIndex, int totalPage) {
        // Page buttons report a 0-based index, and load turns it into the server's 1-based page.
        load(newIndex);
    }

    @Override
    public void onPageIndexChangedError(int oldIndex, int newIndex, int totalPage) {
    }

    private boolean isMine() {
        return TAB_MY_SELL.equals(tabHost.getCurrentTabTag()) || TAB_MY_TRADE.equals(tabHost.getCurrentTabTag());
    }

    private boolean isFruit() {
        // Requires type to be set; it is called only after a goods type has been chosen.
        return type.getInt("IsFruit") == 1;
    }

    /** 取当前标签页列表的第 page 页（从 0 开始） */
    private void load(int page) {
        String tab = tabHost.getCurrentTabTag();
        if (isMine()) {
            // The two "my" tabs ignore type: true asks for goods sold to me (Type 1), false for my
            // own listings (Type 0). The server page is page + 1.
            request(7025, Urls.getGetMyTrades(TAB_MY_TRADE.equals(tab), page + 1), page);
        } else if (type == null) {
            // The list of goods types is requested with no page number; the page only travels as
            // the additional value.
            request(7018, Urls.getGetTradeTypes(), page);
        } else if (TAB_MARKET.equals(tab)) {
            request(7019, Urls.getGetTradesByTypes(type.get("ItemType"), isFruit(), page + 1), page);
        } else {
            request(7026, Urls.getGetTradableGoods(type.get("ItemType"), isFruit(), page + 1), page);
        }
    }

    private void request(int actionId, String url, int page) {
        showWaiting();
        // The page goes along as the additional value so the handler can show it and set the page
        // manager.
        Network.requestAsync(actionId, url, page, handler);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        OperateResult row = (OperateResult) adapter.getItem(position);
        // In the market and sell tabs, tapping a goods type opens it instead of showing a detail
        // dialog.
        if (!isMine() && type == null) {
            type = row;
            load(0);
        } else if (TAB_SELL.equals(tabHost.getCurrentTabTag())) {
            showEditor(row);
        } else {
            showTrade(row);
        }
    }

    /** 数量，有价钱的（晒货）再加总价、卖家和到期时间 */
    private String describe(OperateResult row) {
        String s = getString(R.string.trade_num, row.getInt("Num"));
        if (row.get("GMoney") != null) {
            s += "  " + getString(R.string.trade_price_label) + getString(R.string.gmoney, row.getInt("GMoney"))
                    + "\n" + getString(R.string.trade_user, row.get("NickName"))
                    + "\n" + getString(R.string.trade_expire_time, row.get("ExpiredTime"));
        }
        return s;
    }

    /** 晒货的详情：可以购买，自己的可以取消，卖给我的可以拒绝 */
    private void showTrade(OperateResult row) {
        final String id = row.get("ID");
        // Captured when the dialog opens, so a tab change later does not switch the action.
        final boolean mySell = TAB_MY_SELL.equals(tabHost.getCurrentTabTag());
        AlertDialog.Builder b = new AlertDialog.Builder(this).setTitle(row.get("Name"))
                .setMessage(describe(row)).setNegativeButton(R.string.cancel, null);
        // My own listings get no buy button.
        if (!mySell) {
            b.setPositiveButton(R.string.trade_bid, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    request(7022, Urls.getTrade(id), 0);
                }
            });
        }
        // In the "my" tabs, the neutral button cancels my own listing or rejects one sold to me;
        // both use request 7023.
        if (isMine()) {
            b.setNeutralButton(R.string.trade_cancel_sell, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    request(7023, mySell ? Urls.getCancelTrade(id) : Urls.getRejectTrade(id), 0);
                }
            });
        }
        b.show();
    }

    /** 出售一种货物：填数量（不超过拥有的）、总价和有效期 */
    private void showEditor(final OperateResult row) {
        // The amount owned; a listing cannot offer more than this.
        final int max = row.getInt("Num");
        View v = LayoutInflater.from(this).inflate(R.layout.trade_info_editor, null);
        final EditText numV = (EditText) v.findViewById(R.id.num);
        final EditText priceV = (EditText) v.findViewById(R.id.price);
        final EditText hourV = (EditText) v.findViewById(R.id.hour);
        ((TextView) v.findViewById(R.id.max_num)).setText(getString(R.string.trade_max_num, max));
        ((TextView) v.findViewById(R.id.max_hour)).setText(getString(R.string.hour, MAX_HOUR));
        new AlertDialog.Builder(this).setTitle(row.get("Name")).setView(v)
                .setPositiveButton(R.string.post_trade, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Inputs are trimmed before they are checked; an empty field after
                        // trimming is rejected.
                        create(row, max, numV.getText().toString().trim(), priceV.getText().toString().trim(),
                                hourV.getText().toString().trim());
                    }
                }).setNegativeButton(R.string.cancel, null).show();
    }

    private void create(OperateResult row, int max, String n, String p, String h) {
        if (n.length() == 0 || p.length() == 0 || h.length() == 0) {
            Farm.toast(R.string.trade_not_empty);
            return;
        }
        // Text that is not a number becomes 0 and fails its range check. Example: an hour of 80
        // fails because it is above 72, and a price of 0 fails the price check.
        int num = Utils.getInteger(n, 0);
        int price = Utils.getInteger(p, 0);
        int hour = Utils.getInteger(h, 0);
        if (num < 1 || num > max) {
            Farm.toast(getString(R.string.trade_num_range, max));
        } else if (price < 1) {
            Farm.toast(R.string.trade_money_range);
        } else if (hour < 1 || hour > MAX_HOUR) {
            Farm.toast(getString(R.string.trade_time_range, MAX_HOUR));
        } else {
            // The type is still set here, so isFruit can read it. toUserId is null unless the
            // screen was opened with a friend's id.
            request(7024, Urls.getCreateTrade(row.get("ID"), row.getInt("ItemID"), num, price, hour, isFruit(),
                    toUserId), 0);
        }
    }

    private class RowAdapter extends BaseAdapter {
        /**
         * Starts empty so the list can count and draw before the first reply arrives.
         */
        private List<OperateResult> rows = new ArrayList<OperateResult>();

        void setRows(List<OperateResult> rows) {
            // Replaces the list reference instead of copying it, then redraws.
            this.rows = rows;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(TradeScreen.this).inflate(R.layout.trade_item, null);
            }
            // Goods-type rows have no Num, so their info line is cleared.
            OperateResult row = rows.get(position);
            ((TextView) view.findViewById(R.id.name)).setText(row.get("Name"));
            // 货物类型没有数量
            ((TextView) view.findViewById(R.id.info)).setText(row.get("Num") == null ? null : describe(row));
            return view;
        }
    }

    private class TradeHandler extends NetworkHandler {

        @Override
        protected void onSuccess(int actionId, Result result) {
            // The waiting dialog closes for every action before the result is handled.
            hideWaiting();
            switch (actionId) {
                case 7018:
                case 7019:
                case 7025:
                case 7026:
                    Trades trades = (Trades) result.getResult();
                    int page = (Integer) result.getAdditional();
                    // Total pages is the count divided by the page size, rounded up. Example: with
                    // a page size of 10, a count of 25 gives 24/10 + 1 = 3, and a count of 0 gives
                    // -1/10 + 1 = 1, because integer division rounds toward zero.
                    int total = (trades.getCount() - 1) / Urls.PAGE_SIZE + 1;
                    adapter.setRows(trades.getRows());
                    pageManager.setPageInfo(page, total, false);
                    // The page label is 1-based, so page index 0 shows as 1.
                    pagesV.setText(getString(R.string.page_num, page + 1, total));
                    break;
                case 7022:
                    // A purchase returns the new gold balance and changes the package.
                    Farm.getUser().setMoneyG(((OperateResult) result.getResult()).getMoneyG());
                    Farm.setPackageDirty(true);
                    // Reloads page 0 of the current view; the selected type is kept.
                    load(0);
                    break;
                case 7023:
                    Farm.setPackageDirty(true);
                    load(0);
                    break;
                case 7024:
                    Farm.toast(R.string.trade_sell_suc);
                    Farm.setPackageDirty(true);
                    load(0);
                    break;
                default:
                    break;
            }
        }

        @Override
        protected void onFailure(Result result) {
            // Closes the waiting dialog and then leaves the error display to NetworkHandler.
            hideWaiting();
            super.onFailure(result);
        }
    }
}
