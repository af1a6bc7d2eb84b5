/*
 * Deprecated package-private field holder for one message record, with no behaviour.
 */
package cn.com.nd.fishery.message;

@Deprecated
public class MessageData {
    String messageID;
    String messageType;
    String senderID;
    String nickname;
    int senderPic;
    String creationTime;
    String hasRead;
    String title;
    String content;
}
