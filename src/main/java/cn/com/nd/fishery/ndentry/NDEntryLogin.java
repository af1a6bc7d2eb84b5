/*
 * Login screen for the entry account. It validates the typed name and password, then sends a
 * request tagged 7013. When that succeeds it chains a user-info request tagged 1004, copies the
 * returned NDEntry into Farm's shared entry and finishes with RESULT_OK. Both requests report to
 * one OperateHandler, which switches on the action id. The register button instead opens
 * NDEntryRegister for a result and passes its RESULT_OK on to this screen's caller.
 */
package cn.com.nd.fishery.ndentry;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import cn.com.nd.fishery.R;
import cn.com.nd.fishery.global.BaseActivity;
import cn.com.nd.fishery.global.Farm;
import cn.com.nd.fishery.net.Network;
import cn.com.nd.fishery.net.NetworkHandler;
import cn.com.nd.fishery.net.Result;
import cn.com.nd.fishery.net.Urls;
import cn.com.nd.fishery.util.StringUtils;

public class NDEntryLogin extends BaseActivity {

    /**
     * Request code that lets onActivityResult tell a returning registration apart from other
     * results.
     */
    private static final int REQUEST_REGISTER = 1;
    private Handler handler;
    private EditText nameV, pwdV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ndentry_login);

        nameV = (EditText) findViewById(R.id.name);
        pwdV = (EditText) findViewById(R.id.pwd);

        findViewById(R.id.register).setOnClickListener(this);
        findViewById(R.id.goBack).setOnClickListener(this);
        findViewById(R.id.login).setOnClickListener(this);

        handler = new OperateHandler();

        // Pre-fills the name from the shared entry; Farm.getNDEntry() must be non-null here
        // because getName is called on it directly.
        nameV.setText(Farm.getNDEntry().getName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.goBack:
            finish();
            break;
        case R.id.register:
            register();
            break;
        case R.id.login:
            login();
            break;

        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful registration also ends this screen with RESULT_OK, so the caller sees it as
        // a login; a cancelled registration leaves the login screen open.
        if (requestCode == REQUEST_REGISTER && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 注册
     */
    private void register() {
        Intent intent = new Intent();
        intent.setClass(this, NDEntryRegister.class);
        startActivityForResult(intent, REQUEST_REGISTER);
    }

    /**
     * 登录
     */
    private void login() {
        String name = nameV.getText().toString();
        String pwd = pwdV.getText().toString();

        // Checks run in order: empty name, then a whitespace-only name, then an empty password.
        // The first failure shows a toast and nothing is sent.
        if (StringUtils.isEmpty(name)) {
            Farm.toast(R.string.input_entry);
        } else if (StringUtils.isBlank(name)) {
            Farm.toast(R.string.entry_unnull);
        } else if (StringUtils.isEmpty(pwd)) {
            Farm.toast(R.string.input_pwd);
        } else {
            // The waiting indicator stays up through both requests; it is hidden only after the
            // 1004 success or on any failure.
            getWaiting().setBlur(false).setTipResource(R.string.logining).showWaiting();
            // The name is trimmed but the password is sent exactly as typed.
            Network.requestAsync(7013, Urls.getLogin91Entry(name.trim(), pwd), null, handler);
        }
    }

    /**
     * Second step of the login flow, issued only from the 7013 success branch, so the shared entry
     * is reloaded after the server accepts the login.
     */
    private void syncNDEntry() {
        Network.requestAsync(1004, Urls.getUserInfoUrl(Farm.getUser().getUserId(), false, false), null, handler);
    }

    private class OperateHandler extends NetworkHandler {

        @Override
        protected void onFailure(Result result) {

            // Every failure, whichever request it belongs to, hides the waiting indicator before
            // the base handler runs.
            switch (result.getActionId()) {
            default:
                hideWaiting();
                super.onFailure(result);
                break;
            }
        }

        @Override
        protected void onSuccess(int actionId, Result result) {
            switch (actionId) {
            case 7013:
                // The waiting indicator is left up on purpose because the flow continues with the
                // 1004 request.
                syncNDEntry();
                break;

            case 1004:
                Object obj = result.getResult();
                // A result that is not an NDEntry still ends the screen with RESULT_OK, but the
                // shared entry is left unchanged.
                if (obj instanceof NDEntry) {
                    NDEntry entry = (NDEntry) obj;
                    Farm.getNDEntry().setValues(entry);
                }

                setResult(RESULT_OK);
                hideWaiting();
                finish();
                break;

            default:
                break;
            }

        }
    }

}
