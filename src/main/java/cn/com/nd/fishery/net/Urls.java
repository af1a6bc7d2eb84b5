/*
 * Builds the request URLs that the game client sends to its HTTP service. Most public methods
 * start from getUrl, which appends the numeric ActionID, the session ID when one exists and a
 * fresh Guid. Each method then appends its own parameters and finishes with signAndBuild or one of
 * the encode overloads. Those finishers append Key, an MD5 over everything from "ActionID=" onward
 * plus a fixed salt, as the last parameter, so nothing may be appended after them. Free-text
 * values go through encode, so they are signed raw but sent URL-encoded. The feedback and
 * pay-channel URLs use their own hosts and their own signing.
 */
package cn.com.nd.fishery.net;

import cn.com.nd.android.util.Utils;
import cn.com.nd.fishery.definition.ConfigType;
import cn.com.nd.fishery.des.DESAlgorithm;
import cn.com.nd.fishery.global.Farm;
import cn.com.nd.fishery.gtask.GTaskType;
import cn.com.nd.fishery.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 获取 Url
 *
 */
public class Urls {

    /**
     * These fixed identifiers are sent in the pay-channel query and are also concatenated, in
     * class, server, area order, into its MD5 signature, so changing one changes both.
     */
    public static final int GAME_CLASS_ID = 139;
    public static final int SERVER_ID = 2;
    public static final int AREA_ID = 1;

	/**
	 * url,服务器域名
	 */
	public static final String URL = server("http://game-api.example/Service.aspx?ActionID=");

    /**反馈的URL*/
    public static final String FEEDBACK_URL = server("http://feedback.example/Service/GetResourceData.aspx");

    /**
     * Page size sent by the list requests that don't take one from the caller, such as the friend,
     * task, stranger and trade lists.
     */
    public static final int PAGE_SIZE = 10;
    /**
     * getPayChannelUrl appends a query that starts with "?", so this value must not already
     * contain one.
     */
    public static final String PAYCHANNEL_URL = server("http://pay.example/SJService/MobileGameCardBuyForAndraoid.aspx");

    /**
     * 设置了系统属性 fishery.server（如 http://127.0.0.1:8080）时，用它替换地址里的主机。
     */
    private static String server(String url) {
        // The static finals above call this once during class initialization, so the property must
        // be set before Urls is first used; setting it later has no effect.
        String host = System.getProperty("fishery.server");
        return host == null ? url : url.replaceFirst("^http://[^/]+", host);
    }


    /**
     * Returns a new builder for one request. Callers append their parameters and must finish with
     * signAndBuild or an encode overload so that Key is added. SessionID is left out when
     * Farm.getSessionId returns null.
     */
    private  static StringBuilder getUrl(int actionId) {
		StringBuilder sb = new StringBuilder(URL);
		sb.append(actionId);

		String sessionId = Farm.getSessionId();
		if (sessionId != null) {
			sb.append("&SessionID=").append(sessionId);
		}
		// Guid gets a new value from Utils.genGUID on each call and lies inside the signed range,
		// so two URLs for the same action and parameters carry different Keys.
		sb.append("&Guid=").append(Utils.genGUID());
		return sb;
	}

    /**
     * URL-encodes one value as UTF-8, so spaces become "+" and non-ASCII bytes become %XX. The
     * fallback uses the deprecated overload with the platform default charset and is reached only
     * if UTF-8 were unsupported.
     */
    private static String encode(String str) {
        String value;
        try {
            value = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Should not happen
            value = URLEncoder.encode(str);
        }
        return value;
    }

    /**
     * Finishes a URL whose last parameter is a free-text value; callers append "&Name=" just
     * before, so value lands right after it. Key is computed over the raw value, then the raw text
     * is cut off and replaced with its encoded form. Example: nickname "a b" is signed as
     * "...&NickName=a b" but sent as "...&NickName=a+b", so the server must decode the value
     * before checking Key.
     */
    private static String encode(StringBuilder sb, String value) {
        // 先拼接一个完成的字符串
        sb.append(value);
        String key = getKey(sb);
        // 再重置为未编码的状态
        sb.setLength(sb.length() - value.length());
        //编码
        sb.append(encode(value));
        sb.append("&Key=").append(key);
        return sb.toString();
    }

    /**
     * Multi-parameter form of the method above. Every name=value pair is appended raw for signing,
     * the builder is rolled back to its length on entry, and the same pairs are appended again
     * with encoded values. param and values are read by the same index, so values must be at least
     * as long as param.
     */
    private static String encode(StringBuilder sb, String[] param, String[] values) {
        // Saved so the raw pairs can be dropped after signing; everything before this point, such
        // as action, session and fixed parameters, stays in place.
        int length = sb.length();
        // 添加
        for (int i = 0; i < param.length; i++) {
            sb.append("&").append(param[i])
                    .append("=").append(values[i]);
        }
        String key = getKey(sb);
        // 重置到原来长度
        sb.setLength(length);
        // 添加参数
        for (int i = 0; i < param.length; i++) {
            sb.append("&").append(param[i])
                    .append("=").append(encode(values[i]));
        }
        sb.append("&Key=").append(key);

        return sb.toString();
    }

    // 签名从 "ActionID=" 开始计算
    private static String getKey(StringBuilder sb) {
        // URL ends with the nine characters "ActionID=", so subtracting 9 from its length starts
        // the signed text there. The host and path are not signed, so server() can swap hosts
        // without changing Keys. sb must have been built from URL, not from another base.
        String substring = sb.substring(URL.length() - 9);
        // Key is the Utils.md5 digest of that substring followed by a fixed salt. For example, for
        // "ActionID=1005&SessionID=S&Guid=G" the hashed text is that string with the salt
        // appended.
        return Utils.md5(substring + "YOUR_SIGN_SALT");
    }

