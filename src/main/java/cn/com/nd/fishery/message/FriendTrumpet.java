/*
 * Lists friend trumpet messages using the paging and views inherited from MessageScreen. onCreate
 * turns the out-box button into a send-trumpet button, installs TrumpetAdapter and requests card
 * info. getWhichPage fetches one page at a time through Network.requestAsync with the shared
 * handler. When FriendTrumpetNum is 0, the send button offers the shop instead, and card info is
 * requested again on return.
 */
package cn.com.nd.fishery.message;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.nd.android.util.Utils;
import cn.com.nd.fishery.R;
import cn.com.nd.fishery.bean.Callback;
import cn.com.nd.fishery.bean.Message;
import cn.com.nd.fishery.definition.Images;
import cn.com.nd.fishery.friend.FriendFarmActivity;
import cn.com.nd.fishery.global.Farm;
import cn.com.nd.fishery.net.Network;
import cn.com.nd.fishery.net.Urls;
import cn.com.nd.fishery.shop.ShopScreen;
import cn.com.nd.fishery.util.DialogUtils;

import java.util.List;

public class FriendTrumpet extends MessageScreen {

	protected final int REQ_BUY = 1;
	protected final int REQ_SEND_MSG = 2;
	protected TextView trumpet;

    @SuppressWarnings("deprecation")
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		outBox.setText(R.string.trumpeting);
        outBox.setOnClickListener(this);
        // The clean-page control is hidden and made non-clickable, so that action cannot be
        // triggered on this screen.
        cleanPage.setVisibility(View.GONE);
        cleanPage.setClickable(false);
        
        
		trumpet = (TextView) findViewById(R.id.message_up);
        trumpet.setText(R.string.s_friend_trumpet);
         trumpet.setVisibility(View.GONE);

