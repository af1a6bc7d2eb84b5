/*
 * Shows a player's profile from the Person in the intent extra and, only when that Person is a
 * User, lets the player edit nickname and head picture and manage the NDEntry account. The own
 * flag set in onCreate decides which views are shown, which clicks are wired and whether
 * feeReceiver is registered, and onDestroy reads the same flag to unregister it. headId is shared
 * state: the head picker dialog changes it, and Save sends it with the trimmed nickname. Network
 * replies come back to OperateHandler keyed by action id (1007 save, 4006 payment list), each
 * preceded by showWaiting and followed by hideWaiting.
 */
package cn.com.nd.fishery.userinfo;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.nd.fishery.R;
import cn.com.nd.fishery.bean.OperateResult;
import cn.com.nd.fishery.bean.Person;
import cn.com.nd.fishery.bean.User;
import cn.com.nd.fishery.definition.Images;
import cn.com.nd.fishery.definition.ResMap;
import cn.com.nd.fishery.global.BaseActivity;
import cn.com.nd.fishery.global.Farm;
import cn.com.nd.fishery.logic.Loader;
import cn.com.nd.fishery.ndentry.NDEntry;
import cn.com.nd.fishery.ndentry.SMSPayActivity;
import cn.com.nd.fishery.net.Network;
import cn.com.nd.fishery.net.NetworkHandler;
import cn.com.nd.fishery.net.Result;
import cn.com.nd.fishery.net.Urls;
import cn.com.nd.fishery.util.DialogUtils;
import cn.com.nd.fishery.util.DomUtils;

import org.w3c.dom.Element;

import java.util.List;

/**
 * 玩家资料（extra "person"）：头像、昵称、等级经验、金币、手机。自己的资料（User）还能改昵称和头像（1007），
 * 并管理 NDEntry 账号：登录或注册、话费充值、充值记录（4006）；好友的资料（Friend）只能看。
 */
public class UserInfoScreen extends BaseActivity {

    /** 选头像时每页的位置 */
    private static final int[] HEAD_POSITIONS = {R.id.user_pic_position01, R.id.user_pic_position02,
            R.id.user_pic_position03, R.id.user_pic_position04, R.id.user_pic_position05, R.id.user_pic_position06};

    private boolean own;
    private int headId;
    /**
     * Zero-based page of the head picker; slot i on page p shows head p * HEAD_POSITIONS.length +
     * i.
     */
    private int headPage;
    private ImageView headV;
    private EditText nickV;
    /**
     * Created anew each time showHeads runs; the picker clicks dismiss the latest one.
     */
    private Dialog headDialog;
    private final NetworkHandler handler = new OperateHandler();

