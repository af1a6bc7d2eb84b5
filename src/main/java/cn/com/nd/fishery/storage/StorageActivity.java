package cn.com.nd.fishery.storage;

import cn.com.nd.fishery.global.BaseActivity;

public class StorageActivity extends BaseActivity {
}
