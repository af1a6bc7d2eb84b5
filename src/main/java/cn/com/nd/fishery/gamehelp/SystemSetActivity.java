package cn.com.nd.fishery.gamehelp;

import cn.com.nd.fishery.global.BaseActivity;

public class SystemSetActivity extends BaseActivity {
}
