/*
 * Dispatches Network results on the thread the handler belongs to. Subclasses may claim other
 * messages in preHandle; successful results go to onSuccess with their action ID, and failures go
 * to onFailure, which by default toasts the error text.
 */
package cn.com.nd.fishery.net;

import android.os.Handler;
import android.os.Message;

import cn.com.nd.fishery.definition.ReturnCode;
import cn.com.nd.fishery.definition.ReturnCode.CustomCode;
import cn.com.nd.fishery.global.Farm;

/**
 * 在创建它的线程里接收 Network 的结果，成功时调用 onSuccess，失败时调用 onFailure。
 */
public class NetworkHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        // Messages that preHandle does not claim and that carry no Result are ignored.
        if (preHandle(msg) || !(msg.obj instanceof Result)) {
            return;
        }
        Result result = (Result) msg.obj;
        if (result.getReturnCode().value == ReturnCode.SUCCESS) {
            onSuccess(result.getActionId(), result);
        } else {
            onFailure(result);
        }
    }

    /**
     * 子类用来处理自己的消息（例如定时器），返回 true 表示已经处理。
     */
    protected boolean preHandle(Message msg) {
        return false;
    }

    protected void onSuccess(int actionId, Result result) {
    }

    /**
     * 默认把错误信息提示给用户。
     */
    protected void onFailure(Result result) {
        Farm.toast(getErrorMessage(result));
    }

    /**
     * 服务器给了说明就用它，否则用返回码对应的说明。
     */
    public String getErrorMessage(Result result) {
        ReturnCode c = result.getReturnCode();
        // For example, a NetworkError result from Network carries its own description and is shown
        // as is, while an empty Desc from the server falls back to the code's table entry.
        if (c.description != null && c.description.length() > 0) {
            return c.description;
        }
        return CustomCode.get(c.value).description;
    }
}
