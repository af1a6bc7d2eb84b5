package cn.com.nd.fishery.message;

import android.widget.ImageView;
import android.widget.TextView;

//！站内信列表项的控件
public class MessageViewHolder {
	
	TextView msgNickname; //!站内信中的昵称
	TextView msgContent;  //!站内信中的内容
	TextView msgCreatTime;//!站内信中的创建时间
	TextView msgDelete;   //!站内信中的删除按钮
	TextView msgHuifu;    //!站内信中的回复按钮
	ImageView msgHeaderPic; //!头像
}
