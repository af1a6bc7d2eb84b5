/*
 * Holds the phone top-up text, the list of amounts and the exchange rate. It splits the list into
 * amounts and converts an amount in yuan into N coins.
 */
package cn.com.nd.fishery.bean.config;

import cn.com.nd.android.util.Utils;
import cn.com.nd.fishery.definition.ConfigType;

/**
 * 话费充值：说明文字、可选的金额（元，逗号分隔）和每元兑换的 N 币数。
 */
public class PayConfig {
    public static final ConfigType TYPE = ConfigType.PAY;
    public static final String[] KEYS = {"MobilePayDes", "MobilePayList", "Rate"};

    private String mobilePayDes;
    private String mobilePayList;
    private int rate;

    public PayConfig(Config c) {
        mobilePayDes = c.getValue("MobilePayDes");
        mobilePayList = c.getValue("MobilePayList");
        rate = Utils.getInteger(c.getValue("Rate"), 0);
    }

    public String getMobilePayDes() {
        return mobilePayDes;
    }

    public String[] getSplitMobilePayList() {
        // Example: "10,30,50" gives three strings; a missing column leaves mobilePayList null and
        // this call throws.
        return mobilePayList.split(",");
    }

    /**
     * rmb 元能兑换的 N 币数。
     */
    public int exchangeNB(String rmb) {
        // Example: rate 10 and "30" give 300; text that is not a number gives the fallback 0, so
        // the result is 0.
        return Utils.getInteger(rmb, 0) * rate;
    }
}
