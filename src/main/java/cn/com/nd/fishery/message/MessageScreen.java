/*
 * Shows the user's in-site messages ten per page, with paging icons, per-row and per-page delete,
 * and a link to the outbox. getWhichPage shows a waiting indicator and sends request 5010 with the
 * page number as its additional value. OperateHandler.onSuccess dispatches on the action id: the
 * list responses call update and then keepMessages, and a delete response reloads a page chosen
 * from DeleteType, pageIndex, pageCount and count. The pageIndex field changes only in update,
 * once a page has arrived, so the paging methods always work from the page on screen. Delete
 * actions set DeleteType before the confirm dialog opens, and the 5013 case reads it back.
 */
package cn.com.nd.fishery.message;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.nd.android.util.Utils;
import cn.com.nd.fishery.R;
import cn.com.nd.fishery.bean.Callback;
import cn.com.nd.fishery.bean.Message;
import cn.com.nd.fishery.bean.Messages;
import cn.com.nd.fishery.bean.UserCardItem;
import cn.com.nd.fishery.bean.UserCards;
import cn.com.nd.fishery.definition.Images;
import cn.com.nd.fishery.definition.ItemType;
import cn.com.nd.fishery.friend.FriendFarmActivity;
import cn.com.nd.fishery.global.BaseActivity;
import cn.com.nd.fishery.global.Farm;
import cn.com.nd.fishery.net.Network;
import cn.com.nd.fishery.net.NetworkHandler;
import cn.com.nd.fishery.net.Result;
import cn.com.nd.fishery.net.Urls;
import cn.com.nd.fishery.util.DialogUtils;

import java.util.ArrayList;
import java.util.List;

//! 站内信的列表
public class MessageScreen extends BaseActivity implements View.OnClickListener {

	public TextView friendMessage, empty, pageStatus, goBack, cleanPage,
			outBox;													//！控件。各自含义见名字
	public ImageView firstPage, lastPage, previousPage, nextPage;		//!翻页图标
	private Messages messages;											//!站内信列表
	public boolean isLoading;											//!是否在读取
	public ListView messageList;										//!列表
	public LayoutInflater inflater;										//!生成view的东西
	public MessageChildAdapter adapter;									//！控制列表单项显示
	/**
	 * count holds the total message count from the latest list response, not the rows on this
	 * page; update and keepMessages set it, and the single-delete case reads it.
	 */
	public int pageIndex, pageCount, messageCount, count; 				//!当前页、总页数、站内信数目
	protected int messageType;											//!站内信类型
	public static final int SERVERTRUMPET_MESSAGE = 3;					//!官方喇叭站内信类型
	public static final int FRIENDTRUMPET_MESSAGE = 2;					//!好友喇叭站内信类型
	public static final int USUAL_MESSAGE = 1;							//!一般站内信类型
	public static final String KEY_MESSAGE = "friendId";				//!站内信的key

	public static final String KEY_SEND = "usualmessagesend";			//!一般站内信发送
	public static final int SEND_USUAL_MESSAGE = 4;						//!一般站内信发送
	public static final int SEND_FRIENDTRUMPET_MESSAGE = 5;				//!好友喇叭站内信发送
	public static final int SEND_SERVERTRUMPET_MESSAGE = 6;				//!官方喇叭站内信发送

	public static final String KEY_OUTBOX = "outboxKey";				//!发件箱
	public static final int OUTBOX = -666;								//!发件箱ID
	/**
	 * These are static, so the counts from the 1027 response are shared by every instance of this
	 * screen.
	 */
	public static int FriendTrumpetNum;									//!好友喇叭数量
	public static int ServerTrumpetNum;									//!官方喇叭数量

