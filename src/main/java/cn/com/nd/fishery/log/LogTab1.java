/*
 * Opens the log screen on friend logs: onInitListDatas loads the page index that friendPageInfo
 * already holds. The private loader here matches the base class one and is used only for this
 * first load. The paging buttons call the base class loader.
 */
package cn.com.nd.fishery.log;

import cn.com.nd.fishery.net.Network;
import cn.com.nd.fishery.net.Urls;
import cn.com.nd.fishery.util.PageInfo;

public class LogTab1 extends LogTab{

	@Override
	protected void onInitListDatas() {	
		doshowFriendsLog(friendPageInfo.pageindex);
	}
	private void doshowFriendsLog(int pageIndex) {
		if (pageIndex!=-1) {
			this.pageFlag=LOG_FRIEND;
			PageInfo pageInfo = getPageInfo(pageFlag);
			if (pageInfo.pageindex == pageIndex&&pageInfo.logs!=null)
				setloglist(pageInfo.logs,pageInfo, pageFlag);
			else {
				showWaiting();
				pageInfo.pageindex = pageIndex;
				Network.requestAsync(5005,
						Urls.getOperateLogUrl(0, pageInfo.pageindex, PAGE_SIZE,1),new int[]{pageIndex,pageFlag}, handler);
				// mark system messages as read, once per screen
				if (!marked) {
					marked = true;
					String url = Urls.getUpdateSystemMessageStatusUrl(Long.MAX_VALUE);
					Network.requestAsync(7003,
							url,null,null);
				}
			}
			
		}
	}

}
