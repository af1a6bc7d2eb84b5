/*
 * Shows one shop item, lets the user pick a quantity, and buys it with gold (request 4002) or N
 * coins (request 4004). onCreate reads the config type and item id from the intent, asks the
 * subclass for the Commodity and its bitmap, and uses the price type to set the fee flag once.
 * setNum and buy both rely on that flag to choose the price strings and the payment path. buy
 * checks the local balance before sending anything. Every request shares one BuyHandler, which on
 * success refreshes state, broadcasts ACTION_BUY, returns RESULT_OK and closes the page.
 */
package cn.com.nd.fishery.shop;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.nd.fishery.R;
import cn.com.nd.fishery.bean.Callback;
import cn.com.nd.fishery.bean.OperateResult;
import cn.com.nd.fishery.bean.config.Commodity;
import cn.com.nd.fishery.definition.PriceType;
import cn.com.nd.fishery.global.BaseActivity;
import cn.com.nd.fishery.global.Farm;
import cn.com.nd.fishery.ndentry.SMSPayActivity;
import cn.com.nd.fishery.net.Network;
import cn.com.nd.fishery.net.NetworkHandler;
import cn.com.nd.fishery.net.Result;
import cn.com.nd.fishery.net.Urls;
import cn.com.nd.fishery.util.DialogUtils;

/**
 * 商店里一件商品的详情页：图片、名字、单价，选好数量后用金币（4002）或 N 币（4004）购买。
 * 子类给出商品和它的图片，并在 txt_1..txt_9 里写商品的说明。
 */
public abstract class ShopActivity extends BaseActivity {
    /**
     * Intent extra keys read in onCreate; a missing extra arrives as 0 and is passed to
     * getCommodity unchanged.
     */
    public static final String EXTRA_CONFIG_TYPE = "cn.com.nd.extra.config_type";
    public static final String EXTRA_ITEM_ID = "cn.com.nd.extra.item_id";
    /** 买到东西后发出的广播 */
    public static final String ACTION_BUY = "cn.com.nd.fishery.brocast_buy";