    /**
     * Signs the URL the same way getKey does but appends Key directly, with no encoding step.
     * Everything appended so far is sent exactly as signed, so callers whose values may hold "&",
     * "=" or spaces must use encode instead.
     */
    private static String signAndBuild(StringBuilder sb) {
        // 签名
        String substring = sb.substring(URL.length() - 9);
        sb.append("&Key=").append(Utils.md5(substring + "YOUR_SIGN_SALT"));
        return sb.toString();
    }

	/**
	 * 农田初始化
	 * 
	 * @param personId
	 *            用户的UID
	 */
	public static String getFarmlandInitUrl(String personId) {
		StringBuilder sb = getUrl(1003);
        sb.append("&UserID=").append(personId);
        return signAndBuild(sb);
	}

	/**
	 * Uses the same action 1003 as the one-argument overload, with landindex added after UserID,
	 * so the server receives both forms under one action.
	 */
	public static String getFarmlandInitUrl(String personId, int landindex) {
		StringBuilder sb = getUrl(1003);
        sb.append("&UserID=").append(personId);
        sb.append("&landindex=").append(landindex);
        return signAndBuild(sb);
	}

	/**
	 * 获取用户信息
	 * 
	 * @param personId
	 *            用户UID
	 * @param includeDetail
	 *            是否获取详细信息
	 * @param includeFriend
	 *            是否获取好友信息
	 */
	public static String getUserInfoUrl(String personId, boolean includeDetail,
			boolean includeFriend) {
		StringBuilder sb = getUrl(1004);
        sb.append("&UserID=").append(personId);
        sb.append("&IncludeDetail=");
        // Sent as "1" or "0", as in the other yes/no parameters here, except pet work status,
        // which uses 1 and 2.
        sb.append(includeDetail ? "1" : "0");
        sb.append("&IncludeFriend=");
        sb.append(includeFriend ? "1" : "0");
        return signAndBuild(sb);
	}

	/**
	 * 注销
     *
	 */
	public static String getQuitUrl() {
		StringBuilder sb = getUrl(1005);
        return signAndBuild(sb);
	}

	/**
	 * 采摘
	 * 
	 * @param landIndex
	 *            土地Index
	 * @return url地址
	 */
	public static String getCaiZhaiUrl(int landIndex) {
		StringBuilder sb = getUrl(1006);
        sb.append("&LandID=").append(landIndex);
        return signAndBuild(sb);
	}

	/**
	 * 设置用户的信息。昵称，头像
	 * 
	 * @param headID
	 *            头像
	 * @param nickName
	 *            昵称
	 */
	public static String getUserInfoSettingUrl(String nickName, int headID) {
		StringBuilder sb = getUrl(1007);
        // The phone number from Farm is appended unencoded; only NickName, appended last, goes
        // through encode.
        sb.append("&MobilePhone=").append(Farm.getPhoneNumber());
        sb.append("&HeadID=").append(headID);
        sb.append("&NickName=");
        return encode(sb, nickName);
	}

	/**
	 * 初始化
	 * 
	 * @return url
	 */
	public static String getInitialUrl() {
		// Session setup request carrying device type, game type 3, the SIM identifier when
		// available, client version, and screen width and height in the Weight and Height
		// parameters.
		StringBuilder sb = getUrl(1008);
        sb.append("&MobileType=").append(Farm.MOBILE_TYPE); // 手机类型
        sb.append("&GameType=").append(3);
        String imsi = Farm.getSimCardUUID();
        // IMSI is left out entirely when the SIM identifier is null, rather than sent empty.
        if (imsi != null) {
            sb.append("&IMSI=").append(imsi);
        }
        sb.append("&v=").append(Farm.VERSION);
        sb.append("&Weight=").append(Farm.getScreenWidth());
        sb.append("&Height=").append(Farm.getScreenHeight());

        String channel = Farm.getChannel();
        // When the channel is not blank it must be the last parameter, because encode signs and
        // encodes whatever follows "&cid=". A blank or null channel leaves cid out and the URL is
        // signed as it stands.
        if (!StringUtils.isBlank(channel)) {
            sb.append("&cid=");
            return encode(sb, channel);
        } else {
            return signAndBuild(sb);
        }
	}

	/**
	 * 一键收获
	 * 
	 * @return
	 */
	public static String getAllGatherUrl(String landIndexs) {
		StringBuilder sb = getUrl(1009);
        // landIndexs is appended as given, so the caller formats the list and it is not encoded.
        sb.append("&LandIndexs=").append(landIndexs);
        return signAndBuild(sb);
	}

	/**
	 * 判断用户是否注册
	 */
	public static String getIsRegisterUrl() {
		// Built without getUrl, so no SessionID is sent even if one exists. The base URL and Guid
		// are added by hand, so getKey's ActionID offset still holds.
		StringBuilder sb = new StringBuilder(URL);
		sb.append(1010);
		String imsi = Farm.getSimCardUUID();
		if (imsi != null) {
			sb.append("&IMSI=").append(imsi);
		} else {
			// Without a SIM identifier, the device IMEI is sent under the MobilePhone parameter
			// name.
			sb.append("&MobilePhone=").append(Farm.getIMEI());
		}
		sb.append("&Guid=").append(Utils.genGUID());
        return signAndBuild(sb);
	}

	/**
	 * 设置公告
	 * 
	 * @param content
	 *            公告内容
	 */
	public static String getCallBoardSettingUrl(String content) {
		StringBuilder sb = getUrl(1014);
        sb.append("&Note=");
        // The notice text is free text, so it is signed raw and sent encoded as the last
        // parameter.
        return encode(sb, content);
	}

