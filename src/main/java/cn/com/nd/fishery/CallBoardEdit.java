package cn.com.nd.fishery;

import cn.com.nd.fishery.global.BaseActivity;

public class CallBoardEdit extends BaseActivity {
}
