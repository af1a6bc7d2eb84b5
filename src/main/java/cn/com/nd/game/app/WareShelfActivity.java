/*
 * Abstract base screen that shows data items six at a time. The six item views sit in three rows
 * of two, and paging goes through a PageManager. After the content view is set, the manager is
 * created, and the subclass inflates the six views that are placed in the rows. setWareShelfNum
 * records the item count and page count, then jumps to the page holding a chosen item.
 * PageManager's onPageIndexChanged callback fills the visible slots through pushViewValue and
 * hides the rest before passing the event to the subclass.
 */
package cn.com.nd.game.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import cn.com.nd.android.page.PageManager;
import cn.com.nd.android.util.Log;
import cn.com.nd.fishery.R;
import cn.com.nd.fishery.global.BaseActivity;

import java.util.ArrayList;

/**
 * WareShelfActivity
 * <p>
 * 仓库
 * 
 */

public abstract class WareShelfActivity extends BaseActivity implements PageManager.PageInfoListener{

	private static final int SHELF_COUNT = 6;// 每一页货架中格子数
	
	// 货架的三行容器，每行两个格子
	private LinearLayout container1;
	private LinearLayout container2;
	private LinearLayout container3;

	private PageManager mPageManager;
	private ArrayList<View> mViewList = new ArrayList<View>();
	private int mTotal;
	private int mPageCount; // 总页数

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		
		Log.e("load WareShelfActivity");
		// The manager must exist before initView, whose non-looping branch hands it the prev and
		// next buttons.
		initPageManager();
		initView();
	}

	void initView() {
		container1 = (LinearLayout) findViewById(R.id.container_1);
		container2 = (LinearLayout) findViewById(R.id.container_2);
		container3 = (LinearLayout) findViewById(R.id.container_3);

		// Each view in a row gets weight 1, so the two views of a row split the row's spare width
		// evenly.
		LayoutParams l1 = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		l1.weight = 1f;
		LayoutParams l2 = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		l2.weight = 1f;
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < SHELF_COUNT; i++) {
			View v = inflateItemView(inflater);
			mViewList.add(v);
		}

		if (mViewList.size() < SHELF_COUNT) {
			Log.e("inflateItemView return null.");
		} else {
			// Views map row by row, with list index i going to row i/2, so item positions on a
			// page read left to right, top to bottom.
			container1.addView(mViewList.get(0), l1);
			container1.addView(mViewList.get(1), l2);
			container2.addView(mViewList.get(2), l1);
			container2.addView(mViewList.get(3), l2);
			container3.addView(mViewList.get(4), l1);
			container3.addView(mViewList.get(5), l2);
		}
		
		if (isPageLoop()) {
			findViewById(R.id.prev).setOnClickListener(mOnClickListenerEx);
			findViewById(R.id.next).setOnClickListener(mOnClickListenerEx);
		}else {
			mPageManager.setPageButtonView(findViewById(R.id.prev), findViewById(R.id.next),null,null);
		}
	}

	/**
	 * Wrapping navigation used when isPageLoop is true: with 3 pages, next on index 2 goes to 0
	 * and prev on 0 goes to 2; nothing happens while the page count is 0.
	 */
	public OnClickListener mOnClickListenerEx = new OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.next:
				if(mPageCount > 0){
					int index = mPageManager.getCurrentIndex()+1;
					if (index >= mPageCount) index = 0;
					moveToPage(index);
				}
				break;
			case R.id.prev:
				if (mPageCount>0) {
					int index = mPageManager.getCurrentIndex()-1;
					if(index < 0)index = mPageCount -1;
					moveToPage(index);
				}
				break;
			default:
				break;
			}
		}
	};

	void initPageManager()
	{
		mPageManager = new PageManager();
		mPageManager.setListener(this);
	}

	/**
	 * Subclasses return false to hand the prev and next buttons to PageManager instead of the
	 * wrapping listener.
	 */
	protected boolean isPageLoop(){
		return true;
	}
	
	/**
	 * 实现此方法，创建自定义组件
	 */
	protected abstract View inflateItemView(LayoutInflater inflater);
	/**
	 * 实现此方法，对自定义组件填充数据
	 */
	protected abstract void pushViewValue(View view, int itemPosition);
	
	/**
	 * 实现此方法，页码切换监听
	 * @param preIndex pre page
	 * @param curIndex cur page
	 * @param total total page
	 * @param reload 是否重新加载
	 */
	public abstract void onPageIndexChanged(int preIndex,int curIndex,int total,boolean reload);
	
	/**
	 * Fills slot i with item page*6+i while that is below mTotal and hides the remaining slots
	 * with INVISIBLE, which keeps their layout space; page 1 of 8 items shows items 6 and 7 in the
	 * first two slots. It then forwards to the subclass with reload false.
	 */
	@Override
	public final void onPageIndexChanged(int prePageIndex, int currentPageIndex,
			int totalPages) {
		int index = currentPageIndex * SHELF_COUNT;
		for (int i = 0; i < SHELF_COUNT; i++) {
			View view = mViewList.get(i);
			if (index + i < mTotal) {
				pushViewValue(mViewList.get(i), index + i);
				view.setVisibility(View.VISIBLE);
			} else {
				view.setVisibility(View.INVISIBLE);
			}
		}
		
		onPageIndexChanged(prePageIndex,currentPageIndex,totalPages,false);
	}

	/**
	 * The error variant refreshes no slots and forwards with reload true.
	 */
	@Override
	public final void onPageIndexChangedError(int prePageIndex, int currentPageIndex,int totalPages) {
		onPageIndexChanged(prePageIndex,currentPageIndex,totalPages,true);
	}
	
	/**
	 * 设置货架的数量
	 */
	public void setWareShelfNum(int dataSize,int currentSelectPosition){
		// Ceiling of dataSize/6: 13 items gives 12/6+1 = 3 pages and 12 items gives 2. Java
		// division truncates toward zero, so 0 items gives -1/6+1 = 1 page.
		mPageCount = (dataSize - 1) / SHELF_COUNT + 1;
		if (mPageCount < 0) mPageCount = 0;
		mTotal = dataSize;
		
		// Keeps the current index while updating the page count, then moves to the selected item's
		// page.
		mPageManager.setPageInfo(mPageManager.getCurrentIndex(), mPageCount, false);
		moveToItem(currentSelectPosition);
	}
	/**
	 * 定位到下标itemIndex所在的页
	 * @param itemIndex
	 */
	public void moveToItem(int itemIndex){
		// Page holding the item: item 13 is on page 13/6 = 2.
		int index = itemIndex / SHELF_COUNT;
		if (index <0) index = 0;
		moveToPage(index);
	}
	
	/**
	 * 定位到第pageIndex页
	 * @param pageIndex
	 */
	public void moveToPage(int pageIndex){
		mPageManager.setCurrentIndex(pageIndex, true);
	}
	
	/**
	 * 当前所在页
	 */
	public int getPageIndex(){
		return mPageManager.getCurrentIndex();
	}
	
	public int getPageCount(){
		return mPageCount;
	}
}
