/*
 * Builds a four-tab leaderboard screen in which every tab hosts the same FriendsTopActivity and
 * differs only in the PHBType value sent under TAB_TYPE. onCreate must set the layout before
 * initTabs fetches the TabHost, and it opens on the "complex" tab.
 */
package cn.com.nd.fishery.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TabHost;
import android.widget.TextView;

import cn.com.nd.fishery.R;
import cn.com.nd.fishery.definition.PHBType;
import cn.com.nd.fishery.global.BaseTabActivity;
import cn.com.nd.fishery.sdk.TabSpecAdapter;

public class FriendsTopTabActivity extends BaseTabActivity {
	
	
	/**
	 * Intent extra key that carries the ranking type value from each tab to FriendsTopActivity.
	 */
	public static final String TAB_TYPE = "phbType";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.friend_top_tab);
		// The tag must equal one of the tab spec tags created in initTabs ("complex", "grade",
		// "money", "heart"), or no tab is selected by it.
		initTabs("complex");
	}
	
	private void initTabs(String tag) {
		TabHost tabHost = this.getTabHost();
		LayoutInflater li = LayoutInflater.from(this);
		TextView complex = (TextView) li.inflate(R.layout.tab_textview, null);
		complex.setText("综合");
		TextView money = (TextView) li.inflate(R.layout.tab_textview, null);		
		money.setText("金币");
		TextView grade = (TextView) li.inflate(R.layout.tab_textview, null);		
		grade.setText("等级");
		TextView heart = (TextView) li.inflate(R.layout.tab_textview, null);		
		heart.setText("达人");
		
		
		// The order of the addTab calls fixes the tab positions (complex, grade, money, heart).
		// The indicator views above are inflated in a different order, which does not affect
		// placement.
		Intent intent = new Intent(this.getBaseContext(), FriendsTopActivity.class);
		intent.putExtra(TAB_TYPE,PHBType.COMPOS.value);
		tabHost.addTab(TabSpecAdapter.setIndicatorView(tabHost.newTabSpec("complex"),complex,"综合").setContent(intent));
		
		Intent intentGrade = new Intent(this.getBaseContext(), FriendsTopActivity.class);
		intentGrade.putExtra(TAB_TYPE,PHBType.EXP_LEVEL.value);		
		tabHost.addTab(TabSpecAdapter.setIndicatorView(tabHost.newTabSpec("grade"),grade,"等级").setContent(intentGrade));
		
		Intent intentMoney = new Intent(this.getBaseContext(), FriendsTopActivity.class);
		intentMoney.putExtra(FriendsTopTabActivity.TAB_TYPE,PHBType.G_MONEY.value);			
		tabHost.addTab(TabSpecAdapter.setIndicatorView(tabHost.newTabSpec("money"),money,"金币").setContent(intentMoney));
		
		Intent intentHeart = new Intent(this.getBaseContext(), FriendsTopActivity.class);
		intentHeart.putExtra(FriendsTopTabActivity.TAB_TYPE,PHBType.LOVE_VALUE.value);		
		tabHost.addTab(TabSpecAdapter.setIndicatorView(tabHost.newTabSpec("heart"),heart,"达人").setContent(intentHeart));

		tabHost.setCurrentTabByTag(tag);
	}
	
}
