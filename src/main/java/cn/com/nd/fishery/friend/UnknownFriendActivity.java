package cn.com.nd.fishery.friend;

import cn.com.nd.fishery.global.BaseActivity;

public class UnknownFriendActivity extends BaseActivity {
}