	protected static final int DELSINGLE = 1001; 						//！DELETE SINGLE MESSAGE  											
	protected static final int DELALL = 1002; 							//! DELETE ALL MESSAGES
	protected static final int DELPAGE = 1003; 							//! DELETE CURRENT PAGE MESSAEGS  	  
	/**
	 * Set to DELSINGLE or DELPAGE just before a confirm dialog; the 5013 success case uses it to
	 * decide which page to reload.
	 */
	public int DeleteType;												//！删除项
	protected static final int PAGE_SIZE = 10;							//！每页大小
	protected Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.message);

		this.pageIndex = 1;
		this.pageCount = 1;

		inflater = LayoutInflater.from(this);
		
		// 设置列表
		messageList = (ListView) findViewById(R.id.messageList);
		adapter = new MessageChildAdapter();
		messageList.setAdapter(adapter);
		//!响应事件
		messageList.setOnItemClickListener(adapter);
		// A cache colour hint of 0 makes the hint transparent, so the list background stays
		// visible while scrolling.
		messageList.setCacheColorHint(0);
		
		empty = (TextView) findViewById(R.id.empty);

		// ！控件关联
		friendMessage = (TextView) findViewById(R.id.message_up);
		friendMessage.setVisibility(View.GONE);
		
		goBack = (TextView) findViewById(R.id.message_goBack);
		goBack.setOnClickListener(this);
		
		cleanPage = (TextView) findViewById(R.id.message_cleanPage);
		cleanPage.setOnClickListener(this);
		
		outBox = (TextView) findViewById(R.id.message_send);
		outBox.setOnClickListener(this);

		pageStatus = (TextView) findViewById(R.id.page_status);
		firstPage = (ImageView) findViewById(R.id.first_page);
		lastPage = (ImageView) findViewById(R.id.last_page);
		previousPage = (ImageView) findViewById(R.id.previous_page);
		nextPage = (ImageView) findViewById(R.id.next_page);

		firstPage.setOnClickListener(this);
		lastPage.setOnClickListener(this);
		previousPage.setOnClickListener(this);
		nextPage.setOnClickListener(this);

		// 响应
		handler = new OperateHandler();

		// 读取站内信
		getWhichPage(this.pageIndex);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		return true;
	}
	// ！将所有站内信设为已读
	private void setAllReaded() {
		String url = Urls.getUpdateMessageStatusUrl();
		Network.requestAsync(5012, url, true, handler);
	}
	
	//！取得站内信列表
	public void getWhichPage(int page) {
		showWaiting();

	
		//发起站内信查询网络请求
		String url = Urls.getListMessagesUrl(page, PAGE_SIZE);
		// The page number is passed as the request's additional value; the list cases in onSuccess
		// cast it back to Integer and hand it to update.
		Network.requestAsync(5010, url, page, handler);

	}
	
	//！按钮响应
	public void onClick(View v) {
		if (v == goBack) { //返回
			finish();
		} else if (v == firstPage) { //第一页
			toStartPage();
		} else if (v == previousPage) { //上一页
			toPreviousPage();
		} else if (v == lastPage) {		//最后
			toEndPage();
		} else if (v == nextPage) {		//下一页
			toNextPage();
		} else if (v == cleanPage) {	//清除当前
			cleanCurrentPage();
		} else if (v == outBox) {		//发件箱
			toOutBox();
		}
	}
	
	//！发件箱
	public void toOutBox() {
		Intent intent = new Intent(this, OutboxScreen.class);
		startActivity(intent);
	}
	
	//！向前跳五页，不足五页时到第一页
	public void toStartPage() {
		// Paging works on a copy: the field follows the page that arrives, so a failed request
		// leaves it on the page shown.
		int pageIndex = this.pageIndex;
		if (pageIndex <= 5) {

			// Example: from page 4 the jump lands on page 1, and from page 8 it lands on page 3.
			pageIndex = 1;
		} else {

			pageIndex = pageIndex - 5;
		}
		getWhichPage(pageIndex);
	}
	
	//！向后跳五页，不足五页时到最后一页
	public void toEndPage() {
		int pageIndex = this.pageIndex;
		// Example: with 12 pages, page 9 jumps to 12 and page 3 jumps to 8; the +5 branch is taken
		// only when at least five pages lie ahead.
		if (pageIndex <= pageCount && pageIndex > (pageCount - 5)) {

			pageIndex = pageCount;
		} else {

			pageIndex = pageIndex + 5;

		}
		getWhichPage(pageIndex);
	}
	
	//！上一页
	public void toPreviousPage() {
		int pageIndex = this.pageIndex;
		// Page 1 sends nothing, so the first page is never left downward.
		if (pageIndex > 1) {

			getWhichPage(--pageIndex);
		}
	}
	
	//！下一页
	public void toNextPage() {
		int pageIndex = this.pageIndex;
		// Sends nothing on the last page; with pageCount 0 this branch never runs.
		if (pageIndex < pageCount) {

			getWhichPage(++pageIndex);
		}
	}
	
	//！删除该页所有
	public void cleanCurrentPage() {

		DeleteType = DELPAGE;
		final List<String> msgId = new ArrayList<String>();
		// Ids come from the last non-empty list kept by keepMessages. The request is sent only when
		// the dialog result is true; a null result counts as cancel.
		if (messages != null) {
			int size = messages.getSize();
			for (int i = 0; i < size; i++) {
				msgId.add(messages.getMessages().get(i).getMsgId());
			}
		}

		Callback<Boolean> callback = new Callback<Boolean>() {

			@Override
			public void run(Boolean result) {
				if (result != null && result.booleanValue()) {
					String url = Urls.getDeleteMessageUrl(msgId, 0);
					Network.requestAsync(5013, url, null, handler);
				}
			}
		};
		// The dialog only collects the answer; the ids were captured above, so the delete acts on
		// the list as it stood when the button was pressed.
		DialogUtils.confirm(this, R.string.delete_current_page, callback);
	}
	
	//！设置状态页
	public void setPageNum() {

		// Next and last stay visible only while another page follows, and first and previous only
		// past page 1.
		if (pageCount > 1 && pageIndex < pageCount) {

			lastPage.setVisibility(View.VISIBLE);
			nextPage.setVisibility(View.VISIBLE);
		} else {
			lastPage.setVisibility(View.INVISIBLE);
			nextPage.setVisibility(View.INVISIBLE);
		}

		if (pageIndex > 1) {
			firstPage.setVisibility(View.VISIBLE);
			previousPage.setVisibility(View.VISIBLE);
		} else {
			firstPage.setVisibility(View.INVISIBLE);
			previousPage.setVisibility(View.INVISIBLE);
		}

		pageStatus.setText(new StringBuilder(String.valueOf(pageIndex)).append("/").append(pageCount).toString());

	}
	
	//！设置站内信数目
	public void setMessageCount(int Count) {
		messageCount = Count;
		// Ceiling division: 25 messages give (24)/10+1 = 3 pages, 20 give 2, and 0 gives 0 pages.
		pageCount = Count == 0 ? 0 : (Count - 1) / PAGE_SIZE + 1;
		setPageNum();
	}

	//！更新
	void update(Messages msgs, int newPageIndex) {
		// A null response counts as an empty list.
		count = (msgs == null) ? 0 : msgs.getCount();
		//！更新界面
		if (count > 0) {
			// Example: a total of 31 gives 30/10+1 = 4 pages, so page 4 hides the next and last
			// icons.
			pageCount = (count - 1) / PAGE_SIZE + 1;

			pageStatus.setText(new StringBuilder(String.valueOf(newPageIndex)).append("/").append(pageCount)
					.toString());

			firstPage.setVisibility((newPageIndex > 1 ? View.VISIBLE : View.INVISIBLE));
			previousPage.setVisibility((newPageIndex > 1 ? View.VISIBLE : View.INVISIBLE));

			lastPage.setVisibility((newPageIndex < pageCount ? View.VISIBLE : View.INVISIBLE));
			nextPage.setVisibility(((newPageIndex < pageCount ? View.VISIBLE : View.INVISIBLE)));

			adapter.setMessages(msgs.getMessages());
			empty.setVisibility(View.GONE);
		} else {
			//！空页无单页
			pageCount = 0;

			// An empty list still reads "1/1", while pageCount becomes 0 and every paging icon is
			// hidden with GONE rather than INVISIBLE.
			pageStatus.setText("1/1");

			firstPage.setVisibility(View.GONE);
			previousPage.setVisibility(View.GONE);

			lastPage.setVisibility(View.GONE);
			nextPage.setVisibility(View.GONE);

			adapter.setMessages(null);
			empty.setVisibility(View.VISIBLE);
		}
		// pageIndex moves only here, after the page has arrived, which is why a failed request
		// leaves the current page in place.
		pageIndex = newPageIndex;
		adapter.notifyDataSetChanged();
		// Scrolls back to the top of the newly loaded page.
		messageList.setSelectionAfterHeaderView();
	}

	/**
	 * Runs after update on every list response; an empty response keeps the earlier list and
	 * disables the clean-page button.
	 */
	public void keepMessages(Messages msgs) {
		count = (msgs == null) ? 0 : msgs.getCount();
		if (count > 0) {
			messages = msgs;
		} else {
			cleanPage.setEnabled(false);
		}
	}

	/**
	 * Serves as both the row adapter and the click listener for whole rows, head images and delete
	 * labels.
	 */
	public class MessageChildAdapter extends BaseAdapter implements AdapterView.OnItemClickListener,
			View.OnClickListener {

		/**
		 * null means no rows: getCount returns 0.
		 */
		List<Message> messages;
		View.OnClickListener replyListener;

		//！设置站内信
		public void setMessages(List<Message> messages) {

			this.messages = messages;

		}
		//！更新状态
		public void updateStatus() {
			if (messages != null) {
				for (Message msg : messages) {
					msg.setHasRead(true);
				}
				notifyDataSetInvalidated();
			}
		}
		//！站内信数目
		public int getCount() {
			return messages == null ? 0 : messages.size();
		}
		
		//！生成显示节点
		public View getView(int position, View convertView, ViewGroup parent) {

			// Rows are recycled: a new row is inflated only when convertView is null, and its
			// views are cached in a MessageViewHolder tag.
			MessageViewHolder holder = null;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.message_one_child, null);
				holder = new MessageViewHolder();

				holder.msgContent = (TextView) convertView.findViewById(R.id.message_content);
				holder.msgCreatTime = (TextView) convertView.findViewById(R.id.message_creatTime);
				holder.msgHeaderPic = (ImageView) convertView.findViewById(R.id.message_headPic);
				holder.msgNickname = (TextView) convertView.findViewById(R.id.message_nickname);
				holder.msgDelete = (TextView) convertView.findViewById(R.id.message_delete);
				holder.msgDelete.setClickable(true);
				convertView.setTag(holder);
			} else {
				holder = (MessageViewHolder) convertView.getTag();
			}

			final Message message = getItem(position);

			holder.msgContent.setTag(message);
			holder.msgContent.setText(message.getMsgContent());

			holder.msgCreatTime.setText(Utils.formatTime(message.getCreateTime()));

			// messageType is the activity's field, so it is overwritten by each row drawn and
			// holds the type of the last row rendered.
			messageType = message.getMessageType();

			// Type 1 uses the sender's head image, and types 2 and 3 use fixed speaker images; any
			// other type keeps the image of a recycled row.
			if (messageType == USUAL_MESSAGE) {
				holder.msgHeaderPic.setImageResource(Images.getHeadImage(message.getHeadId()));

			} else if (messageType == FRIENDTRUMPET_MESSAGE) {
				holder.msgHeaderPic.setImageResource(R.drawable.speaker_id_80012);

			} else if (messageType == SERVERTRUMPET_MESSAGE) {
				holder.msgHeaderPic.setImageResource(R.drawable.speaker_id_80013);
			}
			//---------------判断是谁
			int SenderId = message.getSenderId();
			int ReceiverId = message.getReceiverId();
			if (messageType != FRIENDTRUMPET_MESSAGE && messageType != SERVERTRUMPET_MESSAGE) {

				// The header tag holds the other party's id: the sender of a letter to the user,
				// else the receiver. When neither is the user, a recycled row keeps its previous tag.
				if (String.valueOf(ReceiverId).equals(Farm.getUser().getUserId())) {

					holder.msgHeaderPic.setTag(String.valueOf(SenderId));
				} else if (String.valueOf(SenderId).equals(Farm.getUser().getUserId())) {
					holder.msgHeaderPic.setTag(String.valueOf(ReceiverId));
				}

			} else {

				// For trumpet messages the tag is the sender, whose pond the head click opens.
				holder.msgHeaderPic.setTag(String.valueOf(SenderId));
			}
			
			
			//！响应头像跳转
			holder.msgHeaderPic.setOnClickListener(this);
			holder.msgNickname.setText(message.getNickName());
			holder.msgNickname.setTextColor(Color.BLACK);

			// The delete label's tag carries the message id as a string; onClick reads it back to
			// build the delete request.
			holder.msgDelete.setTag(String.valueOf(message.getMsgId()));
			//！删除响应
			holder.msgDelete.setOnClickListener(this);

			return convertView;
		}

		/**
		 * There is no null or range check; it relies on positions below getCount.
		 */
		public Message getItem(int position) {

			return messages.get(position);
		}

		public long getItemId(int position) {

			// Uses the row position as the id, so ids are not stable across reloads.
			return position;
		}
		//！项目点击后续处理
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			Message message = this.getItem(position);
			if (message != null) {
				Intent intent = new Intent();
				intent.setClass(getBaseContext(), MessageChildScreen.class);
				// Passing the Message object as an extra requires it to be Serializable or
				// Parcelable.
				intent.putExtra(KEY_MESSAGE, message);
				intent.putExtra(KEY_SEND, SEND_USUAL_MESSAGE);
				startActivity(intent);
			}
		}
		
		//！点击响应
		public void onClick(View v) {
			int id = v.getId();
			// The head image's tag is the id that getView chose for this row, and it is passed on
			// to FriendFarmActivity.
			if (id == R.id.message_headPic) {
				String sendId = (String) v.getTag();
				FriendFarmActivity.startActivity(MessageScreen.this, sendId);
			}

			// This is a separate if rather than else-if, but the two view ids differ, so at most
			// one branch runs per click.
			if (id == R.id.message_delete) {
				DeleteType = DELSINGLE;
				String Id = (String) v.getTag();
				final List<String> msgId = new ArrayList<String>();
				msgId.add(Id);


				Callback<Boolean> callback = new Callback<Boolean>() {

					@Override
					public void run(Boolean result) {
						if (result != null && result.booleanValue()) {
							String url = Urls.getDeleteMessageUrl(msgId, 0);
							Network.requestAsync(5013, url, null, handler);
						}
					}
				};
				DialogUtils.confirm(MessageScreen.this, R.string.del_message_dialog, callback);
			}

		}
	}

	/**
	 * Receives every request this screen sends through its handler and routes each one by its
	 * action id.
	 */
	private class OperateHandler extends NetworkHandler {

		@Override
		protected void onSuccess(int actionId, Result result) { 
			switch (actionId) {

			case 1027: { //！查看用户卡信息
				// 喇叭卡更新
				UserCards userCardItems = (UserCards) result.getResult();
				int n = userCardItems.getUserCardItems().size();
				for (int i = 0; i < n; i++) {
					UserCardItem userItem = userCardItems.getUserCardItems().get(i);
					// Only the two speaker item types are read; other card items are skipped, and
					// a missing type leaves its static count unchanged.
					if (ItemType.SPEAKER_FRIEND.value == userItem.getItemType()) {// 喇叭卡-好友

						FriendTrumpetNum = userItem.getItemNum();

					} else if (ItemType.SPEAKER_GLOBAL.value == userItem.getItemType()) {// 喇叭卡-全服

						ServerTrumpetNum = userItem.getItemNum();
					}
				}
				isLoading = false;
				break;
			}

			case 5010: {//！列表读取信息

				Messages msgs = (Messages) result.getResult();
				int pageindex = (Integer) result.getAdditional();
				// update must run first: it sets count and refreshes the UI, and keepMessages then
				// keeps the list for page deletion.
				update(msgs, pageindex);
				keepMessages(msgs);
				// 更新
				boolean unRead = false;
				// The loop stops at the first unread message and flags that one; finding any
				// unread message is enough to send the read-status request.
				if ((msgs != null) && (msgs.getMessages() != null)) {
					for(int i = 0; i < msgs.getMessages().size(); i ++){
						Message m = msgs.getMessages().get(i);
						if(!m.isHasRead()){
							unRead = true;
							m.setHasRead(true);
							break;
						}
					}
				}
				if(unRead){
					String url = Urls.getUpdateMessageStatusUrl();
					// This request passes no handler, unlike the one in setAllReaded.
					Network.requestAsync(5012, url, null, null);	
				}

				hideWaiting();
				break;
			}

			case 5012: {//!已读状态更新
				if (adapter != null) {
					adapter.updateStatus();
				}
				break;
			}
			case 5013: {//!删除某些项
				if (DeleteType == DELSINGLE) {

					// count is the total before the delete. Example: 3 pages, page 3 shown, count
					// 21: 21%10 == 1, so the only row on page 3 is gone and page 2 is loaded. With
					// count 25, page 3 is reloaded.
					if (pageIndex == pageCount && count % PAGE_SIZE == 1 && pageIndex > 1) {
						pageIndex--;
						getWhichPage(pageIndex);
					} else {
						getWhichPage(pageIndex);
					}
				} else if (DeleteType == DELPAGE) {

					// Deleting the last page beyond page 1 loads the page before it, for example
					// page 4 of 4 loads page 3; any other page is reloaded in place, and the
					// following messages move onto it.
					if (pageIndex == pageCount && pageIndex > 1) {
						getWhichPage(pageIndex - 1);
					} else {
						getWhichPage(pageIndex);
					}

				} else if (DeleteType == DELALL) {

					getWhichPage(pageIndex);
				}

				// The toast is shown right after the reload is requested, without waiting for that
				// reload to finish.
				String del = getResources().getString(R.string.del_success);
				Farm.toast(del);
				
				break;
			}

			// 好友喇叭
			case 5023: {
				Messages msg = (Messages) result.getResult();
				int pageind = (Integer) result.getAdditional();

				update(msg, pageind);
				keepMessages(msg);
				// 更新
				boolean unRead = false;
				if ((msg != null)&&(msg.getMessages() != null)){
					for(int i = 0; i < msg.getMessages().size(); i ++){
						Message m = msg.getMessages().get(i);
						if(!m.isHasRead()){
							unRead = true;
							m.setHasRead(true);
							break;
						}
					}
				}
				if(unRead){
					String url = Urls.setFriendTrumpetHasreadUrl();
					Network.requestAsync(5024, url, null, null);
				}
				hideWaiting();
				break;
			}

			// 官方喇叭
			case 5026: {
				Messages msgServer = (Messages) result.getResult();
				int ServerPageIndex = (Integer) result.getAdditional();
				update(msgServer, ServerPageIndex);
				keepMessages(msgServer);
							// 更新
				boolean unRead = false;
				if ((msgServer != null)&&(msgServer.getMessages() != null)){
					for(int i = 0; i < msgServer.getMessages().size(); i ++){
						Message m = msgServer.getMessages().get(i);
						if(!m.isHasRead()){
							unRead = true;
							m.setHasRead(true);
							break;
						}
					}
				}
				if(unRead){
					String url = Urls.setServerTrumpetHasreadUrl();
					Network.requestAsync(5027, url, null, null);
				}				
				hideWaiting();
				break;
			}

			}
		}

		protected void onFailure(Result result) {
			int actionId = result.getActionId();
			// A failed list request only hides the waiting indicator; pageIndex and the rows shown
			// stay as they were.
			switch (actionId) {
			case 1027: {
				isLoading = false;
				break;
			}
			case 5010: { //! 信息列表
				hideWaiting();
				break;
			}
			case 5023: {//! 好友喇叭

				hideWaiting();
				break;

			}
			case 5026: {//! 官方喇叭

				hideWaiting();
				break;
			}
			}
			// The base handler's failure handling runs after the per-action cleanup, whatever the
			// action id.
			super.onFailure(result);
		}
	}

}
