/*
 * Hosts three tabs: the ordinary message list, the friend-trumpet list and the server-trumpet
 * list. It runs full screen with no title bar. The static startActivity puts the wanted tab tag
 * into the "extra_tab" extra; onCreate reads it back and passes it to initTabs, which builds the
 * tabs and then selects that tag.
 */
package cn.com.nd.fishery.message;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import cn.com.nd.fishery.R;
import cn.com.nd.fishery.sdk.TabSpecAdapter;

//！站内信喇叭列表
public class MessageScreenTab extends TabActivity {

	public static String TAB_MESSAGE_HEADER_NAME = "TAB_MESSAGE_HEADER_NAME";
	public static String TAB_FRIEND_TRUMPET = "TAB_FRIEND_TRUMPET";
	public static String TAB_SERVER_TRUMPET = "TAB_SERVER_TRUMPET";

	private static String EXTRA_TAB = "extra_tab";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, which is why this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.message_tab);

		Intent i = getIntent();
		// It stays null when no intent or no extra arrives; initTabs still receives it.
		String tab = null;

		if (i != null) {
			tab = i.getStringExtra(EXTRA_TAB);
		}

		initTabs(tab);
	}
    //！开始
	public static void startActivity(Activity act, String tab) {

		Intent intent = new Intent(act, MessageScreenTab.class);
		// Callers pass one of the three TAB_ constants so that the tag matches a tab added in
		// initTabs.
		intent.putExtra(EXTRA_TAB, tab);

		act.startActivity(intent);
	}

	private void initTabs(String tag) {

		TabHost tabHost = getTabHost();

		String messageTitle = getString(R.string.message_header_name);
		String friendTitle = getString(R.string.s_friend_trumpet);
		String serverTitle = getString(R.string.s_server_trumpet);

		LayoutInflater li = LayoutInflater.from(this);

		// Each tab gets its own inflated label, because one view cannot be the indicator of two
		// tabs.
		TextView messageLabel = (TextView) li.inflate(R.layout.tab_textview, null);
		messageLabel.setText(messageTitle);
		TextView friendLabel = (TextView) li.inflate(R.layout.tab_textview, null);
		friendLabel.setText(friendTitle);
		TextView serverLabel = (TextView) li.inflate(R.layout.tab_textview, null);
		serverLabel.setText(serverTitle);

		//! 普通信息邮箱
		Intent intent = new Intent(this.getBaseContext(), MessageScreen.class);
		TabSpec tabSpec = tabHost.newTabSpec(TAB_MESSAGE_HEADER_NAME);
		tabSpec = TabSpecAdapter.setIndicatorView(tabSpec, messageLabel, messageTitle);
		tabHost.addTab(tabSpec.setContent(intent));

		// 好友喇叭
		Intent friendIntent = new Intent(this.getBaseContext(), FriendTrumpet.class);
		tabHost.addTab(TabSpecAdapter.setIndicatorView(tabHost.newTabSpec(TAB_FRIEND_TRUMPET), friendLabel, friendTitle).setContent(friendIntent));

		// 官方喇叭
		Intent serverIntent = new Intent(this.getBaseContext(), ServerTrumpet.class);
		tabHost.addTab(TabSpecAdapter.setIndicatorView(tabHost.newTabSpec(TAB_SERVER_TRUMPET), serverLabel, serverTitle).setContent(serverIntent));

		// Set the default tab.
		tabHost.setCurrentTabByTag(tag);
	}
}
