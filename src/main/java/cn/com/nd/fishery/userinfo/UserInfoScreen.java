package cn.com.nd.fishery.userinfo;

import cn.com.nd.fishery.global.BaseActivity;

public class UserInfoScreen extends BaseActivity {
}