	/**
	 * 宠物屋信息
	 * 
	 * @param personID
	 *            用户ID
	 * @return url
	 */
	public static String getPetHouseInfo(String personID) {
		StringBuilder sb = getUrl(1015);
        sb.append("&UserID=").append(personID);
        return signAndBuild(sb);
	}

	/**
	 * 设置宠物工作状态
	 * 
	 * @param petID
	 *            宠物ID
	 * @param isWorking
	 *            为 true 时状态为 1，否则为 2
	 * @return url
	 */
	public static String getSetPetWork(String petID, boolean isWorking) {
		StringBuilder sb = getUrl(1016);
        sb.append("&PetID=").append(petID);
        int work;
        // The flag maps to 1 when working and 2 otherwise, not to the 1/0 used by the other flags.
        if (isWorking) {
            work = 1;
        } else {
            work = 2;
        }
        sb.append("&Status=").append(work);
        return signAndBuild(sb);
	}

	/**
	 * 狗的出警
	 * 
	 * @return url
	 */
	public static String getGetPetGuard(String personID) {
		StringBuilder sb = getUrl(1023);
        sb.append("&UserID=").append(personID);
        return signAndBuild(sb);
	}

	/**
	 * 用户升级
	 * 
	 * @return url
	 */
	public static String getUpgradeStarLevel() {
		StringBuilder sb = getUrl(1020);
        return signAndBuild(sb);
	}

	/**
	 * 驱犬动物
	 * 
	 * @return url
	 */
	public static String getBeatDogUrls(String dogID, String personID) {
		StringBuilder sb = getUrl(1021);
        sb.append("&DogID=").append(dogID);
        sb.append("&UserID=").append(personID);
        return signAndBuild(sb);
	}

	/**
	 * 删除狗信息
	 * 
	 * @param dogID
	 *            //狗ID
	 * @return //url
	 */
	public static String getDeleteDog(String dogID) {
		StringBuilder sb = getUrl(1022);
        sb.append("&DogID=").append(dogID);
        return signAndBuild(sb);
	}

	/**
	 * 使用背景
	 * 
	 * @return //url
	 */
	public static String getUseBackGround(int envId) {
		StringBuilder sb = getUrl(1024);
        sb.append("&EnvId=").append(envId);
        return signAndBuild(sb);
	}

	/**
	 * 修饰物件
	 *
	 * @return //url
	 */
	public static String getAdornItem() {
		StringBuilder sb = getUrl(1025);
        return signAndBuild(sb);
	}

	/**
	 * 宠物屋升级
	 *
	 * @return //url
	 */
	public static String getPetHouseUpGrade() {
		StringBuilder sb = getUrl(1026);
        return signAndBuild(sb);
	}

	/**
	 * 用户卡片信息
	 *
     *
	 */
	public static String getUserCardInfoUrl() {
		StringBuilder sb = getUrl(1027);
        return signAndBuild(sb);
	}

	/**
	 * 设置宠物姓名
	 *
	 * @return //url
	 */
	public static String getSetPetName(String petid, String nickName) {
		StringBuilder sb = getUrl(1032);
        sb.append("&petid=").append(petid);
        sb.append("&nickname=");
        return encode(sb, nickName);
	}

	/**
	 * 获取任务列表
	 *
	 */
	public static String getGetGtask(int page, GTaskType type) {
		StringBuilder sb = getUrl(1028);
        // type.value is the numeric code held by the GTaskType constant; pagesize is always
        // PAGE_SIZE and page is passed through as the index.
        sb.append("&type=").append(type.value);
        sb.append("&pagesize=").append(PAGE_SIZE);
        sb.append("&pageindex=").append(page);
        return signAndBuild(sb);
	}

	/**
	 * 接受任务
	 *
	 */
	public static String getAcceptGtask(String id) {
		StringBuilder sb = getUrl(1029);
        sb.append("&taskid=").append(id);
        return signAndBuild(sb);
	}

	/**
	 * 完成任务
	 *
	 */
	public static String getFinishGtask(String id) {
		StringBuilder sb = getUrl(1030);
        sb.append("&taskid=").append(id);
        return signAndBuild(sb);
	}

	/** 开垦土地 */
	public static String getKaiKenUrl(int landid) {
		StringBuilder sb = getUrl(2007);
        sb.append("&LandID=").append(landid);
        return signAndBuild(sb);
	}

	/** 除草 */
	public static String getChuCaoUrl(String personId, int position) {
		StringBuilder sb = getUrl(2008);
        sb.append("&LandID=").append(position);
        sb.append("&FriendID=").append(personId);
        return signAndBuild(sb);
	}

	/** 浇水 */
	public static String getJiaoShuiUrl(String personId, int position) {
		StringBuilder sb = getUrl(2009);
        sb.append("&LandID=").append(position);
        sb.append("&FriendID=").append(personId);
        return signAndBuild(sb);
	}

	/** 翻地 */
	public static String getFanDiUrl(int position) {
		StringBuilder sb = getUrl(2010);
        sb.append("&LandID=").append(position);
        return signAndBuild(sb);
	}

	/** 除虫 */
	public static String getChuChongUrl(String personId, int position) {
		StringBuilder sb = getUrl(2011);
        sb.append("&LandID=").append(position);
        sb.append("&FriendID=").append(personId);
        return signAndBuild(sb);
	}

	/** 施化肥 */
	public static String getFertilizeUrl(int position, int kind, String personId) {
		// The fertilizer kind travels in the CropID parameter, the same name that sowing uses for
		// the seed type.
		StringBuilder sb = getUrl(2012);
        sb.append("&LandID=").append(position);
        // 农肥的种类
        sb.append("&CropID=").append(kind);
        sb.append("&FriendID=").append(personId);
        return signAndBuild(sb);
	}

