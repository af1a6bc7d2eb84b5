/*
 * Opens the log screen on the user's own logs by loading myPageInfo's current page index through a
 * private copy of the base class loader. Later paging runs through the base class.
 */
package cn.com.nd.fishery.log;

import cn.com.nd.fishery.net.Network;
import cn.com.nd.fishery.net.Urls;
import cn.com.nd.fishery.util.PageInfo;

public class LogTab2 extends LogTab{

	@Override
	protected void onInitListDatas() {	
		doshowMyLog(myPageInfo.pageindex);
	}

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

}
