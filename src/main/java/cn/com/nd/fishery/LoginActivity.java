package cn.com.nd.fishery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.nd.fishery.bean.Callback;
import cn.com.nd.fishery.bean.FishInfo;
import cn.com.nd.fishery.bean.OperateResult;
import cn.com.nd.fishery.bean.User;
import cn.com.nd.fishery.bean.Versions;
import cn.com.nd.fishery.bean.config.Config;
import cn.com.nd.fishery.db.ConfigPreference;
import cn.com.nd.fishery.definition.ConfigType;
import cn.com.nd.fishery.definition.Images;
import cn.com.nd.fishery.definition.ResMap;
import cn.com.nd.fishery.friend.UploadContacts;
import cn.com.nd.fishery.global.BaseActivity;
import cn.com.nd.fishery.global.Farm;
import cn.com.nd.fishery.global.StatusListener;
import cn.com.nd.fishery.logic.Loader;
import cn.com.nd.fishery.net.Network;
import cn.com.nd.fishery.net.NetworkHandler;
import cn.com.nd.fishery.net.Result;
import cn.com.nd.fishery.net.Urls;
import cn.com.nd.fishery.util.DialogUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 启动界面。依次：是否已注册（1010）；新玩家先选头像、起昵称（begin_login）；初始化（1008，得到会话、
 * 配置版本、手机号和用户）；新玩家设置昵称和头像（1007）；更新比本地新的配置（7001）；读取池塘（1003）；
 * 在后台上传通讯录（5004）；最后进入自己的渔场。出错时提示，可以重试或退出。
 */
public class LoginActivity extends BaseActivity implements StatusListener {
    private TextView status;
    private NetworkHandler handler;
    private boolean registered;
    private int headId;
    private String nickName;
    /** 还要从服务器更新的配置，第一项是正在请求的 */
    private final LinkedList<ConfigType> configs = new LinkedList<ConfigType>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new LoginHandler();
        showLoading();
        request(1010, Urls.getIsRegisterUrl());
    }

    private void showLoading() {
        setContentView(R.layout.login_layout);
        status = (TextView) findViewById(R.id.status);
        findViewById(R.id.Track).startAnimation(AnimationUtils.loadAnimation(this, R.anim.loading_move));
    }

    /**
     * 新玩家：点头像换下一个，填好昵称后开始。
     */
    private void showBeginLogin() {
        setContentView(R.layout.begin_login);
        ((ImageView) findViewById(R.id.UserAvatar)).setImageResource(Images.getHeadImage(headId));
        setClickable(R.id.UserAvatar, R.id.Button01, R.id.Button02);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.UserAvatar:
                headId = (headId + 1) % ResMap.HEADS.length;
                ((ImageView) v).setImageResource(Images.getHeadImage(headId));
                break;
            case R.id.Button01:
                String nick = ((EditText) findViewById(R.id.EditText01)).getText().toString();
                if (Loader.matchesText(nick)) {
                    nickName = nick.trim();
                    showLoading();
                    request(1008, Urls.getInitialUrl());
                }
                break;
            case R.id.Button02:
                Farm.exit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStatusChanged(String s) {
        status.setText(s);
    }

    /**
     * 请求时把 url 作为 additional 带上，出错重试时再发一次。
     */
    private void request(int actionId, String url) {
        Network.requestAsync(actionId, url, url, handler);
    }

    /**
     * 请求下一个要更新的配置，都更新完了就读取池塘。
     */
    private void nextConfig() {
        if (configs.isEmpty()) {
            request(1003, Urls.getFarmlandInitUrl(Farm.getUser().getUserId()));
        } else {
            request(7001, Urls.getUpdateConfigUrl(configs.getFirst().value));
        }
    }

    /**
     * 显示错误：确定就再发一次出错的请求，取消就退出。
     */
    private void showError(final Result result, String msg) {
        Farm.showStatus(msg);
        DialogUtils.confirm(this, msg, new Callback<Boolean>() {
            @Override
            public void run(Boolean retry) {
                if (retry) {
                    request(result.getActionId(), (String) result.getAdditional());
                } else {
                    Farm.exit();
                }
            }
        });
    }

    private class LoginHandler extends NetworkHandler {

        @SuppressWarnings("unchecked")
        @Override
        protected void onSuccess(int actionId, Result result) {
            Object o = result.getResult();
            switch (actionId) {
                case 1010:
                    registered = ((OperateResult) o).getInt("Registered") == 1;
                    if (registered) {
                        request(1008, Urls.getInitialUrl());
                    } else {
                        showBeginLogin();
                    }
                    break;
                case 1008: {
                    OperateResult or = (OperateResult) o;
                    Farm.setSessionId(or.get("SessionID"));
                    Farm.setVersions(Versions.from(or));
                    Farm.setPhoneNumber(or.getMobilePhone());
                    Farm.setUser(User.from(or));
                    if (registered) {
                        updateConfigs();
                    } else {
                        request(1007, Urls.getUserInfoSettingUrl(nickName, headId));
                    }
                    break;
                }
                case 1007:
                    Farm.setUser(User.from((OperateResult) o));
                    updateConfigs();
                    break;
                case 7001: {
                    ConfigType type = configs.removeFirst();
                    ConfigPreference.get(type.value).save((List<Config>) o,
                            Farm.getVersions().getVersion(type.value));
                    nextConfig();
                    break;
                }
                case 1003:
                    Farm.setFarmLands((List<FishInfo>) o);
                    UploadContacts.upload(getApplicationContext());
                    startActivity(new Intent(LoginActivity.this, UserFarmActivity.class));
                    finish();
                    break;
                default:
                    break;
            }
        }

        @Override
        protected void onFailure(Result result) {
            showError(result, getString(R.string.error, getErrorMessage(result)));
        }

        /**
         * 本地没有或版本比服务器旧的配置都要更新。
         */
        private void updateConfigs() {
            Farm.showStatus(getString(R.string.check_version));
            for (ConfigType type : ConfigType.values()) {
                if (ConfigPreference.get(type.value).getVersion() < Farm.getVersions().getVersion(type.value)) {
                    configs.add(type);
                }
            }
            nextConfig();
        }
    }
}
