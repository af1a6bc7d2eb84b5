/*
 * Top-up screen. It lists the amounts from PayConfig as radio buttons. For the chosen amount it
 * asks the user to confirm its converted value, then sends a buy request tagged 4004. If the
 * response has no SendSMSTo value, the purchase is treated as paid and the screen closes.
 * Otherwise a second confirmation sends an SMS with the content from the response, and a broadcast
 * receiver reports the send status by toast. If the shared entry is not bound, the login screen
 * opens instead of a purchase.
 */
package cn.com.nd.fishery.ndentry;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.nd.android.util.Log;
import cn.com.nd.fishery.R;
import cn.com.nd.fishery.bean.Callback;
import cn.com.nd.fishery.bean.OperateResult;
import cn.com.nd.fishery.bean.config.PayConfig;
import cn.com.nd.fishery.global.BaseActivity;
import cn.com.nd.fishery.global.Farm;
import cn.com.nd.fishery.net.Network;
import cn.com.nd.fishery.net.NetworkHandler;
import cn.com.nd.fishery.net.Result;
import cn.com.nd.fishery.net.Urls;
import cn.com.nd.fishery.util.DialogUtils;
import cn.com.nd.fishery.util.SmsUtils;
import cn.com.nd.fishery.util.StringUtils;

public class SMSPayActivity extends BaseActivity {

    private Handler handler;

    private RadioGroup payPricesRG;
    private TextView infoTV;

    /**
     * Index i here matches radio button id i, which lets onClick map the checked id straight back
     * to its price string.
     */
    private String[] payPrices;
    private PayConfig config;
    /**
     * Set when a buy request is sent and cleared on any response.
     */
    private boolean isBuying;

