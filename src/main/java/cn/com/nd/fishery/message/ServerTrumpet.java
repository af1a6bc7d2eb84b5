package cn.com.nd.fishery.message;

import cn.com.nd.fishery.global.BaseActivity;

public class ServerTrumpet extends BaseActivity {
}
