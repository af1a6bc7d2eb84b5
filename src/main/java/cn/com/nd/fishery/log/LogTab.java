/*
 * Shows one of three paged log lists (friend operate logs, the user's own operate logs and system
 * notices) and lets the user page through them. onCreate binds the back button and the four paging
 * buttons to one click listener and gives each kind its own PageInfo. It then calls the subclass
 * hook onInitListDatas to load the first list. Each loader either redraws cached logs, or records
 * the wanted page index and sends an async request tagged with {pageIndex, pageFlag}.
 * OperateHandler passes the reply to updateLogs, which stores it in the matching PageInfo and
 * redraws through setloglist.
 */
package cn.com.nd.fishery.log;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.nd.fishery.R;
import cn.com.nd.fishery.bean.BaseLog;
import cn.com.nd.fishery.bean.OperateLog;
import cn.com.nd.fishery.bean.OperateLogs;
import cn.com.nd.fishery.bean.SystemLog;
import cn.com.nd.fishery.bean.SystemLogs;
import cn.com.nd.fishery.friend.FriendFarmActivity;
import cn.com.nd.fishery.global.BaseActivity;
import cn.com.nd.fishery.net.Network;
import cn.com.nd.fishery.net.NetworkHandler;
import cn.com.nd.fishery.net.Result;
import cn.com.nd.fishery.net.Urls;
import cn.com.nd.fishery.util.PageInfo;
import cn.com.nd.fishery.util.U;

import java.util.List;