		adapter = new TrumpetAdapter();
		messageList.setAdapter(adapter);
		messageList.setOnItemClickListener(adapter);
		// A cache colour hint of 0 (transparent) stops the list painting a solid colour behind
		// rows while it scrolls.
		messageList.setCacheColorHint(0);
		startLoad();
	}

	protected void startLoad() {
		isLoading = true;
		// 1027: card info update request
		Network.requestAsync(1027, Urls.getUserCardInfoUrl(), null, handler);
	}

	@Override
	public void getWhichPage(int page) {
		showWaiting();
		// 5023: friend trumpet list request, 10 items per page
		Network.requestAsync(5023, Urls.getFriendTrumpetUrl(page, PAGE_SIZE), page, handler);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returning from the shop reloads card info whatever the result code. A send only
		// refreshes the list when RESULT_OK came back and pageIndex is 1 or less.
		if (requestCode == REQ_BUY) {
			startLoad();
		} else if (resultCode == RESULT_OK && requestCode == REQ_SEND_MSG) {
			if (pageIndex <= 1) {
				getWhichPage(pageIndex);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == goBack) {
			finish();
		} else if (v == outBox) {
			// A count of 0 opens a confirm dialog that leads to the shop. Any other value opens
			// SendTrumpet for a result, so onActivityResult can refresh the list.
			if (FriendTrumpetNum == 0) {
				DialogUtils.confirm(FriendTrumpet.this, R.string.friend_trumpet_dialog, new Callback<Boolean>() {

					@Override
					public void run(Boolean result) {
						// A null result counts as a refusal. Only an explicit true opens the
						// shop's prop tab with REQ_BUY.
						if (result!=null&&result) {
							ShopScreen.startActivityForResult(FriendTrumpet.this, REQ_BUY, ShopScreen.TAB_PROP);
						}
					}
				});
			} else {
				Intent intent = new Intent(this, SendTrumpet.class);
				this.startActivityForResult(intent, REQ_SEND_MSG);
			}
		} else if (v == firstPage) {
			toStartPage();
		} else if (v == previousPage) {
			toPreviousPage();
		} else if (v == lastPage) {
			toEndPage();
		} else if (v == nextPage) {
			toNextPage();
		}
	}

	/**
	 * Leaves counting and item lookup to MessageChildAdapter and adds friend-trumpet navigation. A
	 * row click opens the detail screen, the reply view opens SendMessage, and the head picture
	 * opens the sender's farm.
	 */
	public class TrumpetAdapter extends MessageChildAdapter {
		public TrumpetAdapter() {
			super();
		}

		@Override
		public int getCount() {
			return super.getCount();
		}

		@Override
		public Message getItem(int position) {
			return super.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return super.getItemId(position);
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
			Message message = getItem(position);
			if (message != null) {
				Intent i = new Intent();
				i.setClass(getBaseContext(), MessageChildScreen.class);
				i.putExtra(KEY_MESSAGE, message);
				// SEND_FRIENDTRUMPET_MESSAGE makes MessageChildScreen relabel its reply button and
				// send replies to SendTrumpet.
				i.putExtra(KEY_SEND, SEND_FRIENDTRUMPET_MESSAGE);
				startActivity(i);
			}
		}

		@Override
		public void setMessages(List<Message> messages) {
			super.messages = messages;

			// One listener is rebuilt on each list update and shared by every row. It reads the
			// row's Message from the clicked view's tag, which getView sets.
			replyListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Message msg = (Message) v.getTag();
					if (msg != null) {
						Intent intent = new Intent(getBaseContext(), SendMessage.class);
						intent.putExtra("userId", String.valueOf(msg.getSenderId()));
						FriendTrumpet.this.startActivity(intent);
					}
				}
			};
		}

		@Override
		public void updateStatus() {
			super.updateStatus();
		}

	

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MessageViewHolder holder;
			// Rows are recycled through a MessageViewHolder kept in the view's tag. The
			// findViewById lookups and the reply label setup therefore run only when a new row is
			// inflated.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.message_one_child, null);
				holder = new MessageViewHolder();
				holder.msgContent = (TextView) convertView.findViewById(R.id.message_content);
				holder.msgCreatTime = (TextView) convertView.findViewById(R.id.message_creatTime);
				holder.msgHeaderPic = (ImageView) convertView.findViewById(R.id.message_headPic);
				holder.msgNickname = (TextView) convertView.findViewById(R.id.message_nickname);
				// The layout's delete view serves as the reply button here.
				holder.msgHuifu = (TextView) convertView.findViewById(R.id.message_delete);
				holder.msgHuifu.setText(R.string.reply);
				holder.msgHuifu.setClickable(true);
				convertView.setTag(holder);
			} else {
				holder = (MessageViewHolder) convertView.getTag();
			}
            Message message = getItem(position);
            holder.msgContent.setTag(message);
            holder.msgContent.setText(message.getMsgContent());
            holder.msgCreatTime.setText(Utils.formatTime(message.getCreateTime()));
			holder.msgHeaderPic.setImageResource(Images.getHeadImage(message.getHeadId()));
			int SenderId = message.getSenderId();
			int ReceiverId = message.getReceiverId();
			if (SenderId > ReceiverId) {
				holder.msgHeaderPic.setTag(String.valueOf(SenderId));
			} else if (SenderId < ReceiverId) {
				holder.msgHeaderPic.setTag(String.valueOf(ReceiverId));
			}
			// The head picture's tag ends up holding the sender ID as a String. onClick compares
			// it with the current user's ID.
			holder.msgHeaderPic.setTag(String.valueOf(message.getSenderId()));
			holder.msgHeaderPic.setOnClickListener(this);
			holder.msgNickname.setText(message.getNickName());
			holder.msgNickname.setTextColor(Color.BLACK);
			holder.msgHuifu.setTag(getItem(position));
			holder.msgHuifu.setOnClickListener(replyListener);
			return convertView;
		}
		
		@Override
		public void onClick(View v){
			if(v.getId() == R.id.message_headPic){
				String sendId = (String) v.getTag();
				String userId = Farm.getUser().getUserId();
				// Tapping your own head picture does nothing, while any other ID opens that user's
				// farm. userId must be non-null, because equals is called on it.
				if(!userId.equals(sendId)){
					FriendFarmActivity.startActivity(FriendTrumpet.this, sendId);
				}
			}
		}
	}
}