	/** 播种 */
	public static String getSowUrl(int position, int type) {
		StringBuilder sb = getUrl(2013);
        sb.append("&LandID=").append(position);
        sb.append("&CropID=").append(type);
        return signAndBuild(sb);
	}

	/**
	 * 道具背包
	 *
	 * @return
	 */
	public static String getPackageItemsUrl() {
		StringBuilder sb = getUrl(3001);
        return signAndBuild(sb);
	}

	/**
	 * 使用道具
	 *
	 */
	public static String getUseProp(int itemID, int num) {
		StringBuilder sb = getUrl(3003);
        sb.append("&ItemID=").append(itemID);
        sb.append("&Num=").append(num);
        return signAndBuild(sb);
	}

	/**
	 * 获取可赠送列表
	 *
	 */
	public static String getGetPresentableList(String userID) {
		StringBuilder sb = getUrl(3004);
        sb.append("&UserId=").append(userID);
        return signAndBuild(sb);
	}

	/**
	 * 发送礼物
	 *
	 */
	public static String getSendPresent(String itemIds, String itemNums,
			String identityIds, String userId) {
		StringBuilder sb = getUrl(3005);
        sb.append("&ItemIds=").append(itemIds);
        sb.append("&ItemNums=").append(itemNums);
        sb.append("&IdentityIds=").append(identityIds);
        sb.append("&RUserID=").append(userId);
        return signAndBuild(sb);
	}

	/**
	 * 获取道具列表
	 *
	 */
	public static String getGetPropItem() {
		StringBuilder sb = getUrl(3006);
        return signAndBuild(sb);
	}

	/**
	 * 获取渔网列表
	 *
	 */
	public static String getGetNetItem() {
		StringBuilder sb = getUrl(3007);
        return signAndBuild(sb);
	}

	/**
	 * 出售物品
	 *
	 */
	public static String getSellItemUrl(int itemId, int count, int itemType) {
		StringBuilder sb = getUrl(4001);
        sb.append("&ItemID=").append(itemId);
        sb.append("&Qty=").append(count);
        sb.append("&ItemType=").append(itemType);
        return signAndBuild(sb);
	}

	/**
	 * 购买物品
	 *
	 */
	public static String getBuyItemUrl(int itemId, long count, int priceType) {
		StringBuilder sb = getUrl(4002);
        sb.append("&ItemID=").append(itemId);
        sb.append("&BuyQty=").append(count);
        sb.append("&PriceType=").append(priceType);
        return signAndBuild(sb);
	}

	/**
	 * 全部出售
	 *
	 */
	public static String getSellAllItemsUrl() {
		StringBuilder sb = getUrl(4003);
        return signAndBuild(sb);
	}

	/**
	 * 人民币购买
	 *
	 */
	public static String getRMBBuyUrl(int itemId, int count) {
		// Action 4004 serves three methods: this one, getBuyNBUrl with a fixed item ID, and
		// getRMBBuyWithPWDUrl with an encrypted pay password.
		StringBuilder sb = getUrl(4004);
        sb.append("&ItemID=").append(itemId);
        sb.append("&BuyQty=").append(count);
        return signAndBuild(sb);
	}

	public static String getBuyNBUrl(String count) {
		StringBuilder sb = getUrl(4004);
        // The item ID is fixed at 180000, and count is a caller string appended unencoded.
        sb.append("&ItemID=").append("180000");
        sb.append("&BuyQty=").append(count);
        return signAndBuild(sb);
	}

	/**
	 * 购买物品，需要支付密码
	 * 
	 * @param itemId
	 * @param count
	 * @param password
	 *            (DES加密，密钥为SessionID前8位)
	 */
	public static String getRMBBuyWithPWDUrl(int itemId, int count, String password) {
		StringBuilder sb = getUrl(4004);
        sb.append("&ItemID=").append(itemId);
        sb.append("&BuyQty=").append(count);
        sb.append("&PayPwd=");

        // The password is DES-encrypted with a key taken from the session ID, then passed to
        // encode so the cipher text is signed raw and sent URL-encoded. This needs a non-null
        // session ID, since desPassword reads its length.
        String enPassword = desPassword(password);
        return encode(sb, enPassword);
	}

	/**
	 * 充值记录
	 *
	 */
	public static String getGetPaymentList(String userId, int page, int count) {
		StringBuilder sb = getUrl(4006);
        sb.append("&UserID=").append(userId);
        sb.append("&PageIndex=").append(page);
        sb.append("&PageSize=").append(count);
        return signAndBuild(sb);
	}

	/**
	 * 获取好友列表
	 *
	 */
	public static String getFriendsUrl(int pageIndex, String nickName) {
		StringBuilder sb = getUrl(5001);
        sb.append("&PageIndex=").append(pageIndex);
        sb.append("&PageSize=").append(PAGE_SIZE);
        // Same pattern as the channel in getInitialUrl: NickName is added last and encoded only
        // when not blank, otherwise the URL is signed as it stands.
        if (!StringUtils.isBlank(nickName)) {
            sb.append("&NickName=");
            return encode(sb, nickName);
        } else {
            return signAndBuild(sb);
        }
	}

	/**
	 * 偷菜
	 *
	 */
	public static String getStealUrl(String personId, int landId, int netId) {
		StringBuilder sb = getUrl(5002);
        sb.append("&FriendID=").append(personId);
        sb.append("&LandID=").append(landId);
        sb.append("&NetId=").append(netId);
        return signAndBuild(sb);
	}

	/**
	 * 偷取多格子
	 *
	 */
	public static String getStealItemsUrl(String personId, String lands, int netId) {
		StringBuilder sb = getUrl(5003);
        sb.append("&FriendID=").append(personId);
        sb.append("&Lands=").append(lands);
        sb.append("&NetId=").append(netId);
        return signAndBuild(sb);
	}

