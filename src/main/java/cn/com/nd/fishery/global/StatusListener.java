package cn.com.nd.fishery.global;

/**
 * 当前 Activity 实现它就能收到 Farm.showStatus 的状态消息。
 */
public interface StatusListener {
    void onStatusChanged(String status);
}