    /**
     * Request code used when opening the login screen from addFunds.
     */
    private static final int REQUEST_LOGIN_2_PAY = 101;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sms_pay);

        initView();

        initViewData();

        setClickable(R.id.goBack, R.id.add_funds);

        handler = new OperateHandler();
    }

    private void initView() {
        payPricesRG = (RadioGroup) findViewById(R.id.pay_prices);
        infoTV = (TextView) findViewById(R.id.info);
    }

    private void initViewData() {

        // The config from Farm must be non-null, since its methods are called without a check.
        config = Farm.getPayConfig();

        infoTV.setText(config.getMobilePayDes());

        // A null list leaves the group empty, so pressing add_funds can only show the
        // choose-an-amount toast.
        payPrices = config.getSplitMobilePayList();

        if (payPrices != null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            for (int i = 0; i < payPrices.length; i++) {
                RadioButton radio = (RadioButton) inflater.inflate(
                        R.layout.pay_price_item, null);
                // Each button's label is the pay_price format string with the price inserted, e.g.
                // a price of "10" fills that format's argument.
                radio.setText(getString(R.string.pay_price, payPrices[i]));
                // Ids 0..n-1 let the checked id index payPrices directly.
                radio.setId(i);
                payPricesRG.addView(radio);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
        case R.id.goBack:
            this.finish();
            break;
        case R.id.add_funds:
            int checkId = payPricesRG.getCheckedRadioButtonId();

            // getCheckedRadioButtonId returns -1 when nothing is checked, so a negative id shows a
            // toast instead of paying.
            if (checkId >= 0) {
                addFunds(payPrices[checkId]);
            } else {
                Farm.toast("\u8bf7\u9009\u62e9\u5145\u503c\u91d1\u989d\u3002");
            }

        default:
            break;
        }
    }

    /**
     * The screen is chosen by an implicit action string rather than by class, so which activity
     * opens depends on which one declares that action in the manifest.
     */
    private void openLogin() {
        Intent intent = new Intent();
        intent.setAction("cn.com.nd.fishery.ndentry_login");
        startActivityForResult(intent, REQUEST_LOGIN_2_PAY);
    }

    /**
     * 通知服务器端，尝试增加一定的金币，服务器端返回是否可以支付等信息
     */
    private void addFunds(final String rmb) {
        NDEntry entry = Farm.getNDEntry();
        // Binding is checked through hasBinded, so an entry with an empty name goes to login first
        // instead of paying.
        if (!entry.hasBinded()) {
            openLogin();
        } else {
            // nb is computed once and used both in the dialog text and in the request, so the
            // amount the user confirms is the amount that is sent.
            final int nb = config.exchangeNB(rmb);
            DialogUtils.confirm(this, "", getString(R.string.pay_tip, rmb, nb),
                    getString(R.string.ok), getString(R.string.cancel),
                    new Callback<Boolean>() {

                        @Override
                        public void run(Boolean result) {
                            // A cancel, or a null result from the dialog, does nothing.
                            if (result != null && result) {

                                feePayment(rmb, nb);
                            }
                        }
                    });
        }
    }

    private void feePayment(String rmb, int nb) {
        isBuying = true;
        // rmb and nb are attached as additional data; the 4004 success branch reads them back
        // through getAdditional, so ext[0] is rmb.
        Network.requestAsync(4004, Urls.getBuyNBUrl(rmb),
                new String[] { rmb, String.valueOf(nb) }, handler);
    }

    private void sendMessageTo(final String address, final String content,
            final String rmb) {
        DialogUtils.confirm(this, "", getString(R.string.sms_pay_tip, rmb),
                getString(R.string.ok), getString(R.string.cancel),
                new Callback<Boolean>() {

                    @Override
                    public void run(Boolean result) {
                        if (result != null && result) {
                            String SENT = "SMS_SENT";
                            // The SMS_SENT broadcast fired by this PendingIntent is what reaches
                            // sendReceiver once the platform reports the send result.
                            PendingIntent sentPI = PendingIntent.getBroadcast(
                                    SMSPayActivity.this, 0, new Intent(SENT),
                                    0);

                            // ---when the SMS has been sent---
                            registerReceiver(sendReceiver, new IntentFilter(
                                    SENT));

                            SmsUtils.sendSms(address, content, sentPI);
                            Log.e("SEND SMS TO: " + address);
                        }

                    }
                });
    }

    private BroadcastReceiver sendReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String error = null;

            // Only RESULT_OK shows the success toast. The four listed SmsManager errors share one
            // error message, and any other code shows nothing, though the receiver is still
            // unregistered.
            switch (getResultCode()) {
            case Activity.RESULT_OK:
                Farm.toast(R.string.pay_suc);
                Log.i("send sms success");
                break;
            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                error = "\u53d1\u9001\u77ed\u4fe1\u5931\u8d25,\u8bf7\u91cd\u8bd5\u3002";
                break;
            case SmsManager.RESULT_ERROR_NO_SERVICE:
                error = "\u53d1\u9001\u77ed\u4fe1\u5931\u8d25,\u8bf7\u91cd\u8bd5\u3002";
                break;
            case SmsManager.RESULT_ERROR_NULL_PDU:
                error = "\u53d1\u9001\u77ed\u4fe1\u5931\u8d25,\u8bf7\u91cd\u8bd5\u3002";
                break;
            case SmsManager.RESULT_ERROR_RADIO_OFF:
                error = "\u53d1\u9001\u77ed\u4fe1\u5931\u8d25,\u8bf7\u91cd\u8bd5\u3002";
                break;
            }

            if (error != null) {
                Farm.toast(error);
            }

            unregisterReceiver(sendReceiver);
        }
    };

    private class OperateHandler extends NetworkHandler {

        @Override
        protected void onFailure(Result result) {

            // Any failure clears the buying flag and shows the buy-failure toast before the base
            // handler runs.
            isBuying = false;
            Farm.toast(R.string.buy_fail);
            super.onFailure(result);
        }

        @Override
        protected void onSuccess(int actionId, Result result) {
            switch (actionId) {
            case 4004:
                // The casts rely on the 4004 response carrying an OperateResult and on feePayment
                // having attached a String[].
                OperateResult o = (OperateResult) result.getResult();
                String ext[] = (String[]) result.getAdditional();
                // An empty SendSMSTo means no SMS step is needed: a success toast is shown and the
                // screen closes right away.
                if (StringUtils.isEmpty(o.get("SendSMSTo"))) {

                    Farm.toast(R.string.pay_suc);
                    finish();
                } else {
                    String sendTo = o.get("SendSMSTo");
                    String content = o.get("SMSContent");
                    // ext[0] is the rmb amount, shown again in the SMS confirmation dialog.
                    sendMessageTo(sendTo, content, ext[0]);
                }
                break;
            }

            // The flag is cleared after every success callback, whatever its action id.
            isBuying = false;
        }
    }
}
