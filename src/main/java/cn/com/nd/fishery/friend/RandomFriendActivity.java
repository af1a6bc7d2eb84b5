/*
 * Shows random players fetched from the network as a list of five per page. Each row can send a
 * friend request or open that player's farm. loadFriendList sends request 5021, and
 * OperatorHandler hands the returned list to ListAdapter and the page count to PageManager.
 * PageManager reports page moves through onPageIndexChanged, which shifts the adapter's window.
 * The add button sends request 5008 and marks the stranger as adding, and a failed request reverts
 * that mark. Returning from a farm with RESULT_OK marks the last opened stranger as adding.
 */
package cn.com.nd.fishery.friend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.nd.fishery.R;
import cn.com.nd.fishery.definition.Images;
import cn.com.nd.fishery.global.BaseActivity;
import cn.com.nd.fishery.net.Network;
import cn.com.nd.fishery.net.NetworkHandler;
import cn.com.nd.fishery.net.Result;
import cn.com.nd.fishery.net.Urls;
import cn.com.nd.fishery.util.PageManager;

import java.util.List;

/**
 * 随机好友
 */
public class RandomFriendActivity extends BaseActivity implements PageManager.PageInfoListener {

	private ListView listV;
	private TextView pageInfoV;
	private TextView empty;
	
	private ListAdapter listAdapter;
	private PageManager pageManager;
	private Handler handler;
	
	/**
	 * Stranger whose farm was opened last, kept so onActivityResult knows which row to mark as
	 * adding.
	 */
	private Stranger mCurrentStranger;
	