public abstract class LogTab extends BaseActivity{
	protected static final int LOG_FRIEND =1;
	protected static final int LOG_MY =2;
	protected static final int LOG_SYSTEM =3;
	/**
	 * Not final and shared by all instances. It is copied into each PageInfo in onCreate and also
	 * sent as the page size in every request URL, so the two must agree.
	 */
	protected static int PAGE_SIZE=10;
	protected ListView list;
	protected View nextRightButton, prevLeftButton, lastLeftButton, lastRightButton;
    protected TextView pagetxt;
    protected TextView goback;
    /**
     * Set on the first network load of friend logs, so the mark-as-read request (7003) goes out at
     * most once per activity instance.
     */
    protected boolean marked;
    protected Handler handler;
    protected PageInfo friendPageInfo = new PageInfo();
	protected PageInfo myPageInfo= new PageInfo();
	protected PageInfo systemPageInfo= new PageInfo();
	/**
	 * The log kind the paging buttons act on. Each loader and updateLogs overwrite it, so the last
	 * kind loaded or answered wins.
	 */
	protected int pageFlag = LOG_FRIEND;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	 super.onCreate(savedInstanceState);
         setContentView(R.layout.log_tab);
        list =  (ListView) findViewById(R.id.log_list);
        goback = (TextView)findViewById(R.id.goBack);
        pagetxt = (TextView) findViewById(R.id.pagetxt);
        lastLeftButton = findViewById(R.id.last_l);
        prevLeftButton = findViewById(R.id.prev_l);
        nextRightButton = findViewById(R.id.next_r);
        lastRightButton = findViewById(R.id.last_r);
        lastLeftButton.setOnClickListener(OCL);
        prevLeftButton.setOnClickListener(OCL);
        nextRightButton.setOnClickListener(OCL);
        lastRightButton.setOnClickListener(OCL);
        goback.setOnClickListener(OCL);
        // Page sizes must be set before onInitListDatas, which may send the first request at once.
        friendPageInfo.pagesize = PAGE_SIZE;
        myPageInfo.pagesize = PAGE_SIZE;
        systemPageInfo.pagesize = PAGE_SIZE;
    	handler = new OperateHandler();
        onInitListDatas();
    }
    
    protected abstract void onInitListDatas();
    
    /**
     * Maps a log-kind flag to its PageInfo; any value other than the three constants returns null.
     */
    protected PageInfo getPageInfo(int flag){
    	PageInfo rtn=null;
    	switch (flag) {
		case LOG_FRIEND:
			rtn=friendPageInfo;
			break;
		case LOG_MY:
			rtn= myPageInfo;
			break;
		case LOG_SYSTEM:
			rtn=systemPageInfo;
			break;
		}
    	return rtn;
    }
    
    View.OnClickListener OCL = new View.OnClickListener(){
 		public void onClick(View v) {
 			U.dout("onclick");
 			switch (v.getId()) {
 			case R.id.goBack:
 				finish();
 				break;
			case R.id.last_l:
 				lastprevpage();
				break;
 			case R.id.prev_l:
 				prevpage();
				break;
			case R.id.next_r:
				nextpage();
				break;
			case R.id.last_r:
				lastnextpage();
				break;
			}

 		}
 	};
 	/**
 	 * Loads the next page of the current kind. PageInfo supplies the index, and the loaders ignore
 	 * -1.
 	 */
 	private void  nextpage(){
 			if (pageFlag==LOG_FRIEND) doshowFriendsLog(friendPageInfo.getNextPageIndex());
 			else if (pageFlag==LOG_MY) doshowMyLog(myPageInfo.getNextPageIndex());
 			else if (pageFlag==LOG_SYSTEM) doShowSystemLog(systemPageInfo.getNextPageIndex());
 			
 	}

 	private void  prevpage(){
 			if (pageFlag==LOG_FRIEND) doshowFriendsLog(friendPageInfo.getPrevPageIndex());
 			else   if (pageFlag==LOG_MY) doshowMyLog(myPageInfo.getPrevPageIndex());
 			else  if (pageFlag==LOG_SYSTEM) doShowSystemLog(systemPageInfo.getPrevPageIndex());
 			
 	}
 	/**
 	 * Jumps back five pages, stopping at page 1: page 7 loads page 2, and page 4 loads page 1.
 	 */
 	private void  lastprevpage(){
		if (pageFlag==LOG_FRIEND) {
			if (friendPageInfo.getPageIndex()<=5)  doshowFriendsLog(1);
			else doshowFriendsLog(friendPageInfo.getPageIndex()-5);
			}
		else  if (pageFlag==LOG_MY) {
			if (myPageInfo.getPageIndex()<=5) doshowMyLog(1);
			else doshowMyLog(myPageInfo.getPageIndex()-5);
		}
		else if (pageFlag==LOG_SYSTEM) {
			if (systemPageInfo.getPageIndex()<=5)  doShowSystemLog(1);
			else  doShowSystemLog(systemPageInfo.getPageIndex()-5);
			
		}
 	}
 	/**
 	 * Jumps forward five pages while that stays within the page count, otherwise to the last page:
 	 * with 12 pages, page 6 loads 11 and page 9 loads 12.
 	 */
 	private void  lastnextpage(){
		if (pageFlag==LOG_FRIEND) {
			if (friendPageInfo.getPageIndex()>friendPageInfo.getPageNum()||
					friendPageInfo.getPageIndex()<=friendPageInfo.getPageNum()-5) doshowFriendsLog(friendPageInfo.getPageIndex()+5);
			else doshowFriendsLog(friendPageInfo.pagenum);
			}
		else  if (pageFlag==LOG_MY) {
			if (myPageInfo.getPageIndex()>myPageInfo.getPageNum()||
					myPageInfo.getPageIndex()<=myPageInfo.getPageNum()-5) doshowMyLog(myPageInfo.getPageIndex()+5);
			else doshowMyLog(myPageInfo.pagenum);
		}
		else if (pageFlag==LOG_SYSTEM) {
			if (systemPageInfo.getPageIndex()>systemPageInfo.getPageNum()||
					systemPageInfo.getPageIndex()<=systemPageInfo.getPageNum()-5)  doShowSystemLog(systemPageInfo.getPageIndex()+5);
			else  doShowSystemLog(systemPageInfo.pagenum);
			
		}
 	}
 	
 	/**
 	 * An index of -1 does nothing. When the index is already the current one and its logs are
 	 * cached, the list is redrawn without a request.
 	 */
 	private void doshowFriendsLog(int pageIndex) {
		if (pageIndex!=-1) {
			this.pageFlag=LOG_FRIEND;
			PageInfo pageInfo = getPageInfo(pageFlag);
			if (pageInfo.pageindex == pageIndex&&pageInfo.logs!=null)
				setloglist(pageInfo.logs,pageInfo, pageFlag);
			else {
				showWaiting();
				pageInfo.pageindex = pageIndex;
				// The additional array carries the page index and kind, so updateLogs can file the
				// reply under the right PageInfo even if pageFlag has changed since.
				Network.requestAsync(5005,
						Urls.getOperateLogUrl(0, pageInfo.pageindex, PAGE_SIZE,1),new int[]{pageIndex,pageFlag}, handler);
				// mark system messages as read, once per screen
				if (!marked) {
					marked = true;
					// Sent with no tag and no handler, so its reply is never processed here.
					String url = Urls.getUpdateSystemMessageStatusUrl(Long.MAX_VALUE);
					Network.requestAsync(7003,
							url,null,null);
				}
			}
			
		}
	}
 	/**
 	 * Same flow as doshowFriendsLog for the user's own logs. The only request difference is the
 	 * last argument of getOperateLogUrl, and no mark-as-read request is sent.
 	 */
 	private void doshowMyLog(int pageIndex) {
 		if (pageIndex!=-1) {
			this.pageFlag=LOG_MY;
			PageInfo pageInfo = getPageInfo(pageFlag);
			if (pageInfo.pageindex == pageIndex&&pageInfo.logs!=null)
				setloglist(pageInfo.logs,pageInfo, pageFlag);
			else {
				showWaiting();
				pageInfo.pageindex = pageIndex;
				Network.requestAsync(5005,
						Urls.getOperateLogUrl(0, pageInfo.pageindex, PAGE_SIZE,0),new int[]{pageIndex,pageFlag}, handler);
				
			}
		}
 	}

	/**
	 * Same flow for system notices, but with action 7002 and the notice URL; the reply is parsed
	 * as SystemLogs.
	 */
	private void doShowSystemLog(int pageIndex) {
		if (pageIndex!=-1) {
			this.pageFlag=LOG_SYSTEM;
			PageInfo pageInfo = getPageInfo(pageFlag);
			if (pageInfo.pageindex == pageIndex&&pageInfo.logs!=null)
				setloglist(pageInfo.logs,pageInfo, pageFlag);
			else {
				showWaiting();
				pageInfo.pageindex = pageIndex;
				Network.requestAsync(7002,
						Urls.getSystemNoticeUrl(1, pageInfo.pageindex, PAGE_SIZE),new int[]{pageIndex,pageFlag}, handler);
				
			}
		}
 	}
	/**
	 * Builds a fresh adapter over the list on every call, then lets PageInfo refresh the page
	 * label and the four paging buttons. The adapter also handles item clicks.
	 */
	protected void setloglist(List<? extends BaseLog> loglist,PageInfo pageInfo,int flag) {
		LogAdapter adapter = new LogAdapter(flag,loglist);
		list.setAdapter(adapter);
		pageInfo.setPageTxt(pagetxt);
		pageInfo.setPageButton(lastLeftButton, prevLeftButton, nextRightButton, lastRightButton);
		list.setOnItemClickListener(adapter);
	
	}
	/**
	 * Renders each log's text for the adapter's kind and, for friend logs only, lets a tap open
	 * that friend's farm.
	 */
	private class LogAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{

		 private LayoutInflater mInflater;
	        private int pageFlag;
			private List<? extends BaseLog> mloglist;
			public LogAdapter(int pageFlag,List<? extends BaseLog> loglist) {
				this.pageFlag = pageFlag;
	            mloglist=loglist; 
	            this.mInflater =LayoutInflater.from(getBaseContext());
			}
			public int getCount() {
				return mloglist.size();
			}
			public Object getItem(int position) {
				return null;
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				LinearLayout linelay = (LinearLayout) mInflater.inflate(R.layout.log_item,parent,false);
				TextView txt = (TextView)linelay.findViewById(R.id.txt_log_item);
				BaseLog log=mloglist.get(position);
				txt.setText(log.getDescription(pageFlag));
				// The user id becomes the row tag only for friend logs with a positive id, and
				// onItemClick relies on that tag.
				if (pageFlag==LOG_FRIEND&&log.getUserId()>0) linelay.setTag(log.getUserId());
				return linelay;
			}

			/**
			 * Rows without an Integer tag, such as friend logs with no user id, do nothing when
			 * tapped.
			 */
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (pageFlag==LOG_FRIEND) {
					Object tag = view.getTag();
					if (tag instanceof Integer) {
						int userid = (Integer)view.getTag();
						FriendFarmActivity.startActivity(LogTab.this,String.valueOf(userid));
					}
					
				}
			}
	}
	
	/**
	 * additional[0] is the requested page index and additional[1] the log kind, both taken from
	 * the request rather than the current state. The total count, the logs and the index go into
	 * that kind's PageInfo before the list is redrawn, and pageFlag switches to that kind.
	 */
	protected void updateLogs(OperateLogs o,int[] additional){
		List<OperateLog> loglist = o.getLogs();
		int pageFlag=additional[1];
		PageInfo pageInfo = getPageInfo(pageFlag);
		pageInfo.recordnum = o.getCount();
		pageInfo.logs=loglist;
		pageInfo.pageindex = additional[0];
		this.pageFlag=pageFlag;
		setloglist(loglist, pageInfo, pageFlag);
	}

	 /**
	  * Same as the operate-log overload, for system notice replies.
	  */
	 protected void updateLogs(SystemLogs s,int[] additional){
		List<SystemLog> loglist = s.getLogs();
		int pageFlag=additional[1];
		PageInfo pageInfo = getPageInfo(pageFlag);
		pageInfo.recordnum = s.getCount();
		pageInfo.logs=loglist;
		pageInfo.pageindex = additional[0];
		this.pageFlag=pageFlag;
		setloglist(loglist, pageInfo, pageFlag);
	}

	 /**
	  * Routes replies by action id: 5005 for both operate-log kinds and 7002 for system notices.
	  * The waiting indicator is hidden on both success and failure.
	  */
	 private class OperateHandler extends NetworkHandler{
		 @Override
		 protected void onSuccess(int actionId, Result result) {
			 switch(actionId){
			 case 5005:
				 OperateLogs o=(OperateLogs)result.getResult();
				 updateLogs(o, (int[])result.getAdditional());
				 break;
			 case 7002:
				 SystemLogs s=(SystemLogs)result.getResult();
				 updateLogs(s, (int[])result.getAdditional());
				 break;
			 }
			 hideWaiting();
		 }
		 @Override
		 protected void onFailure(Result result) {
			 hideWaiting();
			 // The index was moved before the request, so the cached logs no longer belong to it.
			 getPageInfo(((int[])result.getAdditional())[1]).logs = null;
			 super.onFailure(result);
		 }
	 }

}