	/**
	 * 上传联系人
	 *
	 */
	public static String getUploadContactUrl() {
		StringBuilder sb = getUrl(5004);
        sb.append("&MobileType=").append(Farm.MOBILE_TYPE);
        sb.append("&GameType=").append(3);
        return signAndBuild(sb);
	}

	/**
	 * 获取操作日志
	 *
	 */
	public static String getOperateLogUrl(int personId, int page, int count, int type) {
		StringBuilder sb = getUrl(5005);
        // A personId of zero or less leaves UserID out of the request.
        if (personId > 0) {
            sb.append("&UserID=").append(personId);
        }
        sb.append("&OpLogType=").append(type);
        sb.append("&FetchCount=").append(1);
        sb.append("&PageIndex=").append(page);
        sb.append("&PageSize=").append(count);

        // Protocol is fixed at 2, and only this request sends it.
        sb.append("&Protocol=2");

        return signAndBuild(sb);
	}

	/**
	 * 发送私信
	 *
	 */
	public static String getSendMessageUrl(String senderId, String receiverId,
			String title, String content) {
		StringBuilder sb = getUrl(5007);
        sb.append("&ReceiverID=").append(receiverId);
        sb.append("&Remid=").append(senderId);

        // Title and MsgContent are both free text, so they go through the multi-value encode,
        // while ReceiverID and Remid stay raw ahead of them in the signed prefix.
        return encode(sb, new String[] {"Title", "MsgContent"}, new String[] {title, content});
	}

	/**
	 * 添加好友
	 *
	 */
	public static String getAddFriendUrl(String id) {
		// Action 5008 serves three add-friend methods that differ only in FriendSource: absent
		// here, 1 for same-city friends and 2 for random friends.
		StringBuilder sb = getUrl(5008);
        sb.append("&FriendID=").append(id);
        return signAndBuild(sb);
	}

	/**
	 * 同城好友的添加
	 *
	 */
	public static String getAddCityFriendUrl(String id) {
		StringBuilder sb = getUrl(5008);
        sb.append("&FriendID=").append(id);
        sb.append("&FriendSource=").append("1");
        return signAndBuild(sb);
	}

	/**
	 * 随机交友
	 *
	 */
	public static String getRandomFriendUrl(String id) {
		StringBuilder sb = getUrl(5008);
        sb.append("&FriendID=").append(id);
        sb.append("&FriendSource=").append("2");
        return signAndBuild(sb);
	}

	/**
	 * 删除好友
	 *
	 */
	public static String getDeleteFriendUrl(String id) {
		StringBuilder sb = getUrl(5029);
        sb.append("&FriendID=").append(id);
        return signAndBuild(sb);
	}

	/**
	 * 发件箱
	 *
	 */
	public static String getOutMessagesUrl(int page, int count) {
		// The outbox and inbox share action 5010 with GettingType 1 and paging, and only this one
		// adds MsgType=1. The single-argument overload uses GettingType 2 with just a page size.
		StringBuilder sb = getUrl(5010);
        sb.append("&GettingType=").append(1);
        sb.append("&FetchCount=").append(1);
        sb.append("&PageSize=").append(count);
        sb.append("&PageIndex=").append(page);
        sb.append("&MsgType=").append(1);
        return signAndBuild(sb);
	}

	/**
	 * 收件箱
	 *
	 */
	public static String getListMessagesUrl(int page, int count) {
		StringBuilder sb = getUrl(5010);
        sb.append("&GettingType=").append(1);
        sb.append("&FetchCount=").append(1);
        sb.append("&PageSize=").append(count);
        sb.append("&PageIndex=").append(page);
        return signAndBuild(sb);
	}

	/**
	 * 列出信箱的消息
	 *
	 */
	public static String getListMessagesUrl(int count) {
		StringBuilder sb = getUrl(5010);
        sb.append("&GettingType=").append(2);
        sb.append("&PageSize=").append(count);
        return signAndBuild(sb);
	}

	/**
	 * 设置消息为已读
	 *
	 */
	public static String getUpdateMessageStatusUrl(String... msgId) {
		StringBuilder sb = getUrl(5012);
        // IDList is joined with commas, so ("7", "9") gives "&IDList=7,9". With no IDs or a null
        // array the parameter is left out.
        if (msgId != null && msgId.length > 0) {
            sb.append("&IDList=");
            for (int i = 0; i < msgId.length; i++) {
                if (i != 0) {
                    sb.append(',');
                }
                sb.append(msgId[i]);
            }
        }
        return signAndBuild(sb);
	}

	/**
	 * 信箱上删除消息
	 *
	 */
	public static String getDeleteMessageUrl(List<String> msgIds, int type) {
		StringBuilder sb = getUrl(5013);

        // A null list leaves IDList out, but an empty list still sends "&IDList=" with no value;
        // MsgType is always sent.
        if (msgIds != null) {
            sb.append("&IDList=");
            for (int i = 0; i < msgIds.size(); i++) {
                if (i != 0) {
                    sb.append(',');
                }

                sb.append(msgIds.get(i));
            }
        }
        sb.append("&MsgType=").append(type);
        return signAndBuild(sb);
	}

	public static String getUnknownFriendsUrl(int page) {
		StringBuilder sb = getUrl(5017);

        sb.append("&PageSize=").append(PAGE_SIZE);
        sb.append("&PageIndex=").append(page);
        return signAndBuild(sb);
	}

	// 发送邀请短信
	public static String getFriendInvite(List<String> phone) {
		StringBuilder sb = getUrl(5018);
		sb.append("&Phone=");
		// phone must not be null, since size() is called on it, and an empty list sends "&Phone="
		// with nothing after it. Numbers are joined with commas and are not encoded.
		for (int i = 0; i < phone.size(); i++) {
			if (i != 0) {
				sb.append(",");
			}
			sb.append(phone.get(i));
		}
		return signAndBuild(sb);
	}

