/*
 * Shows one message full screen, using intent extras set by the list screens. KEY_MESSAGE carries
 * the Message, KEY_OUTBOX marks messages opened from the outbox, and KEY_SEND picks the screen a
 * reply opens. onCreate fills the views and decides whether replying is offered. onClick then
 * handles back, reply and picture taps.
 */
package cn.com.nd.fishery.message;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.nd.android.util.Utils;
import cn.com.nd.fishery.R;
import cn.com.nd.fishery.bean.Message;
import cn.com.nd.fishery.definition.Images;
import cn.com.nd.fishery.friend.FriendFarmActivity;
import cn.com.nd.fishery.global.Farm;

public class MessageChildScreen extends Activity implements View.OnClickListener{
	public TextView messageName,messageTime,messageContent,messageBack,messageHuifu;
	public ImageView messagePic;
	private Message msg;
	private int identity;
	private int sendType;
	private int messageType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws when the feature
		// is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window=getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
		setContentView(R.layout.message_item);
		messageHuifu=(TextView)findViewById(R.id.messageItemHuifu);
		messageBack=(TextView)findViewById(R.id.messageItemBack);
		messageName=(TextView)findViewById(R.id.messageItemName);
		messageTime=(TextView)findViewById(R.id.messageItemTime);
		messageContent=(TextView)findViewById(R.id.messageItemContext);
		messageBack.setOnClickListener(this);
		messageHuifu.setOnClickListener(this);
		messagePic=(ImageView)findViewById(R.id.messageItemPic);
		// The message extra is required, because msg is used below without a null check. The two
		// int extras default to 0 when absent.
		msg=(Message)getIntent().getSerializableExtra(MessageScreen.KEY_MESSAGE);
		identity=getIntent().getIntExtra(MessageScreen.KEY_OUTBOX, 0);
		sendType=getIntent().getIntExtra(MessageScreen.KEY_SEND, 0);
		// Both trumpet send types relabel the reply button. Other send types keep the layout's
		// text.
		if(sendType==MessageScreen.SEND_FRIENDTRUMPET_MESSAGE||
				sendType==MessageScreen.SEND_SERVERTRUMPET_MESSAGE)
		messageHuifu.setText(getString(R.string.message_reply));
		// A sender ID of 0 hides the reply button, so no reply can be addressed to user 0.
		if(msg.getSenderId()==0){
			messageHuifu.setVisibility(View.GONE);
			messageHuifu.setClickable(false);
		}
		messageName.setText(msg.getNickName());
        messageTime.setText(Utils.formatTime(msg.getCreateTime()));
		messageContent.setText(msg.getMsgContent());
		messageType = msg.getMessageType();
		// Outbox messages take their picture from the message type: the head image for usual
		// messages and a speaker drawable for each trumpet type. Any other type leaves the
		// layout's picture. Messages not from the outbox show the head image from getHeadId.
		if(identity == MessageScreen.OUTBOX){
			if (messageType == MessageScreen.USUAL_MESSAGE) {
				messagePic.setImageResource(Images.getHeadImage(msg.getHeadId()));
			} else if (messageType == MessageScreen.FRIENDTRUMPET_MESSAGE) {
				messagePic.setImageResource(R.drawable.speaker_id_80012);
			} else if (messageType == MessageScreen.SERVERTRUMPET_MESSAGE) {
				messagePic.setImageResource(R.drawable.speaker_id_80013);
			}
			
			// Messages opened from the outbox can never be replied to.
			messageHuifu.setVisibility(View.GONE);
			messageHuifu.setClickable(false);
		} else {
			messagePic.setImageResource(Images.getHeadImage(msg.getHeadId()));
		}
		messagePic.setOnClickListener(this);
		
		
	}
	@Override
	public void onClick(View v){
		if(v==messageBack){
			finish();
		}else if (v==messageHuifu) {
			Intent intent = new Intent();
			intent.putExtra("userId", String.valueOf(msg.getSenderId()));
			// sendType picks the reply screen, and the sender ID goes in the "userId" extra. Any
			// other sendType returns before startActivity, so the tap does nothing.
			if (sendType == MessageScreen.SEND_USUAL_MESSAGE) {
				intent.setClass(MessageChildScreen.this, SendMessage.class);
			} else if (sendType == MessageScreen.SEND_FRIENDTRUMPET_MESSAGE) {
				intent.setClass(MessageChildScreen.this, SendTrumpet.class);
			} else if (sendType == MessageScreen.SEND_SERVERTRUMPET_MESSAGE) {
				intent.setClass(MessageChildScreen.this, SendServerTrumpet.class);
			} else {
				return;
			}
			startActivity(intent);
		}else if (v == messagePic){
				// Picture taps on trumpet messages are ignored. For other messages, the sender's
				// farm opens unless the sender ID matches the current user's ID, compared
				// case-insensitively.
				if(messageType==MessageScreen.FRIENDTRUMPET_MESSAGE || messageType==MessageScreen.SERVERTRUMPET_MESSAGE)
				{
					//do nothing
				}else{
					String sendId = String.valueOf(msg.getSenderId());
					if( sendId != null && !sendId.equalsIgnoreCase(Farm.getUser().getUserId())){
						FriendFarmActivity.startActivity(MessageChildScreen.this, sendId);
					}
				}
		}
	}

}
