package cn.com.nd.fishery.gtask;

import cn.com.nd.fishery.global.BaseActivity;

public class GTaskScreen extends BaseActivity {
}