	// 获取当前好友的数量

	public static String getGetFriendSNum() {
		StringBuilder sb = getUrl(5019);
		return signAndBuild(sb);
	}

	/**
	 * 同城交友
	 * 
	 */
	public static String getCityFriend() {
		StringBuilder sb = getUrl(5020);
		return signAndBuild(sb);
	}

	/**
	 * 随机交友
	 * 
	 */
	public static String getRandomFriend() {
		StringBuilder sb = getUrl(5021);
		return signAndBuild(sb);
	}

	/**
	 * 发好友喇叭
	 */
	public static String sendFriendTrumpetUrl(String MsgContent, String cardType) {
		StringBuilder sb = getUrl(5022);
		// CardType is optional and goes before MsgContent, which must be last for encode.
		if (cardType != null) {
			sb.append("&CardType=").append(cardType);
		}
		sb.append("&MsgContent=");
		return encode(sb, MsgContent);
	}

	/** 获取好友喇叭列表 */
	public static String getFriendTrumpetUrl(int pageIndex, int pageSize) {
		StringBuilder sb = getUrl(5023);
		sb.append("&PageSize=").append(pageSize);
		sb.append("&PageIndex=").append(pageIndex);
		sb.append("&FetchCount=").append(1);
		return signAndBuild(sb);
	}

	/** 设置好友喇叭为已读 */
	public static String setFriendTrumpetHasreadUrl(String... ids) {
		StringBuilder sb = getUrl(5024);
		// Only null is checked; calling with no arguments passes an empty array, which sends an
		// empty IDList.
		if (ids != null) {
			sb.append("&IDList=");
			for (int i = 0; i < ids.length; i++) {
				if (i != 0) {
					sb.append(',');
				}
				sb.append(ids[i]);
			}
		}
		return signAndBuild(sb);
	}

	/** 发送服务器喇叭 */
	public static String sendServerTrumpetUrl(String MsgContent, String cardType) {
		StringBuilder sb = getUrl(5025);
		if (cardType != null) {
			sb.append("&CardType=").append(cardType);

		}
		sb.append("&MsgContent=");
		return encode(sb, MsgContent);
	}

	/** 获取服务器喇叭消息 */
	public static String getServerTrumpetUrl(int pageIndex, int pageSize) {
		StringBuilder sb = getUrl(5026);
		sb.append("&PageSize=").append(pageSize);
		sb.append("&PageIndex=").append(pageIndex);
		sb.append("&FetchCount=").append(1);
		return signAndBuild(sb);
	}

	/** 设置服务器喇叭已经读 */
	public static String setServerTrumpetHasreadUrl(String... TrumpetId) {
		StringBuilder sb = getUrl(5027);
		// Same joining rule as the friend-trumpet version: a null array skips IDList and an empty
		// one sends it with no value.
		if (TrumpetId != null) {
			sb.append("&IDList=");
			for (int i = 0; i < TrumpetId.length; i++) {
				if (i != 0) {
					sb.append(',');
				}
				sb.append(TrumpetId[i]);
			}
		}
		return signAndBuild(sb);
	}

	/** 好友搜索 */
	public static String getSearchFriendUrl(String searchName) {
		StringBuilder sb = getUrl(5028);
		sb.append("&SearchValue=");
		return encode(sb, searchName);
	}

	/** 好友的删除 */
	public static String DeleteFriendUrl(String FriendId) {
		StringBuilder sb = getUrl(5029);
		// A null FriendId sends the request with no friend parameter at all.
		if (FriendId != null) {
			sb.append("&FriendId=");
			sb.append(FriendId);
		}
		return signAndBuild(sb);
	}

	/**
	 * 获取库存货物信息
	 */
	public static String getWarehouseUrl() {
		StringBuilder sb = getUrl(6001);
		return signAndBuild(sb);
	}

	/**
	 * 更新配置
	 * 
	 */
	public static String getUpdateConfigUrl(int type) {
		StringBuilder sb = getUrl(7001);
		sb.append("&ConfigType=").append(type);
		// Version is fixed at "5", whatever client version Farm.VERSION holds.
		sb.append("&Version=").append("5");

		// Device type and screen size are added only for the resource configuration type; other
		// types send just ConfigType and Version.
		if (type == ConfigType.RESOURCE.value) {
			sb.append("&MobileType=").append(Farm.MOBILE_TYPE);
			sb.append("&Weight=").append(Farm.getScreenWidth());
			sb.append("&Height=").append(Farm.getScreenHeight());
		}

		return signAndBuild(sb);
	}

	/**
	 * 系统消息
	 * 
	 */
	public static String getSystemNoticeUrl(int type, int page, int pageSize) {
		StringBuilder sb = getUrl(7002);
		sb.append("&GettingType=").append(type);
		sb.append("&PageIndex=").append(page);
		sb.append("&PageSize=").append(pageSize);
		sb.append("&FetchCount=").append(1);
		return signAndBuild(sb);
	}

	/**
	 * 系统消息
	 * 
	 */
	public static String getSystemNoticeUrl(int pageSize) {
		StringBuilder sb = getUrl(7002);
		// GettingType 2 with only a page size, matching the single-argument message list.
		sb.append("&GettingType=").append(2);
		sb.append("&PageSize=").append(pageSize);
		return signAndBuild(sb);
	}

	/**
	 * 更新系统消息
	 * 
	 */
	public static String getUpdateSystemMessageStatusUrl(long id) {
		StringBuilder sb = getUrl(7003);
		sb.append("&Flag=").append(id);
		return signAndBuild(sb);
	}

