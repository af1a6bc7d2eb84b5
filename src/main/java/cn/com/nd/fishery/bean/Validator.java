package cn.com.nd.fishery.bean;

/**
 * 输入校验，返回 false 时输入框不关闭。
 */
public interface Validator<T> {
    boolean isValid(T value);
}
