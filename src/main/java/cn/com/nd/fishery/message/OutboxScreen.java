package cn.com.nd.fishery.message;

import cn.com.nd.fishery.global.BaseActivity;

public class OutboxScreen extends BaseActivity {
}
