/*
 * Requests a URL through NetworkBase with UTF-8, receives a DOM Document, and turns it into a
 * Result that is posted to the caller's Handler with the action ID as the message's what. toResult
 * sets the return code and, only on success, adds the payload that parse chooses by action ID. The
 * caller's additional object is carried along unchanged either way, and NetworkHandler unpacks
 * these messages on its own thread.
 */
package cn.com.nd.fishery.net;

import android.os.Handler;

import cn.com.nd.android.net.NetworkBase;
import cn.com.nd.fishery.bean.FishInfo;
import cn.com.nd.fishery.bean.Friend;
import cn.com.nd.fishery.bean.Friends;
import cn.com.nd.fishery.bean.FriendsNum;
import cn.com.nd.fishery.bean.Messages;
import cn.com.nd.fishery.bean.OperateLogs;
import cn.com.nd.fishery.bean.OperateResult;
import cn.com.nd.fishery.bean.PackageItem;
import cn.com.nd.fishery.bean.SystemLogs;
import cn.com.nd.fishery.bean.UserCards;
import cn.com.nd.fishery.bean.config.Config;
import cn.com.nd.fishery.bean.pet.FarmPet;
import cn.com.nd.fishery.bean.pet.PetHouseInfo;
import cn.com.nd.fishery.definition.ReturnCode;
import cn.com.nd.fishery.definition.ReturnCode.CustomCode;
import cn.com.nd.fishery.friend.StolenItems;
import cn.com.nd.fishery.friend.Stranger;
import cn.com.nd.fishery.global.Farm;
import cn.com.nd.fishery.ndentry.NDEntry;
import cn.com.nd.fishery.present.PresentError;
import cn.com.nd.fishery.present.PresentItem;
import cn.com.nd.fishery.trade.Trades;
import cn.com.nd.fishery.util.DomUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 异步访问游戏服务器。服务器的应答是
 * <pre>
 * &lt;Response&gt;&lt;Code&gt;0&lt;/Code&gt;&lt;Desc&gt;说明&lt;/Desc&gt;&lt;Result&gt;...&lt;/Result&gt;&lt;/Response&gt;
 * </pre>
 * Code 为 0 表示成功，这时 Result 元素按 ActionID 解析成各个界面要的类型；其他 Code 表示失败，Desc 是给用户看的说明。
 * 结果在 handler 所在的线程里交给 NetworkHandler；handler 为 null 时只发请求，不管结果。
 */
public class Network {

    public static void requestAsync(final int actionId, final String url,
                                    final Object additional, final Handler handler) {
        NetworkBase.getInstance(Farm.getContext()).getAsync(url, "UTF-8",
                new NetworkBase.Callback<Document>() {
                    public void onReturn(Document doc) {
                        Result result = toResult(actionId, url, doc, additional);
                        if (handler != null) {
                            // Posting through the handler moves delivery onto the thread that owns
                            // the handler's Looper; with a null handler the request is still made,
                            // but the result is dropped.
                            handler.sendMessage(handler.obtainMessage(actionId, result));
                        }
                    }
                });
    }

    private static Result toResult(int actionId, String url, Document doc, Object additional) {
        if (doc == null) {
            // A null document stands for a failed request and gets the NetworkError code with its
            // own description, so the handler can still report it.
            CustomCode c = CustomCode.NetworkError;
            return new Result(actionId, null, additional, new ReturnCode(c.value, c.description));
        }
        Element root = doc.getDocumentElement();
        // A reply without a Code element falls back to CustomCode.Unknown's value.
        ReturnCode code = new ReturnCode(DomUtils.getElementIntValue(root, "Code", CustomCode.Unknown.value),
                DomUtils.getElementText(root, "Desc"));
        if (code.value != ReturnCode.SUCCESS) {
            // No parsing is attempted here, and the payload stays null.
            return new Result(actionId, null, additional, code);
        }
        return new Result(actionId, parse(actionId, url, DomUtils.getElement(root, "Result")), additional, code);
    }

    /**
     * 按 ActionID 选择解析器，没有专门解析器的请求得到 OperateResult。
     */
    private static Object parse(int actionId, String url, Element e) {
        switch (actionId) {
            case 1003:
                return FishInfo.fromElement(e);
            case 1004:
                // 带详细信息的用户信息是好友的池塘要的 Friend，否则是 NDEntry 账号信息
                if (url.contains("IncludeDetail=1")) {
                    return Friend.from(OperateResult.fromElement(e));
                }
                return NDEntry.from(OperateResult.fromElement(e));
            case 1015:
                return PetHouseInfo.fromElement(e);
            case 1023:
                return FarmPet.fromElement(e);
            case 1027:
                return UserCards.fromElement(e);
            case 3001:
            case 3006:
            case 3007:
            case 6001:
                return PackageItem.fromElement(e, true);
            case 3004:
                return PresentItem.from(e);
            case 3005:
                return PresentError.from(e);
            case 5001:
            case 7014:
                return Friends.fromElement(e);
            case 5003:
                return StolenItems.fromResult(e);
            case 5005:
                return OperateLogs.fromElement(e);
            case 5010:
            case 5023:
            case 5026:
                return Messages.fromElement(e);
            case 5019:
                return FriendsNum.fromElement(e);
            case 5017:
            case 5020:
            case 5021:
            case 5028:
                return Stranger.from(e);
            case 7001:
                return Config.fromElement(e);
            case 7002:
                return SystemLogs.fromElement(e);
            case 1025:
            case 1028:
            case 4006:
            case 7007:
            case 7030:
            case 7032:
                // These actions get a List of their Item child elements; the task screen, for one,
                // casts 1028 to that list.
                return DomUtils.getElements(e, "Item");
            case 7011:
                // 7011 yields the text of the Result element.
                return DomUtils.getElementText(e);
            case 7018:
            case 7019:
            case 7025:
            case 7026:
                return Trades.fromElement(e);
            case 7028:
                // 7028 yields a Boolean that is true only for the exact text "1"; any other text
                // is false.
                return "1".equals(DomUtils.getElementText(e));
            default:
                // Any action not listed, including 1029, 1030 and 5013, gets an OperateResult,
                // which callers such as the task screen cast to.
                return OperateResult.fromElement(e);
        }
    }
}
