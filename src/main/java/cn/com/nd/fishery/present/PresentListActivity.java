/*
 * Screen that lets the user pick held items and give them to the friend whose id arrives in the
 * launching intent. The item list is fetched asynchronously as request 3004 and shown six per page
 * through ListAdapter, with PageManager's buttons driving moveToPageIndex through
 * onPageIndexChanged. Each row's checkbox and count field write straight into the shared
 * PresentItem objects, and send reads those flags and counts back to issue request 3005.
 * OperatorHandler then either reports per-item errors and reloads, or trims the given items
 * locally and refreshes the pages.
 */
package cn.com.nd.fishery.present;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.nd.android.util.Utils;
import cn.com.nd.fishery.R;
import cn.com.nd.fishery.bean.Callback;
import cn.com.nd.fishery.bean.User;
import cn.com.nd.fishery.bean.config.CropConfig;
import cn.com.nd.fishery.bean.config.DogConfig;
import cn.com.nd.fishery.definition.Images;
import cn.com.nd.fishery.definition.ItemType;
import cn.com.nd.fishery.global.BaseActivity;
import cn.com.nd.fishery.global.Farm;
import cn.com.nd.fishery.net.Network;
import cn.com.nd.fishery.net.NetworkHandler;
import cn.com.nd.fishery.net.Result;
import cn.com.nd.fishery.net.Urls;
import cn.com.nd.fishery.shop.ShopScreen;
import cn.com.nd.fishery.util.DialogUtils;
import cn.com.nd.fishery.util.PageManager;
import cn.com.nd.fishery.view.PartBitmapView;

import java.util.List;

/**
 * 赠送列表
 */