    /** 鱼塘同步了 NDEntry 账号后刷新余额 */
    private final BroadcastReceiver feeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showEntry();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info);

        // The cast assumes the extra is a Person; own then picks the editable mode, and headId
        // starts from the person's current head.
        Person person = (Person) getIntent().getSerializableExtra("person");
        own = person instanceof User;
        headId = person.getHeadId();
        headV = (ImageView) findViewById(R.id.user_headerPic);
        headV.setImageResource(Images.getHeadImage(headId));
        nickV = (EditText) findViewById(R.id.user_nickname);
        nickV.setText(person.getNickName());
        nickV.setEnabled(own);
        ((TextView) findViewById(R.id.user_expLevel)).setText(getString(R.string.f_exp_level, person.getExpLevel()));
        ((TextView) findViewById(R.id.user_experience)).setText(getString(R.string.f_exp, person.getExperience()));
        ((TextView) findViewById(R.id.user_moneyg)).setText(getString(R.string.f_gmoney, person.getMoneyG()));
        ((TextView) findViewById(R.id.user_mobilePhone)).setText(person.getMobilePhone());

        if (own) {
            setClickable(R.id.user_headerPic, R.id.save, R.id.login, R.id.entry_sms_pay, R.id.detail);
            // Registered only for the own profile; onDestroy checks own again so register and
            // unregister stay paired.
            registerReceiver(feeReceiver, new IntentFilter("cn.com.cn.action.update_user_fee"));
        } else {
            // Phone, account area and Save are hidden for a friend, and their clicks are never
            // wired.
            findViewById(R.id.phone_layout).setVisibility(View.GONE);
            findViewById(R.id.entry_layout).setVisibility(View.GONE);
            findViewById(R.id.save).setVisibility(View.GONE);
        }
        setClickable(R.id.goBack);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从登录、注册回来时账号可能变了
        if (own) {
            showEntry();
        }
    }

    @Override
    protected void onDestroy() {
        if (own) {
            unregisterReceiver(feeReceiver);
        }
        super.onDestroy();
    }

    /**
     * Reads the current NDEntry on each call rather than caching it, so a login done in another
     * screen shows up; the name falls back to a login prompt and the button label flips between
     * login and logout by hasBinded.
     */
    private void showEntry() {
        NDEntry entry = Farm.getNDEntry();
        ((TextView) findViewById(R.id.entry_name)).setText(entry.hasBinded() ? entry.getName()
                : getString(R.string.please_login));
        ((TextView) findViewById(R.id.balance)).setText(String.valueOf(entry.getMoneyF()));
        ((TextView) findViewById(R.id.login)).setText(entry.hasBinded() ? R.string.entry_logingout
                : R.string.entry_login);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.user_headerPic:
            showHeads();
            break;
        case R.id.user_pic_priviewPage:
        case R.id.user_pic_nextPage:
            // Page count rounds up: with 14 heads over 6 slots, (14 + 5) / 6 = 3 pages.
            int pages = (ResMap.HEADS.length + HEAD_POSITIONS.length - 1) / HEAD_POSITIONS.length;
            // Next adds 1 and previous adds pages - 1, so both wrap inside 0..pages-1 without
            // going negative; with 3 pages, previous from page 0 gives (0 + 2) % 3 = 2.
            headPage = (headPage + (v.getId() == R.id.user_pic_nextPage ? 1 : pages - 1)) % pages;
            showHeadPage();
            break;
        case R.id.user_pic_goBack:
            headDialog.dismiss();
            break;
        case R.id.save:
            String nick = nickV.getText().toString();
            // Nothing is sent when the nickname fails Loader.matchesText; the head chosen in the
            // picker goes along as headId.
            if (Loader.matchesText(nick)) {
                showWaiting();
                Network.requestAsync(1007, Urls.getUserInfoSettingUrl(nick.trim(), headId), null, handler);
            }
            break;
        case R.id.login:
            // 已登录时是切换账号
            startActivity(new Intent("cn.com.nd.fishery.ndentry_login"));
            break;
        case R.id.entry_sms_pay:
            startActivity(new Intent(this, SMSPayActivity.class));
            break;
        case R.id.detail:
            showWaiting();
            // Asks for the first page of this user's payment records, Urls.PAGE_SIZE rows;
            // OperateHandler lists the reply.
            Network.requestAsync(4006, Urls.getGetPaymentList(Farm.getUser().getUserId(), 1, Urls.PAGE_SIZE), null,
                    handler);
            break;
        case R.id.goBack:
            finish();
            break;
        default:
            // 选中一个头像
            for (int i = 0; i < HEAD_POSITIONS.length; i++) {
                if (v.getId() == HEAD_POSITIONS[i]) {
                    headId = headPage * HEAD_POSITIONS.length + i;
                    headV.setImageResource(Images.getHeadImage(headId));
                    headDialog.dismiss();
                }
            }
            break;
        }
    }

    private void showHeads() {
        headDialog = new Dialog(this);
        headDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        headDialog.setContentView(R.layout.user_pic_setting);
        // Listeners point back to this activity's onClick, which is why the picker ids are handled
        // there.
        for (int id : HEAD_POSITIONS) {
            headDialog.findViewById(id).setOnClickListener(this);
        }
        headDialog.findViewById(R.id.user_pic_priviewPage).setOnClickListener(this);
        headDialog.findViewById(R.id.user_pic_nextPage).setOnClickListener(this);
        headDialog.findViewById(R.id.user_pic_goBack).setOnClickListener(this);
        // Opens on the page that holds the current head: headId 8 gives page 8 / 6 = 1.
        headPage = headId / HEAD_POSITIONS.length;
        showHeadPage();
        headDialog.show();
    }

    private void showHeadPage() {
        for (int i = 0; i < HEAD_POSITIONS.length; i++) {
            int id = headPage * HEAD_POSITIONS.length + i;
            ImageView v = (ImageView) headDialog.findViewById(HEAD_POSITIONS[i]);
            // Slots past the last head become INVISIBLE rather than GONE, so the last page keeps
            // its grid layout.
            v.setVisibility(id < ResMap.HEADS.length ? View.VISIBLE : View.INVISIBLE);
            if (id < ResMap.HEADS.length) {
                v.setImageResource(Images.getHeadImage(id));
            }
        }
    }

    /**
     * Handles the replies to requests made from onClick; every path hides the waiting indicator
     * first.
     */
    private class OperateHandler extends NetworkHandler {

        @Override
        @SuppressWarnings("unchecked")
        protected void onSuccess(int actionId, Result result) {
            hideWaiting();
            switch (actionId) {
            case 1007:
                // 鱼塘拿的就是 Farm.getUser()，回到前台时重新读昵称和头像
                OperateResult or = (OperateResult) result.getResult();
                // The server's reply, not the typed text, becomes the nickname and head of the
                // shared User; finish then returns to the caller.
                Farm.getUser().setNickName(or.get("NickName"));
                Farm.getUser().setHeadId(or.getInt("HeadId"));
                finish();
                break;
            case 4006:
                StringBuilder sb = new StringBuilder();
                // Each Element becomes one payment_des line from its Time, RMB and Status text;
                // with no elements the dialog shows payment_empty instead.
                for (Element e : (List<Element>) result.getResult()) {
                    sb.append(getString(R.string.payment_des, DomUtils.getElementText(e, "Time"),
                            DomUtils.getElementText(e, "RMB"), DomUtils.getElementText(e, "Status"))).append('\n');
                }
                DialogUtils.info(UserInfoScreen.this, getString(R.string.payment_list),
                        sb.length() > 0 ? sb : getString(R.string.payment_empty), null);
                break;
            }
        }

        @Override
        protected void onFailure(Result result) {
            hideWaiting();
            super.onFailure(result);
        }
    }
}