    /**
     * Set once in onCreate; subclasses can read it when they fill in txt_1..txt_9.
     */
    protected Commodity c;
    protected TextView txt_1, txt_2, txt_3, txt_4, txt_5, txt_6, txt_7, txt_8, txt_9;
    private TextView numV;
    private TextView totalV;
    /**
     * Quantity currently chosen; setNum keeps it at 1 or more.
     */
    private int num;
    /**
     * Fixed in onCreate from the price type; it chooses both the price strings and the payment
     * branch in buy.
     */
    private boolean fee; // 用 N 币买
    /**
     * One handler receives both the 4002 and the 4004 results.
     */
    private BuyHandler handler = new BuyHandler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop);
        txt_1 = (TextView) findViewById(R.id.txt_1);
        txt_2 = (TextView) findViewById(R.id.txt_2);
        txt_3 = (TextView) findViewById(R.id.txt_3);
        txt_4 = (TextView) findViewById(R.id.txt_4);
        txt_5 = (TextView) findViewById(R.id.txt_5);
        txt_6 = (TextView) findViewById(R.id.txt_6);
        txt_7 = (TextView) findViewById(R.id.txt_7);
        txt_8 = (TextView) findViewById(R.id.txt_8);
        txt_9 = (TextView) findViewById(R.id.txt_9);
        numV = (TextView) findViewById(R.id.inputNum);
        totalV = (TextView) findViewById(R.id.allItemPrice);

        Intent intent = getIntent();
        // Both ids come from ShopScreen.onItemClick, which puts the config type and the item id
        // into the intent.
        c = getCommodity(intent.getIntExtra(EXTRA_CONFIG_TYPE, 0), intent.getIntExtra(EXTRA_ITEM_ID, 0));
        fee = PriceType.isFeeMoney(c.getPriceType());
        ((ImageView) findViewById(R.id.itemPic)).setImageBitmap(getImage(getResources(), c));
        ((TextView) findViewById(R.id.itemName)).setText(c.name);
        ((TextView) findViewById(R.id.oneItemPrice)).setText(
                getString(fee ? R.string.txt_fprice : R.string.txt_price, c.price));
        // These ids are dispatched in onClick.
        setClickable(R.id.reduseNum, R.id.addNum, R.id.buy, R.id.goBack);
        // Runs after c and fee are set, because setNum reads both to draw the total.
        setNum(1);
    }

    /**
     * configType 是 ConfigType 的值，itemId 是商品的 ItemID。
     */
    protected abstract Commodity getCommodity(int configType, int itemId);

    protected abstract Bitmap getImage(Resources res, Commodity c);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reduseNum:
                setNum(num - 1);
                break;
            case R.id.addNum:
                setNum(num + 1);
                break;
            case R.id.buy:
                buy();
                break;
            case R.id.goBack:
                finish();
                break;
        }
    }

    // 数量至少为 1，总价跟着数量变
    private void setNum(int n) {
        // Values below 1 are ignored, so pressing minus at 1 changes nothing. Example: a price of
        // 30 and n = 3 show a total of 90.
        if (n >= 1) {
            num = n;
            numV.setText(String.valueOf(n));
            totalV.setText(getString(fee ? R.string.txt_total_fprice : R.string.txt_total_price, c.price * n));
        }
    }

    private void buy() {
        // The cast to long happens before the multiplication, so a large total such as 2,000,000 ×
        // 2,000 = 4e9 does not wrap before it is compared with the balance.
        long total = (long) c.price * num;
        if (!fee) {
            // Gold path: if the user cannot afford it, only an info dialog is shown and no request
            // is sent.
            if (Farm.getUser().getMoneyG() < total) {
                DialogUtils.info(this, getString(R.string.g_not_enough), null);
            } else {
                showWaiting();
                // The gold purchase URL also carries the price type; the N-coin URLs below do not.
                Network.requestAsync(4002, Urls.getBuyItemUrl(c.getItemId(), num, c.getPriceType()), null, handler);
            }
        } else if (Farm.getNDEntry().getMoneyF() < total) {
            // N币不够：问要不要去充值
            DialogUtils.confirm(this, getString(R.string.f_not_enough), new Callback<Boolean>() {
                @Override
                public void run(Boolean result) {
                    // Confirming only opens the recharge page; no purchase is made here.
                    if (result) {
                        startActivity(new Intent(ShopActivity.this, SMSPayActivity.class));
                    }
                }
            });
        } else if (Farm.getNDEntry().isFillPwd()) {
            // When the entry requires a payment password, the user is asked for it first; a null
            // result (cancel) sends nothing.
            DialogUtils.prompt(this, getString(R.string.payment_check), null, new Callback<String>() {
                @Override
                public void run(String pwd) {
                    if (pwd != null) {
                        showWaiting();
                        Network.requestAsync(4004, Urls.getRMBBuyWithPWDUrl(c.getItemId(), num, pwd), null, handler);
                    }
                }
            });
        } else {
            // No password required: the N-coin purchase is sent directly.
            showWaiting();
            Network.requestAsync(4004, Urls.getRMBBuyUrl(c.getItemId(), num), null, handler);
        }
    }

    private class BuyHandler extends NetworkHandler {
        @Override
        protected void onSuccess(int actionId, Result result) {
            hideWaiting();
            // Only the gold purchase updates a balance here, taken from the OperateResult in the
            // response; the N-coin balance is left as it is.
            if (actionId == 4002) {
                Farm.getUser().setMoneyG(((OperateResult) result.getResult()).getMoneyG());
            }
            // Marks the package as changed so that other screens reload it.
            Farm.setPackageDirty(true);
            sendBroadcast(new Intent(ACTION_BUY));
            // Returns RESULT_OK to the caller that started this page for a result.
            setResult(RESULT_OK);
            Farm.toast(R.string.payment_suc1);
            finish();
        }

        @Override
        protected void onFailure(Result result) {
            // Closes the waiting dialog and then leaves the error display to NetworkHandler.
            hideWaiting();
            super.onFailure(result);
        }
    }
}