	private static final int REQ_ENTRY_FARM = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.random_friend_list);

		listV = (ListView)findViewById(R.id.list);
		pageInfoV = (TextView)findViewById(R.id.pages);
		empty = (TextView)findViewById(R.id.empty);
		
		View first = findViewById(R.id.first);
		View pre = findViewById(R.id.pre);
		View next = findViewById(R.id.next);
		View last = findViewById(R.id.last);
		
		setClickable(R.id.goBack,R.id.refresh);
		
		handler = new OperatorHandler();
		listAdapter = new ListAdapter();
		listAdapter.setLayoutInflater(LayoutInflater.from(this));
		listV.setAdapter(listAdapter);
		listV.setOnItemClickListener(listAdapter);
		// A cache colour hint of 0 makes it transparent, so the list background stays visible
		// while scrolling.
		listV.setCacheColorHint(0);
		// The empty view appears whenever getCount returns 0; OperatorHandler sets its text to
		// either a no-strangers message or the error description.
		listV.setEmptyView(empty);
		
		pageManager = new PageManager();
		pageManager.setPageButtonView(pre, next, first, last);
		pageManager.setListener(this);
		
		loadFriendList();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.goBack:
			this.finish();
			break;
		case R.id.refresh:
			refresh();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageIndexChanged(int prePageIndex, int currentPageIndex,int totalPages) {
		// If the index is out of range, moveToPageIndex empties the visible page instead of
		// moving. The label is 1-based and never shows fewer than one page, so index 0 with 0
		// pages reads as page 1 of 1.
		listAdapter.moveToPageIndex(currentPageIndex);
		listAdapter.notifyDataSetChanged();
		pageInfoV.setText(getString(R.string.page_num, currentPageIndex + 1, totalPages > 0 ? totalPages : 1));
	}

	@Override
	public void onPageIndexChangedError(int prePageIndex,int currentPageIndex, int totalPages) {
		pageInfoV.setText(getString(R.string.page_num, currentPageIndex + 1, totalPages > 0 ? totalPages : 1));
	}
	
	protected void loadFriendList() {
		showWaiting();
		// 5021 is the action id that OperatorHandler matches on success and failure; no extra
		// object is attached.
		Network.requestAsync(5021, Urls.getRandomFriend(), null, handler);
	}
	
	private void refresh(){
		loadFriendList();
	}
	
	/**
	 * Keeps the whole stranger list but exposes only the current page's slice through getCount and
	 * getItem. Each row's add button reports clicks back to this adapter.
	 */
	private class ListAdapter extends BaseAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {
		private LayoutInflater mInflater;
		private List<Stranger> list;
		public static final int PER_PAGE = 5;
		private int currentIndex;
		private int size;
		private int totalPage;
		private int perPageCount;
		
		
		public int getTotalPage() {
			return totalPage;
		}

		public int getCurrentPage() {
			return currentIndex;
		}
		
		public void setLayoutInflater(LayoutInflater inflater) {
			this.mInflater = inflater;
		}

		public void setList(List<Stranger> lst) {
			this.list = lst;
			initAdapterData();
			this.notifyDataSetChanged();
		}
		
		/**
		 * For an out-of-range index, currentIndex is left unchanged and the page count drops to 0,
		 * so the list shows as empty.
		 */
		public void moveToPageIndex(int pageIndex){
			if(pageIndex >= 0 && pageIndex < totalPage){
				currentIndex = pageIndex;
				refreshPerPage();
			}else{
				perPageCount = 0;
			}
		}
		
		private void initAdapterData(){
			currentIndex = 0;
			if(list != null && list.size() > 0){
				size = list.size();
				// Ceiling division: 12 strangers give 11 / 5 + 1 = 3 pages, and exactly 5 give 1
				// page.
				totalPage = (list.size() - 1) / PER_PAGE + 1;
			}else{
				size = 0;
				totalPage = 0;
			}
			
			refreshPerPage();			
		}
		
		private void refreshPerPage(){
			// Every page except the last is full, and the last page holds the remainder. With 12
			// items, page 2 holds 12 - 10 = 2. With no items, totalPage is 0, so the else branch
			// gives 0 - 0 = 0.
			if(currentIndex < totalPage - 1){
				perPageCount = PER_PAGE;
			}else{
				perPageCount = size - currentIndex * PER_PAGE;
			}
		}

		@Override
		public int getCount() {
			return perPageCount;
		}

		@Override
		public Object getItem(int pos) {
			// Converts a position on the page into a list index; page 2, position 1 maps to 11.
			return list.get(currentIndex * PER_PAGE + pos);
		}

		@Override
		public long getItemId(int pos) {
			return 0;
		}

		@Override
		public View getView(int pos, View view, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows reuse the ViewHolder stored in their tag, so the add listener is
			// registered only once per inflated row.
			if(view == null){
				view = mInflater.inflate(R.layout.unknown_friend_item, null);
				holder = new ViewHolder(view,this);
				view.setTag(holder);
			}else{
				holder = (ViewHolder)view.getTag();
			}
			holder.setValues((Stranger)getItem(pos));
			return view;
		}

		@Override
		public void onClick(View v) {
			// The Stranger comes from the tag set in setValues. It is passed as the request's
			// extra object so onFailure can revert it, and the button hides at once instead of
			// waiting for the reply.
			if (v.getId() == R.id.add) {
				Stranger f = (Stranger) v.getTag();
				String url = Urls.getRandomFriendUrl(f.getUserId());

				Network.requestAsync(5008, url, f, handler);
				f.setRelative(Stranger.RELATIVE_REQ_ADDING);
				v.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Stranger stranger = (Stranger) getItem(position);
			// Remembered so a RESULT_OK from the farm screen can mark this stranger as adding.
			RandomFriendActivity.this.mCurrentStranger= stranger;
			FriendFarmActivity.startActivityForResult(RandomFriendActivity.this, stranger.getUserId(), RandomFriendActivity.REQ_ENTRY_FARM, 3);
		}
	}
	
	public static class ViewHolder {
		public ImageView image;
		public TextView name;
		public ImageView add;

		public ViewHolder(View root, View.OnClickListener l) {
			image = (ImageView) root.findViewById(R.id.image);
			name = (TextView) root.findViewById(R.id.name);
			add = (ImageView) root.findViewById(R.id.add);
			add.setOnClickListener(l);
		}

		public void setValues(Stranger f) {
			int imageId = Images.getHeadImage(f.getHeadId());
			image.setImageResource(imageId);
			name.setText(f.getNickName());
			add.setTag(f);
			// Row views are recycled, so visibility has to be set in both branches, or a reused
			// row would keep the previous stranger's state.
			if (f.getRelative() != Stranger.RELATIVE_REQ_ADDING) {
				add.setVisibility(View.VISIBLE);
			} else {
				add.setVisibility(View.INVISIBLE);
			}
		}
	}

	
	private class OperatorHandler extends NetworkHandler{

		@Override
		protected void onSuccess(int actionId, Result result) {
			switch (actionId) {
			case 5021:
				// setList resets the adapter to page 0 and recomputes the page count before the
				// count is read below.
				List<Stranger> list = (List<Stranger>)result.getResult();
				listAdapter.setList(list);
				if(list != null && !list.isEmpty()){
					empty.setText(null);
				}else{
					empty.setText(R.string.f_no2add);
				}
				pageManager.setPageInfo(0, listAdapter.getTotalPage());
				hideWaiting();
				break;
			default:
				break;
			}
		}

		@Override
		protected void onFailure(Result result) {
			switch (result.getActionId()) {
			case 5008:
				// The extra object is the Stranger attached in the add click. Resetting it to
				// normal makes setValues show its add button again on the next redraw.
				Object obj = result.getAdditional();
				if(obj instanceof Stranger){
					Stranger f = (Stranger) obj;
					f.setRelative(Stranger.RELATIVE_NORMAL);
					listAdapter.notifyDataSetChanged();
				}
				super.onFailure(result);
				break;
			case 5021:
				// A failed load clears the list and paging and shows the server's return code
				// description in the empty view.
				listAdapter.setList(null);
				pageManager.setPageInfo(0, 0);
				empty.setText(result.getReturnCode().description);
				hideWaiting();
				break;
			default:
				break;
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a farm visit that returns RESULT_OK marks the stranger as adding. The list is
		// redrawn for any returning request.
		if(requestCode == RandomFriendActivity.REQ_ENTRY_FARM){
			if(resultCode == Activity.RESULT_OK){
				if(mCurrentStranger != null){
					mCurrentStranger.setRelative(Stranger.RELATIVE_REQ_ADDING);
				}
			}
		}
		listAdapter.notifyDataSetChanged();
	}
}
