/*
 * Opens the log screen on system notices, loading systemPageInfo's current page index with a
 * private copy of the base class loader. The request uses action 7002, and the shared handler
 * treats its reply as SystemLogs.
 */
package cn.com.nd.fishery.log;

import cn.com.nd.fishery.net.Network;
import cn.com.nd.fishery.net.Urls;
import cn.com.nd.fishery.util.PageInfo;

public class LogTab3 extends LogTab{
	
	@Override
	protected void onInitListDatas() {	
		doShowSystemLog(systemPageInfo.pageindex);
	}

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
}
