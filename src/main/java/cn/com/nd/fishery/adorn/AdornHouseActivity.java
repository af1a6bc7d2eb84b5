package cn.com.nd.fishery.adorn;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.nd.android.util.Utils;
import cn.com.nd.fishery.R;
import cn.com.nd.fishery.bean.Callback;
import cn.com.nd.fishery.bean.OperateResult;
import cn.com.nd.fishery.bean.PackageItem;
import cn.com.nd.fishery.definition.Images;
import cn.com.nd.fishery.definition.ItemType;
import cn.com.nd.fishery.global.Farm;
import cn.com.nd.fishery.net.Network;
import cn.com.nd.fishery.net.NetworkHandler;
import cn.com.nd.fishery.net.Result;
import cn.com.nd.fishery.net.Urls;
import cn.com.nd.fishery.shop.ShopScreen;
import cn.com.nd.fishery.util.DialogUtils;
import cn.com.nd.game.app.WareShelfActivity;

import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * 装饰屋：自己的装饰（1025，使用中、未使用或已过期），点一个预览，再点“使用”把它换成池塘的背景（1024）；
 * 道具屋：自己的道具（3006），点一个选数量使用（3003）；还可以去商店的装饰页。
 */
public class AdornHouseActivity extends WareShelfActivity {
    private static final int[] STATUS = {0, R.string.adorn_used, R.string.adorn_idle, R.string.adorn_Expired};
    private List<OperateResult> adorns = new ArrayList<OperateResult>(); // ItemID, Name, Status, ExpiredTime
    private List<PackageItem> props = new ArrayList<PackageItem>();
    private boolean propHouse; // 正在看道具屋
    private OperateResult selected; // 预览过的装饰
    private TextView emptyV;
    private AdornHandler handler = new AdornHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adorn);
        emptyV = (TextView) findViewById(R.id.empty);
        setClickable(R.id.prop_house, R.id.use, R.id.shop, R.id.goBack);
        load();
    }

    private void load() {
        showWaiting();
        if (propHouse) {
            Network.requestAsync(3006, Urls.getGetPropItem(), null, handler);
        } else {
            Network.requestAsync(1025, Urls.getAdornItem(), null, handler);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        load(); // 从商店回来
    }

    @Override
    protected View inflateItemView(LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.adorn_item, null);
        v.setOnClickListener(this);
        return v;
    }

    @Override
    protected void pushViewValue(View view, int itemIndex) {
        ImageView image = (ImageView) view.findViewById(R.id.item_image);
        TextView name = (TextView) view.findViewById(R.id.name);
        TextView info = (TextView) view.findViewById(R.id.ExpiredTime);
        if (propHouse) {
            PackageItem p = props.get(itemIndex);
            image.setImageBitmap(Images.loadBitmap(p.getItemType(), p.getItemId()));
            name.setText(p.getItemName());
            info.setText(getString(R.string.item_total_num, p.getItemNum()));
        } else {
            OperateResult a = adorns.get(itemIndex);
            image.setImageBitmap(Images.loadBitmap(ItemType.ADORN.value, a.getItemId()));
            name.setText(a.get("Name"));
            info.setText(STATUS[a.getInt("Status")]);
        }
        view.setTag(itemIndex);
    }

    @Override
    public void onPageIndexChanged(int preIndex, int curIndex, int total, boolean reload) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goBack:
                finish();
                break;
            case R.id.shop:
                ShopScreen.startActivityForResult(this, 1, ShopScreen.TAB_ADORN);
                break;
            case R.id.prop_house: // 装饰和道具之间切换
                propHouse = !propHouse;
                ((TextView) v).setText(propHouse ? R.string.txt_adorn : R.string.prop_house);
                findViewById(R.id.use).setVisibility(propHouse ? View.INVISIBLE : View.VISIBLE);
                load();
                break;
            case R.id.use:
                if (selected != null) {
                    showWaiting();
                    Network.requestAsync(1024, Urls.getUseBackGround(selected.getItemId()), selected, handler);
                }
                break;
            default: // 一格
                int i = (Integer) v.getTag();
                if (propHouse) {
                    useProp(props.get(i));
                } else {
                    selected = adorns.get(i);
                    DialogUtils.infoForAdorn(this, Images.loadBitmap(ItemType.BACKGROUND.value, selected.getItemId()),
                            selected.get("Name") + "  " + getString(STATUS[selected.getInt("Status")]) + "  "
                                    + selected.get("ExpiredTime"), null);
                }
                break;
        }
    }

    private void useProp(final PackageItem p) {
        DialogUtils.prompt(this, p.getItemName(), "1", new Callback<String>() {
            @Override
            public void run(String result) {
                if (result != null) {
                    int n = Utils.getInteger(result.trim(), 0);
                    if (n < 1 || n > p.getItemNum()) {
                        Farm.toast(R.string.storage_num_error);
                    } else {
                        showWaiting();
                        Network.requestAsync(3003, Urls.getUseProp(p.getItemId(), n), null, handler);
                    }
                }
            }
        });
    }

    private void showShelf(int total) {
        emptyV.setVisibility(total == 0 ? View.VISIBLE : View.GONE);
        setWareShelfNum(total, 0);
    }

    private class AdornHandler extends NetworkHandler {
        @SuppressWarnings("unchecked")
        @Override
        protected void onSuccess(int actionId, Result result) {
            hideWaiting();
            switch (actionId) {
                case 1025:
                    adorns.clear();
                    for (Element e : (List<Element>) result.getResult()) {
                        adorns.add(OperateResult.fromElement(e));
                    }
                    showShelf(adorns.size());
                    break;
                case 3006:
                    props = (List<PackageItem>) result.getResult();
                    showShelf(props.size());
                    break;
                case 1024: // 池塘换了背景，回去时重画
                    Farm.getUser().setBackGroundImageId(((OperateResult) result.getAdditional()).getItemId());
                    setResult(RESULT_OK);
                    load();
                    break;
                case 3003:
                    OperateResult or = (OperateResult) result.getResult();
                    Farm.getUser().setMoneyG(or.getMoneyG());
                    Farm.setPackageDirty(true);
                    Farm.toast(getString(R.string.gain_money, or.getEarnGold()));
                    load();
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
