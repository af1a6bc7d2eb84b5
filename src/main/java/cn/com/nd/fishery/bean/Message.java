package cn.com.nd.fishery.bean;

import java.io.Serializable;

/**
 * 一条站内信或喇叭消息。元素：ID, MessageType（1 站内信，2 好友喇叭，3 全服喇叭）, SenderID, ReceiverID,
 * NickName, HeadId, MsgContent, CreationTime（yyyy-M-d HH:mm:ss）, HasRead（1 为已读）。
 */
public class Message implements Serializable {
    private static final long serialVersionUID = 8218437262919540173L;
    private String msgId;
    private int messageType;
    private int senderId;
    private int receiverId;
    private String nickName;
    private int headId;
    private String msgContent;
    private String createTime;
    private boolean hasRead;

    public String getMsgId() {
        return msgId;
    }

    public int getMessageType() {
        return messageType;
    }

    public int getSenderId() {
        return senderId;
    }

    public int getReceiverId() {
        return receiverId;
    }

    public String getNickName() {
        return nickName;
    }

    public int getHeadId() {
        return headId;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public boolean isHasRead() {
        return hasRead;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }

    static Message from(OperateResult r) {
        Message m = new Message();
        m.msgId = r.get("ID");
        m.messageType = r.getInt("MessageType");
        m.senderId = r.getInt("SenderID");
        m.receiverId = r.getInt("ReceiverID");
        m.nickName = r.get("NickName");
        m.headId = r.getInt("HeadId");
        m.msgContent = r.get("MsgContent");
        m.createTime = r.get("CreationTime");
        m.hasRead = r.getInt("HasRead") == 1;
        return m;
    }
}
