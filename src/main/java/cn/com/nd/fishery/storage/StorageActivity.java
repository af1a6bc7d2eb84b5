/*
 * A warehouse page built on WareShelfActivity's paged shelf. load sends request 6001; the handler
 * stores the list and gives its size to setWareShelfNum. The shelf then calls pushViewValue for
 * each visible cell, which binds the item and stores it in the view tags. Clicking a cell or its
 * lock reads the PackageItem back from the tag. Selling (4001) and selling everything (4003)
 * update gold, show the earnings and reload. A lock toggle (7029) flips the flag locally and
 * redraws the current page without reloading.
 */
package cn.com.nd.fishery.storage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.nd.android.util.Utils;
import cn.com.nd.fishery.R;
import cn.com.nd.fishery.bean.Callback;
import cn.com.nd.fishery.bean.OperateResult;
import cn.com.nd.fishery.bean.PackageItem;
import cn.com.nd.fishery.definition.Images;
import cn.com.nd.fishery.definition.ResMap;
import cn.com.nd.fishery.global.Farm;
import cn.com.nd.fishery.net.Network;
import cn.com.nd.fishery.net.NetworkHandler;
import cn.com.nd.fishery.net.Result;
import cn.com.nd.fishery.net.Urls;
import cn.com.nd.fishery.util.DialogUtils;
import cn.com.nd.game.app.WareShelfActivity;

import java.util.List;

/**
 * 仓库：捕到的鱼（6001）。点一格出售几条（4001），全部出售（4003，先确认），点锁锁定或解锁（7029），
 * 锁定的鱼不会被全部出售。
 */
public class StorageActivity extends WareShelfActivity {
    /**
     * Null until the first 6001 reply arrives; each reload replaces the whole list.
     */
    private List<PackageItem> items;
    private TextView moneyV;
    private TextView emptyV;
    /**
     * One handler receives every request from this page.
     */
    private StorageHandler handler = new StorageHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.storage);
        moneyV = (TextView) findViewById(R.id.current_money);
        emptyV = (TextView) findViewById(R.id.empty);
        setClickable(R.id.storage_sellAll, R.id.storage_goBack);
        // Shows the cached gold right away; it is refreshed after each sale.
        showMoney();
        load();
    }

    private void load() {
        showWaiting();
        Network.requestAsync(6001, Urls.getWarehouseUrl(), null, handler);
    }

    private void showMoney() {
        moneyV.setText(getString(R.string.storage_money, Farm.getUser().getMoneyG()));
    }

    @Override
    protected View inflateItemView(LayoutInflater inflater) {
        // The cell and its lock icon both report to onClick, which tells them apart by view id.
        View v = inflater.inflate(R.layout.storage_item, null);
        v.setOnClickListener(this);
        v.findViewById(R.id.lock_image).setOnClickListener(this);
        return v;
    }

    @Override
    protected void pushViewValue(View view, int itemIndex) {
        PackageItem item = items.get(itemIndex);
        // A result of 0 means no image is mapped for this item, so the default fruit image is
        // used.
        int res = ResMap.getFruitResourceId(item.getItemId());
        ((ImageView) view.findViewById(R.id.image)).setImageBitmap(Images.loadBitmap(res == 0 ? ResMap.DEF_FRUIT : res, true));
        ((TextView) view.findViewById(R.id.name)).setText(item.getItemName());
        ((TextView) view.findViewById(R.id.num)).setText(getString(R.string.x_num, item.getItemNum()));
        ((TextView) view.findViewById(R.id.price)).setText(getString(R.string.earn, item.getItemPrice()));
        ImageView lock = (ImageView) view.findViewById(R.id.lock_image);
        lock.setImageResource(item.isLocked() ? R.drawable.lock : R.drawable.unlock);
        // The item is stored on both the lock and the cell so that onClick can get it back from
        // whichever view was clicked.
        lock.setTag(item);
        view.setTag(item);
    }

    /**
     * Page changes need no extra work, because the shelf calls pushViewValue for the new page.
     */
    @Override
    public void onPageIndexChanged(int preIndex, int curIndex, int total, boolean reload) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.storage_goBack:
                finish();
                break;
            case R.id.storage_sellAll:
                // Selling everything always asks for confirmation; only a positive answer sends
                // 4003.
                DialogUtils.confirm(this, R.string.storage_sell_all_cf, new Callback<Boolean>() {
                    @Override
                    public void run(Boolean result) {
                        if (result) {
                            showWaiting();
                            Network.requestAsync(4003, Urls.getSellAllItemsUrl(), null, handler);
                        }
                    }
                });
                break;
            case R.id.lock_image:
                PackageItem item = (PackageItem) v.getTag();
                // The item goes along as the request's additional value so that the handler flips
                // the same object. No waiting dialog is shown for this request.
                Network.requestAsync(7029, Urls.getLockFruit(item.getItemId(), !item.isLocked()), item, handler);
                break;
            // Any other id is a shelf cell.
            default: // 一格：问卖几条
                sell((PackageItem) v.getTag());
                break;
        }
    }

    private void sell(final PackageItem item) {
        // The input starts filled with the full count, so accepting it sells every fish of that
        // kind.
        DialogUtils.prompt(this, getString(R.string.storage_sell, item.getItemName()),
                String.valueOf(item.getItemNum()), new Callback<String>() {
                    @Override
                    public void run(String result) {
                        if (result != null) {
                            // Text that is not a number becomes 0 and is rejected. Example: with 5
                            // owned, an input of 7 shows the error toast and sends nothing.
                            int n = Utils.getInteger(result.trim(), 0);
                            if (n < 1 || n > item.getItemNum()) {
                                Farm.toast(R.string.storage_num_error);
                            } else {
                                showWaiting();
                                Network.requestAsync(4001, Urls.getSellItemUrl(item.getItemId(), n,
                                        item.getItemType()), null, handler);
                            }
                        }
                    }
                });
    }

    private class StorageHandler extends NetworkHandler {
        @SuppressWarnings("unchecked")
        @Override
        protected void onSuccess(int actionId, Result result) {
            switch (actionId) {
                case 6001:
                    hideWaiting();
                    // The result is cast to a list of PackageItem; the shelf is redrawn from it.
                    items = (List<PackageItem>) result.getResult();
                    emptyV.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                    // Gives the shelf the new item count, so it redraws its pages.
                    setWareShelfNum(items.size(), 0);
                    break;
                case 4001:
                case 4003:
                    // The waiting dialog is not hidden here; load shows it again, and the
                    // following 6001 reply hides it.
                    OperateResult or = (OperateResult) result.getResult();
                    Farm.getUser().setMoneyG(or.getMoneyG());
                    showMoney();
                    Farm.toast(getString(R.string.storage_suc, or.getEarnGold()));
                    load();
                    break;
                case 7029:
                    PackageItem item = (PackageItem) result.getAdditional();
                    // The flag is flipped only after the server accepts the change, so the icon
                    // matches the server state.
                    item.setLocked(!item.isLocked());
                    // Moving to the current page rebinds its cells, which redraws the lock icon.
                    moveToPage(getPageIndex());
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
