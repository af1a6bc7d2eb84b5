/*
 * Shows the player's tasks in three tabs that share one list. Each tab change sends action 1028
 * with that tab's GTaskType, and the handler fills the list only if the reply still belongs to the
 * selected tab. Tapping an acceptable or unfinished task asks for confirmation and then sends 1029
 * (accept) or 1030 (finish); a finished task only shows its details. Both of those replies reload
 * the current tab, and 1030 also writes the returned money and experience into the shared user
 * before showing what was earned.
 */
package cn.com.nd.fishery.gtask;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.com.nd.fishery.R;
import cn.com.nd.fishery.bean.Callback;
import cn.com.nd.fishery.bean.OperateResult;
import cn.com.nd.fishery.bean.User;
import cn.com.nd.fishery.global.BaseTabActivity;
import cn.com.nd.fishery.global.Farm;
import cn.com.nd.fishery.net.Network;
import cn.com.nd.fishery.net.NetworkHandler;
import cn.com.nd.fishery.net.Result;
import cn.com.nd.fishery.net.Urls;
import cn.com.nd.fishery.sdk.TabSpecAdapter;
import cn.com.nd.fishery.util.DialogUtils;
import cn.com.nd.fishery.util.DomUtils;

import org.w3c.dom.Element;

import java.util.List;

/**
 * 任务：可接受、未完成、已完成三个标签页（1028）；点开一个任务接受（1029）或完成（1030），完成后得到奖励的金币和经验。
 */
public class GTaskScreen extends BaseTabActivity implements TabHost.OnTabChangeListener,
        AdapterView.OnItemClickListener {

    /** 标签页的名字和没有任务时的提示，按 GTaskType 的顺序 */
    private static final int[] TITLES = {R.string.task_acceptable, R.string.task_unfinish, R.string.task_finished};
    /**
     * Indexed by GTaskType.ordinal() like TITLES, so both arrays must keep the enum's order and
     * length.
     */
    private static final int[] EMPTY = {R.string.task_no_acceptable, R.string.task_no_unfinish,
            R.string.task_no_finished};

    /**
     * Holds the raw Item elements of the current tab's 1028 reply; getView reads their Name and
     * Des children.
     */
    private ArrayAdapter<Element> adapter;
    private TextView emptyV;
    /**
     * The tab currently shown; load() sends it, and the 1028 handler compares each reply against
     * it.
     */
    private GTaskType type;
    private final NetworkHandler handler = new OperateHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tasks);

        // Layout resource 0 is passed because getView inflates task_item itself instead of using
        // ArrayAdapter's default view.
        adapter = new ArrayAdapter<Element>(this, 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.task_item, null);
                }
                Element t = getItem(position);
                ((TextView) convertView.findViewById(R.id.name)).setText(DomUtils.getElementText(t, "Name"));
                ((TextView) convertView.findViewById(R.id.itemInfo)).setText(DomUtils.getElementText(t, "Des"));
                return convertView;
            }
        };
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        emptyV = (TextView) findViewById(R.id.empty);
        findViewById(R.id.goBack).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // 三个标签页共用一个列表，切换标签页时按类型重新读
        TabHost tabHost = getTabHost();
        LayoutInflater li = LayoutInflater.from(this);
        // Tab tags are the enum names so onTabChanged can map them back with valueOf; every tab
        // points at the same R.id.task content.
        for (GTaskType t : GTaskType.values()) {
            TextView title = (TextView) li.inflate(R.layout.tab_textview, null);
            title.setText(TITLES[t.ordinal()]);
            tabHost.addTab(TabSpecAdapter.setIndicatorView(tabHost.newTabSpec(t.name()), title,
                    getString(TITLES[t.ordinal()])).setContent(R.id.task));
        }
        tabHost.setOnTabChangedListener(this);
        // Loads the initially selected tab, because setting the listener does not itself report
        // the tab that is already current.
        onTabChanged(tabHost.getCurrentTabTag());
    }

    public void onTabChanged(String tabId) {
        type = GTaskType.valueOf(tabId);
        load();
    }

    private void load() {
        // The type goes both into the URL and in as the additional object, so the reply can be
        // matched to the tab that asked for it.
        Network.requestAsync(1028, Urls.getGetGtask(1, type), type, handler);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Element t = adapter.getItem(position);
        final String taskId = DomUtils.getElementText(t, "TaskID");
        // Every tab uses the same preview text: the description, then the finish label with the
        // MoneyG and Exp rewards, each defaulting to 0 when the element is missing.
        String msg = DomUtils.getElementText(t, "Des") + "\n" + getString(R.string.task_finish)
                + getString(R.string.notice_get_money, DomUtils.getElementIntValue(t, "MoneyG", 0))
                + getString(R.string.notice_get_exp, DomUtils.getElementIntValue(t, "Exp", 0));
        if (type == GTaskType.FINISHED) {
            DialogUtils.info(this, DomUtils.getElementText(t, "Name"), msg, null);
        } else {
            // Any tab other than FINISHED is either ACCEPTABLE (accept, 1029) or UNFINISHED
            // (finish, 1030); the flag is final so the callback can read it.
            final boolean accept = type == GTaskType.ACCEPTABLE;
            DialogUtils.confirm(this, DomUtils.getElementText(t, "Name"), msg,
                    getString(accept ? R.string.task_accept : R.string.task_finish), getString(R.string.cancel),
                    new Callback<Boolean>() {
                        public void run(Boolean ok) {
                            if (ok) {
                                // No additional object is needed, because the handler answers both
                                // actions by reloading whatever tab is current.
                                Network.requestAsync(accept ? 1029 : 1030, accept ? Urls.getAcceptGtask(taskId)
                                        : Urls.getFinishGtask(taskId), null, handler);
                            }
                        }
                    });
        }
    }

    private class OperateHandler extends NetworkHandler {

        @Override
        @SuppressWarnings("unchecked")
        protected void onSuccess(int actionId, Result result) {
            switch (actionId) {
            case 1028:
                // 只显示当前标签页的结果
                if (result.getAdditional() == type) {
                    adapter.clear();
                    adapter.addAll((List<Element>) result.getResult());
                    // The empty text is chosen per tab and shown only when the reply had no items.
                    emptyV.setText(EMPTY[type.ordinal()]);
                    emptyV.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                }
                break;
            case 1029:
                load();
                break;
            case 1030:
                OperateResult or = (OperateResult) result.getResult();
                User user = Farm.getUser();
                // MoneyG and Experience from the reply overwrite the stored user's values, while
                // EarnGold and EarnExp only feed the toast.
                user.setMoneyG(or.getMoneyG());
                user.setExperience(or.getExperience());
                Farm.toast(getString(R.string.task_finished) + getString(R.string.notice_get_money, or.getEarnGold())
                        + getString(R.string.notice_get_exp, or.getEarnExp()));
                load();
                break;
            }
        }
    }
}
