/*
 * Registration screen for the entry account. On opening it requests a suggested name (7011) and
 * puts it in the name field. On submit it checks the name and both password fields, then sends a
 * bind request (7012). When that succeeds it chains a user-info request (1004), copies the NDEntry
 * result into Farm's shared entry and finishes with RESULT_OK, which NDEntryLogin passes on. One
 * OperateHandler routes all three responses by action id.
 */
package cn.com.nd.fishery.ndentry;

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

public class NDEntryRegister extends BaseActivity {

    private Handler handler;
    private EditText nameV, pwd1V, pwd2V;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ndentry_register);

        nameV = (EditText) findViewById(R.id.name);
        pwd1V = (EditText) findViewById(R.id.pwd1);
        pwd2V = (EditText) findViewById(R.id.pwd2);

        findViewById(R.id.goBack).setOnClickListener(this);
        findViewById(R.id.register).setOnClickListener(this);

        handler = new OperateHandler();
        // The indicator shown here is hidden either by the 7011 success branch or by onFailure, so
        // the screen waits until the suggested name arrives or the request fails.
        showWaiting();
        Network.requestAsync(7011, Urls.getGetNew91Entry(), null, handler);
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

        default:
            break;
        }
    }

    private void register() {
        String name = nameV.getText().toString();
        String pwd1 = pwd1V.getText().toString();
        String pwd2 = pwd2V.getText().toString();

        // Checks run in order and the first failure shows its toast. The name must be non-empty
        // and not only whitespace. The first password must be 7 to 12 characters inclusive (6 is
        // rejected, 12 is accepted), and the confirmation must be non-empty and equal to it.
        if (StringUtils.isEmpty(name)) {
            Farm.toast(R.string.input_entry);
        } else if (StringUtils.isBlank(name)) {
            Farm.toast(R.string.entry_unnull);
        } else if (StringUtils.isEmpty(pwd1)) {
            Farm.toast(R.string.input_pwd);
        } else if (pwd1.length() < 7 || pwd1.length() > 12) {
            Farm.toast(R.string.pws_limit);
        } else if (StringUtils.isEmpty(pwd2)) {
            Farm.toast(R.string.input_pwd_check);
        } else if (!pwd1.equals(pwd2)) {
            Farm.toast(R.string.pwd_diffent);
        } else {
            getWaiting().setBlur(false).setTipResource(R.string.registering).showWaiting();
            // Only pwd1 is sent because the earlier check guarantees pwd2 equals it; the name is
            // trimmed first.
            Network.requestAsync(7012, Urls.getBind91Entry(name.trim(), pwd1), null, handler);
        }
    }

    private void syncNDEntry() {
        Network.requestAsync(1004, Urls.getUserInfoUrl(Farm.getUser().getUserId(), false, false), null, handler);
    }

    private class OperateHandler extends NetworkHandler {

        @Override
        protected void onFailure(Result result) {
            // Any failure hides the indicator, including a failure of the initial 7011 request;
            // the user can then type a name by hand.
            hideWaiting();
            super.onFailure(result);
        }

        @Override
        protected void onSuccess(int actionId, Result result) {
            switch (actionId) {
            case 7011:
                Object obj = result.getResult();
                // A non-String result leaves the name field as it was.
                if(obj instanceof String)
                {
                    nameV.setText((String) obj);
                }
                hideWaiting();
                break;

            case 7012:
                // The indicator stays visible because the flow continues with the 1004 request.
                syncNDEntry();
                break;
            case 1004:
                Object account = result.getResult();
                // Even without an NDEntry result the screen finishes with RESULT_OK, leaving the
                // shared entry as it was.
                if (account instanceof NDEntry) {
                    NDEntry entry = (NDEntry) account;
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
