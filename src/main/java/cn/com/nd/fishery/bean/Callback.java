package cn.com.nd.fishery.bean;

/**
 * 异步结果回调，例如对话框关闭时把用户的选择交回调用者。
 */
public interface Callback<T> {
    void run(T result);
}
