package cn.com.nd.fishery.trade;

import cn.com.nd.fishery.global.BaseActivity;

public class TradeScreen extends BaseActivity {
}
