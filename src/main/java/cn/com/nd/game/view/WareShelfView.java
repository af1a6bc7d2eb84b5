/*
 * Shows a paged shelf of wares in a RelativeLayout that holds a background grid and, over it, a
 * ware grid, with a nested adapter that exposes one page of a list at a time. The grids are
 * created only in onFinishInflate, so the view must be inflated before setWareShelfAdapter or
 * setShelf is called. setShelf stores rows and columns, sets the ware grid's column count and
 * gives the adapter rows * cols as its page capacity. The adapter keeps the list size, page count,
 * current page and current page size in step, and getCount and getItem read them.
 */
package cn.com.nd.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;

import java.util.List;

public class WareShelfView extends RelativeLayout {
	private GridView mBgGridView;
	private GridView mWareGridView;
	private WareShelfAdapter<?> mListAdapter;
	private int wareBarResId;
	
	private int mRows;
	private int mCols;
	
	public WareShelfView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WareShelfView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WareShelfView(Context context) {
		super(context);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initChildView();
	}
	
	/**
	 * Connects the adapter to the ware grid, with its item clicks, and sizes its page from the
	 * current rows and columns. Before setShelf, that size is 0 * 0, which setMaxPerPageCount
	 * raises to 1.
	 */
	public <T> void setWareShelfAdapter(WareShelfAdapter<T> listAdapter){
		mListAdapter = listAdapter;
		mWareGridView.setAdapter(mListAdapter);
		mWareGridView.setOnItemClickListener(mListAdapter);
		refreshListAdapter();
	}
	
	public int getRows(){
		return mRows;
	}
	public int getCols(){
		return mCols;
	}
	
	public void setWareBarResId(int resId){
	}
	
	public void setShelf(int rows, int cols){
		mCols = cols;
		// The old row count is compared before mRows is overwritten, so the background refresh
		// runs only when the row count changes.
		if (mRows != rows)
			refreshBgListAdapter(rows);
		
		mRows = rows;
		
		mWareGridView.setNumColumns(mCols);
		// mRows must already hold the new value here because refreshListAdapter multiplies mRows
		// by mCols; 3 rows by 4 columns give a page of 12.
		refreshListAdapter();
	}
	
	private void initChildView() {
		mBgGridView = new GridView(getContext());
		mWareGridView = new GridView(getContext());
		// Added second, the ware grid draws over the background grid, and both fill the shelf.
		addView(mBgGridView, new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		addView(mWareGridView, new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}
	
	private void refreshBgListAdapter(int rows){
	}
	
	private void refreshListAdapter(){
		if (mListAdapter != null){
			mListAdapter.setMaxPerPageCount(mRows * mCols);
		}
	}
	
	/**
	 * Shows mCount copies of one layout resource with no data behind the cells, so getItem and
	 * getItemId return placeholders.
	 */
	private static class BgGridAdapter extends BaseAdapter{
		protected LayoutInflater mInflater;
		protected int mCount;
		protected int mResId;
		
		public BgGridAdapter(int resId){
			mResId = resId;
		}
		
		public BgGridAdapter(int resId, int count){
			this(resId);
			mCount = count;
		}

		public final int getCount() {
			return mCount;
		}

		void setCount(int count) {
			mCount = count;
		}
		
		public int getResId(){
			return mResId;
		}
		
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int pos) {
			return 0;
		}
		
		public void setLayoutInflater(LayoutInflater inflater){
			mInflater = inflater;
			notifyDataSetChanged();
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view is returned as it is; a new one is inflated only for a positive
			// resource id, which needs setLayoutInflater to have been called first.
			if (convertView == null){
				if (mResId > 0)
					convertView = mInflater.inflate(mResId, null);
			}
			return convertView;
		}	
	}
	
	/**
	 * 货架格子的基本Adapter，转换或产生数据的工作应该在Adapter中实现，这样数据和视图分开
	 *
	 * @param <T>
	 */
	public static abstract class WareShelfAdapter<T> extends BaseAdapter implements AdapterView.OnItemClickListener {
		public static final int PER_PAGE = 6; 
		protected List<T> list;
		protected LayoutInflater mInflater;
		/**
		 * Page capacity, 6 until setMaxPerPageCount replaces it with the shelf's rows times
		 * columns, at least 1.
		 */
		protected int mMaxPerPageCount = PER_PAGE;
		
		/**
		 * Cached from the list by initAdapterData, so later changes to the list are not seen until
		 * setList runs again.
		 */
		private int size;
		private int totalPage;
		private int currentIndex;
		private int perPageCount;
		
		public final int getCount() {
			return perPageCount;
		}
		
		public final T getItem(int pos) {
			// Maps a position on the current page to a list index: page 2 at 6 a page, position 3,
			// reads list index 15.
			return list.get(currentIndex * mMaxPerPageCount + pos);
		}
		
		public long getItemId(int pos) {
			return 0;
		}
		
		public int getTotalPage(){
			return totalPage;
		}
		
		public int getCurrentPage(){
			return currentIndex;
		}
		
		public int getMaxPerPageCount(){
			return mMaxPerPageCount;
		}
		
		public void setLayoutInflater(LayoutInflater inflater){
			mInflater = inflater;
		}
		
		public void setList(List<T> list) {
			this.list = list;
			initAdapterData();
			this.notifyDataSetChanged();
		}
		
		/**
		 * 翻页
		 * @param pageIndex
		 */
		public void moveToPageIndex(int pageIndex){
			// An out-of-range index keeps currentIndex but empties the page, so getCount returns
			// 0.
			if (pageIndex < 0 || pageIndex >= totalPage){
				perPageCount = 0;
			} else{
				currentIndex = pageIndex;
				refreshPerPage();
			}
		}
		
		void setMaxPerPageCount(int maxPerPageCount){
			if (maxPerPageCount <= 0)
				mMaxPerPageCount = 1;
			else 
				mMaxPerPageCount = maxPerPageCount;
			
			// Recomputes the page count and the item count of the current page under the new
			// capacity.
			if (size > 0)
				totalPage = (size - 1) / mMaxPerPageCount + 1;
			// Re-applies the current page to the new capacity: 13 items on page 2 at 6 a page
			// become 2 pages at 12 a page, so page 2 is out of range and empties. With no items,
			// totalPage stays 0 and the page stays empty.
			moveToPageIndex(currentIndex);
		}

		private void initAdapterData() {
			// Every new list starts again at the first page.
			currentIndex = 0;
			if (list == null || list.size() <= 0) {
				size = 0;
				totalPage = 0;
			} else {
				size = list.size();
				// Rounds up to a whole page. For example, 13 items at 6 a page give
				// (13 - 1) / 6 + 1 = 3 pages.
				totalPage = (list.size() - 1) / mMaxPerPageCount + 1;
			}
			refreshPerPage();
		}
		
		private void refreshPerPage(){
			// Each page before the last is full, and the last holds the rest: 13 items at 6 a page
			// leave 13 - 2 * 6 = 1 on page 2. With no items, totalPage is 0 and this gives 0 - 0 =
			// 0.
			if (currentIndex < totalPage - 1) {
				perPageCount = mMaxPerPageCount;
			} else {
				perPageCount = size - currentIndex * mMaxPerPageCount;
			}
		}
	}
	
}
