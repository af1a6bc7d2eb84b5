package cn.com.nd.fishery.gamehelp;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.nd.fishery.R;
import cn.com.nd.fishery.bean.OperateResult;
import cn.com.nd.fishery.global.BaseActivity;
import cn.com.nd.fishery.net.Network;
import cn.com.nd.fishery.net.NetworkHandler;
import cn.com.nd.fishery.net.Result;
import cn.com.nd.fishery.net.Urls;
import cn.com.nd.fishery.util.DialogUtils;
import cn.com.nd.fishery.util.DomUtils;

import org.w3c.dom.Element;

import java.util.List;

/**
 * 系统设置和游戏帮助：设置项（7030）各有开关（7031）；帮助分类（7032）点开看内容（7033）。
 */
public class SystemSetActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ArrayAdapter<Element> options;
    private ArrayAdapter<Element> helps;
    private final NetworkHandler handler = new OperateHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_set);

        options = new ArrayAdapter<Element>(this, 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.system_set_option_item, null);
                    convertView.findViewById(R.id.btn).setOnClickListener(SystemSetActivity.this);
                }
                Element e = getItem(position);
                boolean open = "1".equals(DomUtils.getElementText(e, "Status"));
                ((TextView) convertView.findViewById(R.id.option)).setText(DomUtils.getElementText(e, "Name") + "\n"
                        + getString(R.string.cur_status, getString(open ? R.string.open : R.string.closed)));
                TextView btn = (TextView) convertView.findViewById(R.id.btn);
                btn.setText(open ? R.string.closed : R.string.activate);
                btn.setTag(DomUtils.getElementText(e, "ID"));
                return convertView;
            }
        };
        ((ListView) findViewById(R.id.system_set)).setAdapter(options);

        helps = new ArrayAdapter<Element>(this, 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.text_item, null);
                }
                ((TextView) convertView).setText(DomUtils.getElementText(getItem(position), "Name"));
                return convertView;
            }
        };
        ListView helpList = (ListView) findViewById(R.id.list);
        helpList.setAdapter(helps);
        helpList.setOnItemClickListener(this);
        setClickable(R.id.goBack);

        showWaiting();
        Network.requestAsync(7030, Urls.getSystemSetOption(), null, handler);
        Network.requestAsync(7032, Urls.getSystemHelpOption(), null, handler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn:
            showWaiting();
            Network.requestAsync(7031, Urls.getSystemSet((String) v.getTag()), null, handler);
            break;
        case R.id.goBack:
            finish();
            break;
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        showWaiting();
        int catId = Integer.parseInt(DomUtils.getElementText(helps.getItem(position), "CatId"));
        Network.requestAsync(7033, Urls.getSystemHelpInfo(catId, 1), null, handler);
    }

    private class OperateHandler extends NetworkHandler {

        @Override
        @SuppressWarnings("unchecked")
        protected void onSuccess(int actionId, Result result) {
            hideWaiting();
            switch (actionId) {
            case 7030:
                options.clear();
                options.addAll((List<Element>) result.getResult());
                break;
            case 7031:
                // 切换后重新读设置
                Network.requestAsync(7030, Urls.getSystemSetOption(), null, handler);
                break;
            case 7032:
                helps.clear();
                helps.addAll((List<Element>) result.getResult());
                break;
            case 7033:
                OperateResult or = (OperateResult) result.getResult();
                DialogUtils.info(SystemSetActivity.this, or.get("Name"), or.get("Content"), null);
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
