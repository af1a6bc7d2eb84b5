package cn.com.nd.android.page;

import android.view.View;

/**
 * 页面管理工具类，用处移动客户端通用页面的分页管理，方便程序的功能
 * 
 * @Title: PageManager.java
 */
public class PageManager implements View.OnClickListener {

    /**
     * Default jump size for the first/last buttons; nothing in this class reads it.
     */
    public static int PER_DOUBLE_STEP = 5;
	private int pageStep = 0;
	private int currentIndex;
	private int totalPages;
	private View nextPage;
	private View prePage;
	// 首页、尾页
	private View firstPage;
	private View lastPage;

	public PageManager(int currentIndex, int totalPages) {
		super();
		this.currentIndex = currentIndex;
		this.totalPages = totalPages;
	}

	public PageManager() {
		this(0, 0);
	}

	public interface PageInfoListener {
		public void onPageIndexChanged(int oldPageIndex, int newPageIndex,
				int totalPages);

		public void onPageIndexChangedError(int oldPageIndex, int newPageIndex,
				int totalPages);
	}

	private PageInfoListener listener;

	/**
	 * Any view may be null; buttons start hidden until setPageInfo or setCurrentIndex calls
	 * refreshPageView.
	 */
	public void setPageButtonView(View previous, View next, View first,View last) {
		this.prePage = previous;
		this.nextPage = next;
		this.firstPage = first;
		this.lastPage = last;
		setOnclick();
		hidePageView();
	}

	public void setPageInfo(int currentIndex, int totalPages) {
		setPageInfo(currentIndex, totalPages, true);
	}

	/**
	 * A total of zero or less hides all buttons and reports an error without changing the stored
	 * state.
	 */
	public void setPageInfo(int currentIndex, int totalPages, boolean notify) {
		if (totalPages <= 0) {
			this.hidePageView();
			if (listener != null && notify) {
				listener.onPageIndexChangedError(this.currentIndex,
						currentIndex, totalPages);
			}
		} else {
			this.totalPages = totalPages;
			this.setCurrentIndex(currentIndex, notify);
		}
	}

	public void setCurrentIndex(int pageIndex, boolean notify) {
		int pre = this.currentIndex;
		// Valid indexes are 0 to totalPages - 1; anything else only reports an error, leaving the
		// index and buttons unchanged.
		if (pageIndex < 0 || pageIndex >= totalPages) {
			if (listener != null && notify) {
				listener.onPageIndexChangedError(pre,
						pageIndex, totalPages);
			}
		} else {
			this.currentIndex = pageIndex;
			this.refreshPageView();
			if (listener != null && notify) {
				listener.onPageIndexChanged(pre,
						currentIndex, totalPages);
			}
		}
	}

	public void moveToIndex(int pageIndex) {
		this.setCurrentIndex(pageIndex, true);
	}
	
	public int getCurrentIndex() {
		return currentIndex;
	}

	public int getTotalPage() {
		return totalPages;
	}

	@Override
	public void onClick(View v) {
		if (v == nextPage)
		{
			moveToIndex(currentIndex + 1);
		} else if (v == prePage)
		{
			moveToIndex(currentIndex - 1);
		} else if(v == firstPage){
			// With a step set, "first" moves back by pageStep pages, clamped at 0; e.g. index 3,
			// step 5 gives 0.
			int index = 0;
			if(pageStep>0){
				index = currentIndex - pageStep;
			}
			if(index<0){
				index = 0;
			}
			moveToIndex(index);
		} else if(v == lastPage){
			// With a step set, "last" moves forward by pageStep pages, clamped to totalPages - 1;
			// e.g. index 2, step 5, 4 pages gives 3.
			int index = totalPages;
			if(pageStep>0){
				index = currentIndex + pageStep;
			}
			if(index>= totalPages){
				index = totalPages - 1;
			}
			moveToIndex(index);
		}
	}

	/**
	 * 根据当前页刷新翻页按钮的显示
	 */
	protected void refreshPageView() {
		// Buttons start hidden and are shown again only when a move in that direction is possible.
		this.hidePageView();
		if (currentIndex > 0) {
			if (prePage != null) {
				this.prePage.setVisibility(View.VISIBLE);
			}
			if(firstPage != null){
				firstPage.setVisibility(View.VISIBLE);
			}
		}
		if (currentIndex < totalPages - 1) {
			if (nextPage != null) {
				this.nextPage.setVisibility(View.VISIBLE);
			}
			if (lastPage != null) {
				this.lastPage.setVisibility(View.VISIBLE);
			}
		}
	}

	private void hidePageView() {
		if (prePage != null) {
			this.prePage.setVisibility(View.INVISIBLE);
		}
		if (nextPage != null) {
			this.nextPage.setVisibility(View.INVISIBLE);
		}
		if(firstPage != null){
			firstPage.setVisibility(View.INVISIBLE);
		}
		if(lastPage != null){
			lastPage.setVisibility(View.INVISIBLE);
		}
	}

	public PageInfoListener getListener() {
		return listener;
	}

	public void setListener(PageInfoListener listener) {
		this.listener = listener;
	}

	private void setOnclick() {
		if (prePage != null) {
			this.prePage.setOnClickListener(this);
		}
		if (nextPage != null) {
			this.nextPage.setOnClickListener(this);
		}
		if(firstPage != null){
			firstPage.setOnClickListener(this);
		}
		if(lastPage != null){
			lastPage.setOnClickListener(this);
		}
	}
	
	public void setDoublePageStep(int pageStep){
		this.pageStep = pageStep;
	}
	
	public int getDoublePageStep() {
		return pageStep;
	}

}
