/*
 * Drives a 0-based pager over four optional button views. It listens to their clicks, moves the
 * current index, shows only the buttons that lead somewhere, and reports each accepted or rejected
 * move to a PageInfoListener. Clicks reach onClick only after setPageButtonView registers the
 * views, and buttons become visible only through setPageInfo or a successful move. With a positive
 * double-page step, the first and last buttons jump by that many pages instead of going to the
 * ends.
 */
package cn.com.nd.fishery.util;

import android.view.View;

public class PageManager implements View.OnClickListener {

	// 总页数
	private int totalPages;

	// 当前页
	private int currentIndex;

	// 下一页视图
	private View nextPage;
	// 上一页视图
	private View prePage;
	// 首页视图
	private View firstPage;
	// 末页视图
	private View lastPage;

	private PageInfoListener listener;
	
	/**
	 * Zero sends first/last to the ends; a positive value makes them jump by this many pages.
	 */
	private int pageStep=0;

	public PageManager(int currentIndex, int totalPages) {
		this.currentIndex = currentIndex;
		this.totalPages = totalPages;
	}

	public PageManager() {
		this(0,0);
	}

	public void setPageButtonView(View prePage, View nextPage, View firstPage,
			View lastPage) {
		this.prePage = prePage;
		this.nextPage = nextPage;
		this.firstPage = firstPage;
		this.lastPage = lastPage;

		setOnclick();

		// All buttons stay hidden until a valid index is set.
		hidePageView();
	}

	public void setPageInfo(int currentIndex, int totalPages) {
		setPageInfo(currentIndex, totalPages, true);
	}

	public void setPageInfo(int currentIndex, int totalPages,
			boolean isNeedCallBack) {
		// A non-positive total hides every button and reports an error with the old and requested
		// index, leaving totalPages and currentIndex unchanged.
		if (totalPages <= 0) {
			hidePageView();
			if (this.listener != null && isNeedCallBack) {
				this.listener.onPageIndexChangedError(this.currentIndex,
						currentIndex, totalPages);
			}
			return;
		}
		this.totalPages = totalPages;
		setCurrentIndex(currentIndex, isNeedCallBack);
	}

	public void setCurrentIndex(int newIndex, boolean isNeedCallBack) {
		
		int oldIndex=this.currentIndex;
		// Valid indexes run from 0 to totalPages-1; an out-of-range request keeps the old index
		// and only fires the error callback.
		if (newIndex < 0 || newIndex >= this.totalPages) {
			if (this.listener != null && isNeedCallBack) {
				this.listener.onPageIndexChangedError(oldIndex,
						newIndex, this.totalPages);
			}
			return;
		}
		this.currentIndex = newIndex;
		refreshPageView();
		if (this.listener != null && isNeedCallBack) {
			this.listener.onPageIndexChanged(oldIndex,
					this.currentIndex, this.totalPages);
		}
	}

	public void moveToIndex(int newIndex) {
		setCurrentIndex(newIndex, true);
	}

	public int getCurrentIndex() {
		return this.currentIndex;
	}

	public int getTotalPage() {
		return this.totalPages;
	}

	@Override
	public void onClick(View v) {
		if (v == this.nextPage) {
			moveToIndex(this.currentIndex + 1);
		} else if (v == this.prePage) {
			moveToIndex(this.currentIndex - 1);
		} else if (v == this.firstPage) {
			int moveIndex=0;
			if(pageStep>0){
				moveIndex=this.currentIndex-pageStep;
			}
			
			// Example: current 3 with step 5 gives -2, which is clamped to 0.
			moveIndex=moveIndex<0?0:moveIndex;
			moveToIndex(moveIndex);
		} else if (v == this.lastPage) {
			int moveIndex=this.totalPages;
			if(pageStep>0){
				moveIndex=this.currentIndex+pageStep;
			}
			// Without a step this starts at totalPages and the clamp lowers it to the last page;
			// current 3, step 5 and 20 pages gives 8. With zero pages the result is -1, which
			// setCurrentIndex rejects.
			moveIndex=moveIndex>this.totalPages-1?this.totalPages-1:moveIndex;
			moveToIndex(moveIndex);
		}

	}

	private void refreshPageView() {
		hidePageView();
		// Previous and first show on any page but 0; next and last show on any page but the last.
		if (this.currentIndex > 0) {
			if (this.prePage != null) {
				this.prePage.setVisibility(View.VISIBLE);
			}
			if (this.firstPage != null) {
				this.firstPage.setVisibility(View.VISIBLE);
			}
		}
		if (this.currentIndex < this.totalPages - 1) {
			if (this.nextPage != null) {
				this.nextPage.setVisibility(View.VISIBLE);
			}
			if (this.lastPage != null) {
				this.lastPage.setVisibility(View.VISIBLE);
			}
		}
	}

	private void hidePageView() {
		if (this.prePage != null) {
			this.prePage.setVisibility(View.INVISIBLE);
		}
		if (this.nextPage != null) {
			this.nextPage.setVisibility(View.INVISIBLE);
		}
		if (this.firstPage != null) {
			this.firstPage.setVisibility(View.INVISIBLE);
		}
		if (this.lastPage != null) {
			this.lastPage.setVisibility(View.INVISIBLE);
		}
	}

	private void setOnclick() {
		if (this.prePage != null) {
			this.prePage.setOnClickListener(this);
		}
		if (this.nextPage != null) {
			this.nextPage.setOnClickListener(this);
		}
		if (this.firstPage != null) {
			this.firstPage.setOnClickListener(this);
		}
		if (this.lastPage != null) {
			this.lastPage.setOnClickListener(this);
		}
	}

	public PageInfoListener getListener() {
		return listener;
	}

	public void setListener(PageInfoListener listener) {
		this.listener = listener;
	}

	public void setDoublePageStep(int pageStep) {
		this.pageStep = pageStep;
	}
	
	public int getDoublePageStep(){
		return this.pageStep;
	}
	
	public static interface PageInfoListener {
		public void onPageIndexChanged(int oldIndex, int newIndex, int totalPage);

		public void onPageIndexChangedError(int oldIndex, int newIndex,
				int totalPage);
	}
}