    public static String getCommonNotifyUrl() {
        StringBuilder sb = getUrl(7007);
        // ActionList names other action IDs to be covered by one request; here it names only the
        // system notice action 7002.
        sb.append("&ActionList=").append("7002");

        return signAndBuild(sb);
    }

    /**
     * 用户信息提示地址。
     */
    public static String getUserNotifyUrl() {
        StringBuilder sb = getUrl(7007);
        // The comma-separated action IDs are appended unencoded and signed as they stand; Span=3
        // is fixed.
        sb.append("&ActionList=").append("7002,5010,5005,1004,5011,5012,3001,1030");

        sb.append("&Span=3");
        return signAndBuild(sb);
    }

	/**
	 * 验证账号入口
     *
	 */
	public static String getCheck91Entry() {
		StringBuilder sb = getUrl(7010);
        return signAndBuild(sb);
	}

	/**
	 * 获取新的账号入口
     *
	 */
	public static String getGetNew91Entry() {
		StringBuilder sb = getUrl(7011);
        return signAndBuild(sb);
	}

	/**
	 * 绑定账号
	 */
	public static String getBind91Entry(String username, String password) {
		StringBuilder sb = getUrl(7012);

        // Bind and login both send the user name and the DES-encrypted password through the
        // multi-value encode, so each is signed raw and sent encoded.
        String enPassword = desPassword(password);
        String[] paras = {"AccountName", "AccountPwd"};
        String[] values = {username, enPassword};

        return encode(sb, paras, values);
	}

	/**
	 * 登录账号
	 *
	 */
	public static String getLogin91Entry(String username, String password) {
		StringBuilder sb = getUrl(7013);

        String enPassword = desPassword(password);
        String[] paras = {"AccountName", "AccountPwd"};
        String[] values = {username, enPassword};

        return encode(sb, paras, values);
	}

	/**
	 * 获取排行
	 *
	 */
	public static String getGetFriendTop(int type) {
		StringBuilder sb = getUrl(7014);
		sb.append("&PHBType=").append(type);
		return signAndBuild(sb);
	}

	/**
	 * 获取排行(含鱼干)
	 *
	 */
	public static String getGetFriendTop(int type, int fruitId) {
		StringBuilder sb = getUrl(7014);
		sb.append("&PHBType=").append(type);
		sb.append("&ItemId=").append(fruitId);
		return signAndBuild(sb);
	}

	/**
	 * 获取可交易的货物类型信息
	 *
	 */
	public static String getGetTradeTypes() {
		StringBuilder sb = getUrl(7018);
		return signAndBuild(sb);
	}

	/**
	 * 根据货物类型获取可交易晒货信息
	 *
	 */
	public static String getGetTradesByTypes(String typeId, boolean isFruit, int pageIndex) {
		StringBuilder sb = getUrl(7019);
		sb.append("&ItemType=").append(typeId);
		sb.append("&PageIndex=").append(pageIndex);
		sb.append("&PageSize=").append(PAGE_SIZE);
		sb.append("&IsFruit=").append(isFruit ? "1" : "0");
		return signAndBuild(sb);
	}

	/**
	 * 根据货物ID获取可交易晒货信息
	 *
	 */
	public static String getGetTradesByID(int itemId, boolean isFruit, int pageIndex) {
		StringBuilder sb = getUrl(7020);
		sb.append("&ItemId=").append(itemId);
		sb.append("&PageIndex=").append(pageIndex);
		sb.append("&PageSize=").append(PAGE_SIZE);
		sb.append("&IsFruit=").append(isFruit ? "1" : "0");
		return signAndBuild(sb);
	}

	/**
	 * 交易晒货
	 *
	 */
	public static String getTrade(String identityId) {
		StringBuilder sb = getUrl(7022);
		sb.append("&businessid=").append(identityId);
		return signAndBuild(sb);
	}

	/**
	 * 取消交易
	 *
	 */
	public static String getCancelTrade(String tradeId) {
		StringBuilder sb = getUrl(7023);
		sb.append("&businessid=").append(tradeId);
		// Cancel and reject share action 7023; type 0 cancels and type 1 rejects.
		sb.append("&type=").append("0");
		return signAndBuild(sb);
	}

	/**
	 * 拒绝交易
	 *
	 */
	public static String getRejectTrade(String tradeId) {
		StringBuilder sb = getUrl(7023);
		sb.append("&businessid=").append(tradeId);
		sb.append("&type=").append("1");
		return signAndBuild(sb);
	}

	/**
	 * 向交易所出售货物
	 *
	 */
	public static String getCreateTrade(String identityId, int itemid, int num, int pay, int hour, boolean isFruit, String ToUserId) {
		StringBuilder sb = getUrl(7024);
		sb.append("&IdentityId=").append(identityId);
		sb.append("&ItemId=").append(itemid);
		sb.append("&Num=").append(num);
		sb.append("&GMoney=").append(pay);
		sb.append("&Hour=").append(hour);
		sb.append("&IsFruit=").append(isFruit ? "1" : "0");
		// ToUserId is sent only when it is not blank.
		if (!StringUtils.isBlank(ToUserId)) {
			sb.append("&ToUserId=").append(ToUserId);
		}
		return signAndBuild(sb);
	}

	/**
	 * 取得已买或待售货物信息 (0表示待售，1表示已买入)
	 *
	 */
	public static String getGetMyTrades(boolean isSold, int pageIndex) {
		StringBuilder sb = getUrl(7025);
		// Type is 1 when isSold is true and 0 otherwise.
		sb.append("&Type=").append(isSold ? "1" : "0");
		sb.append("&PageIndex=").append(pageIndex);
		sb.append("&PageSize=").append(PAGE_SIZE);
		return signAndBuild(sb);
	}