public class PresentListActivity extends BaseActivity implements
		PageManager.PageInfoListener {

	private ListView listV;
	private TextView pageInfoV;
	private ListAdapter listAdapter;
	private PageManager pageManager;

	private Handler handler;

	private String friendId;
	private View foot;

	private View empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.present_list);

		this.listV = (ListView) findViewById(R.id.list);
		this.pageInfoV = (TextView) findViewById(R.id.pages);

		// 翻页标签
		View first = findViewById(R.id.first);
		View pre = findViewById(R.id.pre);
		View next = findViewById(R.id.next);
		View last = findViewById(R.id.last);
		// foot and empty come from the same layout but need separate inflations, since a view can
		// have only one parent: one becomes the list footer and the other the empty view.
		this.foot = LayoutInflater.from(this).inflate(R.layout.present_foot,
				null);
		this.empty = LayoutInflater.from(this).inflate(R.layout.present_foot,
				null);

		setClickable(R.id.goBack, R.id.send);
		foot.findViewById(R.id.present_goshop).setOnClickListener(this);
		empty.findViewById(R.id.present_goshop).setOnClickListener(this);

		this.listAdapter = new ListAdapter();
		this.listAdapter.setLayoutInflater(LayoutInflater.from(this));
		// The footer is added before setAdapter, which older ListView versions require.
		this.listV.addFooterView(foot);
		this.listV.setEmptyView(empty);
		((ViewGroup) this.listV.getParent()).addView(empty);
		this.listV.setAdapter(this.listAdapter);
		this.listV.setCacheColorHint(Color.TRANSPARENT);

		this.handler = new OperatorHandler();

		// 页面管理
		this.pageManager = new PageManager();
		this.pageManager.setPageButtonView(pre, next, first, last);
		this.pageManager.setListener(this);
		// 请求参数
		Intent intent = getIntent();
		// Falls back to an empty id only when there is no intent; a missing extra yields null.
		this.friendId = intent != null ? intent
				.getStringExtra("cn.com.nd.fishery.present_presentlist_ID")
				: ""; // 好友ID
		// 数据
		loadPresentList();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.goBack: // 返回
			finish();
			break;
		case R.id.send: // 赠送
			send();
			break;
		case R.id.present_goshop:
			// Any return from the shop, whatever its result code, triggers a reload in
			// onActivityResult.
			ShopScreen.startActivityForResult(this, 0, null);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 刷新背包数据
		loadPresentList();
	}

	@Override
	public void onPageIndexChanged(int prePageIndex, int currentPageIndex,
			int totalPages) {
		// Switches the adapter's window first, then shows the page one-based, e.g. index 0 of 3
		// pages is displayed with 1 and 3.
		this.listAdapter.moveToPageIndex(currentPageIndex);
		this.listAdapter.notifyDataSetChanged();
		this.pageInfoV
				.setText(getString(R.string.page_num, currentPageIndex + 1,
						totalPages));
	}

	@Override
	public void onPageIndexChangedError(int prePageIndex, int currentPageIndex,
			int totalPages) {
	}

	// 下载服务器背包数据
	private void loadPresentList() {
		// OperatorHandler hides the waiting indicator in both the success and the failure path.
		showWaiting();
		Network.requestAsync(3004, Urls
				.getGetPresentableList(Farm.getUser().getUserId()), null,
				handler);
	}

	// 赠送
	private void send() {
		StringBuilder itemIds = new StringBuilder();
		StringBuilder itemNums = new StringBuilder();
		StringBuilder identiIds = new StringBuilder();
		// Walks the whole list, not just the visible page, so items ticked on other pages are sent
		// too.
		if (this.listAdapter.list != null && this.listAdapter.size > 0) {
			PresentItem item;
			for (int i = 0; i < this.listAdapter.size; i++) {
				item = this.listAdapter.list.get(i);
				if (item.isSend()) {
					// A single ticked item with a zero count aborts the whole send before any
					// request is made.
					if (item.getSendNum() <= 0) {
						Farm.toast("[" + item.getName() + "]的赠送数量需大于等于1");
						return;
					}

					if (itemIds.length() > 0) {
						// 逗号
						itemIds.append(",");
					}
					if (itemNums.length() > 0) {
						itemNums.append(",");
					}
					if (identiIds.length() > 0) {
						identiIds.append(",");
					}
					// The three strings stay parallel: items with ids 5 and 9 sending 2 and 1 give
					// "5,9" and "2,1".
					itemIds.append(item.getItemID());
					itemNums.append(item.getSendNum());
					identiIds.append(item.getID());
				}
			}
		}

		// An empty itemIds means nothing was ticked.
		if (itemIds.length() <= 0) {
			Farm.toast("未选中任何赠送物品。");
		} else {
			showWaiting(R.string.send_tip);
			// 发送请求
			Network.requestAsync(3005, Urls.getSendPresent(
					itemIds.toString(), itemNums.toString(),
					identiIds.toString(), friendId), null, handler);
		}
	}

	/**
	 * 列表适配器
	 */
	private class ListAdapter extends BaseAdapter implements View.OnClickListener {

		/** 每页显示数目 */
		public static final int PER_PAGE = 6;
		/** 全部数据List */
		private List<PresentItem> list;
		/** 数据总量 */
		private int size;
		/** 总页数 */
		private int totalPage;
		/** 当前页索引 */
		private int currentIndex;
		/** list视图填充类 */
		private LayoutInflater mInflater;
		/** 当前页每页数总量 */
		private int perPageCount;

		public ListAdapter() {
		}

		public int getTotalPage() {
			return totalPage;
		}

		public int getCurrentPage() {
			return currentIndex;
		}

		// 清理已赠送的
		public void cleanSend() {
			// Called after a fully successful send; walks backwards so remove(i) never shifts an
			// element that has not been visited yet.
			if (this.list != null) {
				if (!this.list.isEmpty()) {
					PresentItem item;
					int sendNum, num;
					for (int i = this.list.size() - 1; i >= 0; i--) {
						item = this.list.get(i);
						if (item.isSend()) {
							sendNum = item.getSendNum();
							num = item.getItemNum();
							// A partial gift keeps the remainder as both the held and the send
							// count and unticks the item, e.g. 10 held and 3 sent leaves 7.
							if (sendNum < num) { // 部分赠送
								item.setSendNum(num - sendNum);
								item.setItemNum(num - sendNum);
								item.setSend(false);
							} else if (sendNum >= num) { // 全部赠送
								this.list.remove(i);
							}
							// 减少G币
							if(item.getItemType() == ItemType.GMONEY.value){
								// Local G money drops by the sent count even when the item was
								// just removed, since item still refers to it.
								User user = Farm.getUser();
								user.setMoneyG(user.getMoneyG() - sendNum);
							}
						}
					}
					// 刷新Adapter
					initAdapterData();
					// initAdapterData has reset currentIndex to 0, so this only fires when no
					// pages remain, and moveToPageIndex(-1) then empties the page.
					if(this.currentIndex >= this.totalPage){
					    moveToPageIndex(this.totalPage - 1);
					}
					notifyDataSetChanged();
				}
			}
		}

		/**
		 * 设置Inflater
		 * 
		 * @param inflater
		 */
		public void setLayoutInflater(LayoutInflater inflater) {
			this.mInflater = inflater;
		}

		public void setList(List<PresentItem> lst) {
			this.list = lst;
			this.initAdapterData();
			this.notifyDataSetChanged();
		}

		/**
		 * 页面滑动方法
		 * 
		 * @param pageIndex
		 */
		public void moveToPageIndex(int pageIndex) {
			// An out-of-range index empties the page but leaves currentIndex and the footer as
			// they were.
			if (pageIndex < 0 || pageIndex >= totalPage) {
				// 数据越界，将页面设为空
				this.perPageCount = 0;
			} else {
				this.currentIndex = pageIndex;
				this.refreshPerPage();
				// The shop footer appears only on the last page.
				if (currentIndex == totalPage - 1) {
					// 如果是最后一页，则新添一个布局
					PresentListActivity.this.foot.setVisibility(View.VISIBLE);
				} else {
					// 去除新添布局
					PresentListActivity.this.foot.setVisibility(View.GONE);
				}
			}
			return;
		}

		/**
		 * 初始化页面数据
		 */
		private void initAdapterData() {
			// Every reload of data returns to the first page.
			this.currentIndex = 0;
			if (this.list != null && this.list.size() > 0) {
				this.size = this.list.size();
				// Ceiling division: 13 items give 12 / 6 + 1 = 3 pages, and 6 items give 1.
				this.totalPage = (this.list.size() - 1) / PER_PAGE + 1;
			} else {
				this.size = 0;
				this.totalPage = 0;
			}

			this.refreshPerPage();
			return;
		}

		/**
		 * 更新当前页面状态信息
		 */
		private void refreshPerPage() {
			// Pages before the last are full, and the last holds the rest, e.g. 13 items on page
			// index 2 give 13 - 12 = 1. With no data both values are 0, so the count is 0.
			if (this.currentIndex < this.totalPage - 1) {
				this.perPageCount = PER_PAGE;
			} else {
				this.perPageCount = this.size - this.currentIndex * PER_PAGE;
			}
		}

		public int getCount() {
			return perPageCount;
		}

		public Object getItem(int pos) {
			// pos is relative to the current page, so it is offset by currentIndex * PER_PAGE.
			return this.list.get(this.currentIndex * PER_PAGE + pos);
		}

		public long getItemId(int pos) {
			return 0;
		}

		/**
		 * 界面刷新方法
		 */
		public View getView(int pos, View view, ViewGroup parent) {

			ViewHolder holder;
			// A row is inflated once, and its ViewHolder, with its listeners, is reused whenever
			// the list recycles the view.
			if (view == null) {
				view = this.mInflater.inflate(R.layout.present_list_item, null);
				holder = new ViewHolder(view, this);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			PresentItem item = (PresentItem) getItem(pos);
			holder.setValue(item);

			return view;
		}

		@Override
		public void onClick(View v) {
			// CheckBox事件
			ListView lv = PresentListActivity.this.listV;
			// Item rows have the same positions as getItem's page-relative index because the
			// footer comes after them.
			int pos = lv.getPositionForView(v);
			int id = v.getId();
			if (pos != ListView.INVALID_POSITION) {
				switch (id) {
				case R.id.check:

					// 选中，设置Item可传输
					boolean check = ((CheckBox) v).isChecked();
					PresentItem item = (PresentItem) getItem(pos);
					// The tick is stored on the item, so it survives paging and row recycling.
					item.setSend(check);

					break;
				default:
					break;
				}
			}
		}

	}

	/**
	 * 文本框监视类
	 */
	public static class MyTextWatcher implements TextWatcher {

		EditText editText;

		public MyTextWatcher() {
			super();
		}

		public MyTextWatcher(EditText edit) {
			super();
			this.editText = edit;
		}

		public void setEditText(EditText edit) {
			this.editText = edit;
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The row's current item is read from the EditText tag that setValue sets.
			if (this.editText != null && this.editText.getTag() != null) {
				PresentItem item = (PresentItem) editText.getTag();
				int num = Utils.getInteger(s.toString(), 0);
				// A typed count above the stack is clamped and written back, e.g. 8 for a stack of
				// 5 becomes 5; that setText runs this method again, and this time the value is in
				// range.
				if (num > item.getItemNum()) {
					num = item.getItemNum();
					editText.setText(String.valueOf(num));
				}
				item.setSendNum(num);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

	}

	/**
	 * Item视图类
	 */
	class ViewHolder {
		public PartBitmapView partImage;
		ImageView starImg;
		TextView name;
		TextView num;
		EditText sendNum;
		TextView expired;
		CheckBox check;

		public ViewHolder(View r, View.OnClickListener l) {
			this.partImage = (PartBitmapView) r.findViewById(R.id.image);
			this.starImg = (ImageView) r.findViewById(R.id.starImg);
			this.name = (TextView) r.findViewById(R.id.name);
			this.num = (TextView) r.findViewById(R.id.num);
			this.sendNum = (EditText) r.findViewById(R.id.send_num);
			// 已过期
			this.expired = (TextView) r.findViewById(R.id.expired);
			this.check = (CheckBox) r.findViewById(R.id.check);

			// The adapter receives checkbox clicks and finds the row from the clicked view.
			this.check.setOnClickListener(l);

			TextWatcher watcher = new MyTextWatcher(this.sendNum); 
			this.sendNum.addTextChangedListener(watcher);
		}

		/**
		 * 信息设值方法
		 */
		public void setValue(PresentItem item) {

			Bitmap bitmap = Images.loadBitmap(item.getItemType(),
					item.getImageID());
			// 判断这是不是种子,如果是则显示星级
			Bitmap bm = null;
			// The star level comes from the crop config looked up by item id.
			if (item.getItemType() == ItemType.PLANT_SEED.value) {
				CropConfig cc = Farm.getCropConfig(item.getItemID());
				bm = Images.loadStarLVBitmap(cc.starlevel);
				if (bm != null) {
					starImg.setImageBitmap(bm);
				}
			}
			// Only a seed with a star level shows the star image.
			starImg.setVisibility(bm != null ? View.VISIBLE : View.GONE);
			// Dog images are drawn only from the left part of the bitmap, as wide as
			// DogConfig.getFrameImageWidth reports and as tall as the bitmap.
			if (item.getItemType() == ItemType.DOG.value) {
				this.partImage.setDrawable(bitmap, new Rect(0, 0,
						DogConfig.getFrameImageWidth(bitmap),
						bitmap.getHeight()));
			} else {
				this.partImage.setDrawable(bitmap);
			}
			this.name.setText(item.getName());
			this.num.setText(getString(R.string.present_num, item.getItemNum()));
			// The tag is set before the text because setText fires the watcher, which must then
			// update this item and not the one the recycled row showed before.
			this.sendNum.setTag(item);
			this.sendNum.setText(String.valueOf(item.getSendNum()));
			// setChecked fires no OnClickListener, so binding a row never changes isSend.
			this.check.setChecked(item.isSend());
			if (item.getRemark() != null) {
				this.expired.setText(getString(R.string.present_remark,
						item.getRemark()));
			} else {
				// Cleared so a recycled row does not keep another item's remark.
				this.expired.setText(null);
			}
		}
	}

	private class OperatorHandler extends NetworkHandler {
		@SuppressWarnings("unchecked")
		@Override
		protected void onSuccess(int actionId, Result result) {
			switch (actionId) {
			case 3004: {
				// 获取数据，并刷新页面
				List<PresentItem> list = (List<PresentItem>) result.getResult();
				// setList resets to page 0, so PageManager is given page 0 and the new total.
				PresentListActivity.this.listAdapter.setList(list);
				PresentListActivity.this.pageManager.setPageInfo(0,
						listAdapter.getTotalPage());
				PresentListActivity.this.hideWaiting();
				break;
			}
			case 3005: {
				PresentListActivity.this.hideWaiting();
				List<PresentError> errorLst = (List<PresentError>) result.getResult();
				// Any error item means a partial outcome: the dialog's callback reloads from the
				// server instead of trimming the list locally.
				if ( errorLst!=null && errorLst.size()>0 ) {
                    // 有未赠送的
					alertSendErrorItems(errorLst);
				} else {
                	// 全部赠送出去
	                // 清理已赠送部分并刷新整页数据
	                listAdapter.cleanSend();
	                // cleanSend has returned to the first page, so getCurrentPage is 0 here.
	                pageManager.setPageInfo(listAdapter.getCurrentPage(), listAdapter
	                        .getTotalPage());
	                Farm.toast(R.string.present_suc);
				}
				break;
			}
			default:
			}
		}

		@Override
		protected void onFailure(Result result) {
			switch (result.getActionId()) {
			default:
				// Every failure hides the indicator before deferring to NetworkHandler's own
				// handling.
				PresentListActivity.this.hideWaiting();
				super.onFailure(result);
				break;
			}
		}
	}


	private void alertSendErrorItems(List<PresentError> list) {
		// Messages are joined one per line, with no leading or trailing newline.
		StringBuilder sb = new StringBuilder();
		for (int i=0; i<list.size(); i++) {
			if ( i!=0 ) {
				sb.append("\n");
			}
			sb.append(list.get(i).getInfo());
		}
		DialogUtils.info(this, "部分物品未赠送出", sb, new Callback<Object>() {
			@Override
			public void run(Object result) {
				// Reloading refreshes the counts from the server, since items that did go out were
				// not trimmed locally.
				loadPresentList();
			}
		});
	}
}
