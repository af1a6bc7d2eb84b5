package cn.com.nd.fishery;

import cn.com.nd.fishery.global.BaseActivity;

/**
 * 自己的渔场，UserGameScreen 能编译后就放它。
 */
public class UserFarmActivity extends BaseActivity {
}
