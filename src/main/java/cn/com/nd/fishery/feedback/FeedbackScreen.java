package cn.com.nd.fishery.feedback;

import cn.com.nd.fishery.global.BaseActivity;

public class FeedbackScreen extends BaseActivity {
}
