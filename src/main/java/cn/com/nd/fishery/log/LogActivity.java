/*
 * Shows three log tabs for friend, own and system logs, each running its own activity inside a
 * TabHost, and opens on the tab named in the launching intent. startActivity stores a tab tag
 * under EXTRA_TAB; onCreate reads it and passes it to initTabs. initTabs builds each indicator
 * from the same text layout, adds the three tabs in a fixed order, and finally selects the tab
 * whose tag matches.
 */
package cn.com.nd.fishery.log;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TabHost;
import android.widget.TextView;

import cn.com.nd.fishery.R;
import cn.com.nd.fishery.global.BaseTabActivity;
import cn.com.nd.fishery.sdk.TabSpecAdapter;

public class LogActivity extends BaseTabActivity {
    /**
     * The extra key shared by startActivity, which writes it, and onCreate, which reads it.
     */
    private static String EXTRA_TAB = "extra_tab";

    /**
     * Tab tags; passing one of these to startActivity picks the tab that opens.
     */
    public static final String TAB_FRIEND = "TAB_FRIEND";
    public static final String TAB_MY = "TAB_MY";
    public static final String TAB_SYSTEM = "TAB_SYSTEM";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.log);
        Intent i = getIntent();
        // Stays null if there is no intent or the extra is missing.
        String tab = null;
        if (i != null) {
            tab = i.getStringExtra(EXTRA_TAB);
        }
        initTabs(tab);
    }

    private void initTabs(String tab) {
        TabHost tabHost = getTabHost();
        LayoutInflater li = LayoutInflater.from(this);

        Intent intent;
        TabHost.TabSpec tabSpec;

        // Each tab gets its own inflated view, since a view can have only one parent.
        TextView friendLog = (TextView) li.inflate(R.layout.tab_textview, null);
        String friendTitle = getString(R.string.txt_tab_friend);
        friendLog.setText(friendTitle);
        TextView myLog = (TextView) li.inflate(R.layout.tab_textview, null);
        String myTitle = getString(R.string.txt_tab_my);
        myLog.setText(myTitle);
        TextView systemLog = (TextView) li.inflate(R.layout.tab_textview, null);
        String systemTitle = getString(R.string.txt_tab_system);
        systemLog.setText(systemTitle);

        // Each tab's content is an intent naming the activity the TabHost runs inside it.
        intent = new Intent(this.getBaseContext(), LogTab1.class);
        tabSpec = tabHost.newTabSpec(TAB_FRIEND);
        tabHost.addTab(TabSpecAdapter.setIndicatorView(tabSpec, friendLog, friendTitle).setContent(intent));

        intent = new Intent(this.getBaseContext(), LogTab2.class);
        tabSpec = tabHost.newTabSpec(TAB_MY);
        tabHost.addTab(TabSpecAdapter.setIndicatorView(tabSpec, myLog, myTitle).setContent(intent));

        intent = new Intent(this.getBaseContext(), LogTab3.class);
        tabSpec = tabHost.newTabSpec(TAB_SYSTEM);
        tabHost.addTab(TabSpecAdapter.setIndicatorView(tabSpec, systemLog, systemTitle).setContent(intent));

        // The tab is chosen by tag only after all three tabs have been added, so the tag must
        // match one of TAB_FRIEND, TAB_MY or TAB_SYSTEM.
        tabHost.setCurrentTabByTag(tab); //设置默认的tab
    }

    /**
     * Helper for callers: the tab tag travels under EXTRA_TAB so that onCreate can restore it.
     */
    public static void startActivity(Activity act, String tab) {
        Intent intent = new Intent(act, LogActivity.class);
        intent.putExtra(EXTRA_TAB, tab);
        act.startActivity(intent);
    }
}