	/**
	 * 根据货物类型取得鱼干或货物信息
	 *
	 */
	public static String getGetTradableGoods(String id, boolean isFruit, int pageIndex) {
		StringBuilder sb = getUrl(7026);
		sb.append("&ItemType=").append(id);
		sb.append("&PageIndex=").append(pageIndex);
		sb.append("&PageSize=").append(PAGE_SIZE);
		sb.append("&IsFruit=").append(isFruit ? "1" : "0");
		return signAndBuild(sb);
	}

	/**
	 * 从交易所搜索货物信息
	 *
	 */
	public static String getSearchTrade(String type, boolean isFruit, int pageIndex, String name) {
		StringBuilder sb = getUrl(7027);
		sb.append("&ItemType=").append(type);
		sb.append("&PageIndex=").append(pageIndex);
		sb.append("&PageSize=").append(PAGE_SIZE);
		sb.append("&IsFruit=").append(isFruit ? "1" : "0");
		sb.append("&Name=");
		// Name comes last so encode can sign and encode it, while ItemType is appended raw.
		return encode(sb, name);
	}

	/**
	 * 锁定鱼干
	 */
	public static String getLockFruit(int itemId, boolean lockFlag) {
		StringBuilder sb = getUrl(7029);
		sb.append("&ItemId=").append(itemId);
		sb.append("&Status=").append(lockFlag ? "1" : "0");
		return signAndBuild(sb);
	}

	/**
	 * 获取系统设置信息
	 */
	public static String getSystemSetOption() {
		StringBuilder sb = getUrl(7030);
		return signAndBuild(sb);
	}

	/**
	 * 保存系统修改后的信息
	 */
	public static String getSystemSet(String phoneNum) {
		StringBuilder sb = getUrl(7031);
		// The phone number in ps is appended unencoded.
		sb.append("&ps=").append(phoneNum);
		return signAndBuild(sb);
	}

	/**
	 * 获取帮助卡片列表
	 */
	public static String getSystemHelpOption() {
		StringBuilder sb = getUrl(7032);
		return signAndBuild(sb);
	}

	/**
	 * 获取帮助及帮助详情列表
	 *
	 * @param catId
	 *            分类id
	 * @param page
	 *            详情分页
	 */
	public static String getSystemHelpInfo(int catId, int page) {
		StringBuilder sb = getUrl(7033);
		sb.append("&CatId=").append(catId);
		sb.append("&PageIndex=").append(page);
		return signAndBuild(sb);
	}

	/**
	 * check幸运宝盒功能是否开启
	 */
	public static String getCheckOpenLuckyBox(boolean isOpen) {
		StringBuilder sb = getUrl(7028);
		sb.append("&Action=").append(isOpen ? "1" : "0");
		return signAndBuild(sb);
	}

    /**
     * 反馈
     * @param message 反馈内容
     * @return String Url地址
     */
    public static String getFeedbackUrl(String message) {
        // Feedback goes to a separate endpoint with no ActionID, session or Key, so the query
        // string starts here with "?".
        StringBuilder sb = new StringBuilder(FEEDBACK_URL);
        sb.append("?mt=").append(Farm.MOBILE_TYPE); // 手机类型
        sb.append("&qt=").append(408);
        sb.append("&itemcode=").append(2112);
        sb.append("&itemname=").append("91Fishery");
        sb.append("&usercontact=").append(Farm.getPhoneNumber());
        sb.append("&phoneversion=").append("5");
        sb.append("&softversion=").append(Farm.VERSION);
        sb.append("&Guid=").append(Utils.genGUID());
        sb.append("&bugcontent=");

        // Only the message text is encoded; the phone number and version strings above are
        // appended raw.
        return sb.append(encode(message)).toString();
    }

    /**
     * des加密
     * @param password des原密码
     * @return 加密后的密码
     */
    private static String desPassword(String password) {
        DESAlgorithm des = DESAlgorithm.getInstance();
        String sessionId = Farm.getSessionId();
        // The key is the session ID's first 8 characters when it is longer than 8, otherwise a
        // single space. For example, "ABCDEFGH12" gives "ABCDEFGH", while an 8-character session
        // ID gives " ". A null session ID throws when length() is called.
        String desKey = " ";
        /*如果sessionID中长度大于8就取前8位当密钥*/
        if (sessionId.length() > 8) {
            desKey = sessionId.substring(0, 8);
        }
        // The cipher and output format are those of DESAlgorithm.encode, and callers pass the
        // result on to the encode overloads.
        return des.encode(desKey, password);
    }

    public static String getPayChannelUrl(String uid) {
        // The pay-channel URL is signed with its own scheme instead of getKey: an MD5 of the game
        // class, server and area IDs, the raw user name, a timestamp and a fixed key.
        StringBuilder sb = new StringBuilder(PAYCHANNEL_URL);
        sb.append("?GameClassID=").append(GAME_CLASS_ID);
        sb.append("&AreaID=").append(AREA_ID);
        sb.append("&ServerId=").append(SERVER_ID);
        // The user name is URL-encoded in the query but hashed raw in the signature below.
        sb.append("&UserName=").append(encode(uid));

        // Ticket is the device's local time as 14 digits, from year to second. The same string
        // goes into the signature, so both must use this one value.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis()); //获取当前时间
        String time = formatter.format(curDate);

        sb.append("&Ticket=").append(time);

        // Concatenation order is class, server, area, so "139" + "2" + "1" gives "13921" before
        // the user name, while the query lists AreaID before ServerId.
        String sign = Utils.md5(Integer.toString(GAME_CLASS_ID) + Integer.toString(SERVER_ID)+ Integer.toString(AREA_ID) +
                    uid + time + "YOUR_PAY_SIGN_KEY");

        sb.append("&Sign=").append(sign);

        return sb.toString();

    }
}
