/*
 * Immutable value passed from Network to NetworkHandler; the package-private constructor means
 * only code in this package builds one.
 */
package cn.com.nd.fishery.net;

import cn.com.nd.fishery.definition.ReturnCode;

/**
 * 一次请求的结果。additional 是调用方传入的对象，成功和失败时都原样带回。
 */
public class Result {
    private final int actionId;
    /**
     * Parsed payload from Network.parse; it is null whenever the return code is not success.
     */
    private final Object result;
    private final Object additional;
    private final ReturnCode returnCode;

    Result(int actionId, Object result, Object additional, ReturnCode returnCode) {
        this.actionId = actionId;
        this.result = result;
        this.additional = additional;
        this.returnCode = returnCode;
    }

    public int getActionId() {
        return actionId;
    }

    public Object getResult() {
        return result;
    }

    public Object getAdditional() {
        return additional;
    }

    public ReturnCode getReturnCode() {
        return returnCode;
    }
}
