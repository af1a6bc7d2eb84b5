package cn.com.nd.fishery.message;

import cn.com.nd.fishery.global.BaseActivity;

public class SendServerTrumpet extends BaseActivity {
}
