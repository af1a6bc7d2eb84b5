package cn.com.nd.fishery.adorn;

import cn.com.nd.fishery.global.BaseActivity;

public class AdornHouseActivity extends BaseActivity {
}
