/*
 * Flattens the nested child elements of a response element into a map from slash-separated tag
 * paths to text, then reads that map through typed getters. fromElement walks the direct children
 * and hands each to collect, which recurses, so <Ext><ActionID>5</ActionID></Ext> is stored under
 * "Ext/ActionID". The outer element's own tag never appears in a key. The key constants name the
 * entries the getters look up, and getInt, getLong and getDouble turn a missing key into the given
 * default, or 0.
 */
package cn.com.nd.fishery.bean;

import cn.com.nd.android.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.EntityReference;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class OperateResult {
	// 当前星级鱼数
	public static final String StarLevelFishCount = "StarLevelFishCount";
	// 当前星级鱼的ItemId
	public static final String CurStarLevelItemId = "CurStarLevelItemId";
	// 星级
	public final static String LV = "StarLevel";
	// 经验值
	public final static String Experience = "Experience";

	public static final String ExpLevel = "ExpLevel";

	// 魅力值
	public final static String Charm = "Charm";
	public final static String CharmLevel = "CharmLevel";

	// 钱
	public final static String MoneyG = "MoneyG";

	// 赠送的钱、经验值
	public final static String EarnExp = "EarnExp";
	public final static String EarnGold = "EarnGold";

	public final static String EarnMoney = "EarnMoney";

	public final static String LoseGold = "LoseGold";

	public final static String LoseExp = "LoseExp";

	public final static String BiteDogId = "BiteDogId";

	public final static String BeatDogIds = "BeatDogIds";

	public final static String ActionID = "Ext/ActionID";

	public final static String Desc = "Ext/Desc";

	/**
	 * 偷取的金额
	 */
	public final static String TakeMoney = "TakeMoney";

	/**
	 * 被偷取的金额
	 */
	public final static String Stolen = "Stolen";

	public final static String ItemID = "ItemID";

	public final static String HasUseStick = "HasUseStick";

	public final static String IsBite = "IsBite";

	public final static String Phone = "Phone";

	public final static String MobilePhone = "MobilePhone";

	public final static String LandIndex = "LandIndex";

	public final static String StealStatus = "StealStatus";

	public final static String FailInfo = "FailInfo";

	/**
	 * The map is stored as given, not copied, so later changes made by the caller show through the
	 * getters.
	 */
	private Map<String, String> result;

	/**
	 * A null map is replaced by an empty HashMap, so every getter can call result.get without a
	 * null check.
	 */
	public OperateResult(Map<String, String> result) {
		if (result == null) {
			result = new HashMap<String, String>();
		}
		this.result = result;
	}

	public int getStarLevelFishes() {
		return getInt(StarLevelFishCount);
	}

	public int getCurStarLevelItemId() {
		return getInt(CurStarLevelItemId);
	}

	public int getStarLevel() {
		return getInt(LV);

	}

	public int getExperience() {
		return getInt(Experience);
	}

	public int getExpLevel() {
		return getInt(ExpLevel);
	}

	public int getCharm() {
		return getInt(Charm);
	}

	public int getCharmLevel() {
		return getInt(CharmLevel);
	}

	public long getMoneyG() {
		return getLong(MoneyG);
	}

	public int getEarnExp() {
		return getInt(EarnExp);
	}

	public int getEarnGold() {
		return getInt(EarnGold);
	}

	public int getEarnMoney() {
		return getInt(EarnMoney);
	}

	public String getActionIds() {
		return result.get(ActionID);
	}

	public String getDesc() {
		return result.get(Desc);
	}

	public int getTakeMoney() {
		// Adds the TakeMoney entry to an entry stored under the key "TakeMeoney". A missing entry
		// counts as 0, so a result carrying either spelling still returns its amount.
		return getInt(TakeMoney) + this.getInt("TakeMeoney");
	}

	public int getStolen() {
		return getInt(Stolen);
	}

	public int getItemId() {
		return getInt(ItemID);
	}

	public int getLoseGold() {
		return getInt(LoseGold);
	}

	public int getLoseExp() {
		return getInt(LoseExp);
	}

	public boolean hasUseStick() {
		// True only when the stored text is exactly "1"; a missing key, "true" or " 1" all give
		// false.
		return "1".equals(result.get(HasUseStick));
	}

	public boolean isBite() {
		return "1".equals(result.get(IsBite));
	}

	public String getPhone() {
		return result.get(Phone);
	}

	public String getMobilePhone() {
		return result.get(MobilePhone);
	}

	public int getLandId() {
		return getInt(LandIndex);
	}

	public String getBiteDogId() {
		return get(BiteDogId);
	}

	public String getBeatDogIds() {
		return get(BeatDogIds);
	}

	/**
	 * A missing key returns 0 directly; otherwise the text goes to Utils.getInteger with 0 as the
	 * fallback.
	 */
	public int getInt(String key) {
		String value = result.get(key);
		if (value == null) {
			return 0;
		}
		return Utils.getInteger(value, 0);
	}

	public int getInt(String key, int def) {
		String value = result.get(key);
		if (value == null) {
			return def;
		}
		return Utils.getInteger(value, def);
	}

	/**
	 * 默认值是0
	 */
	public long getLong(String key) {
		return getLong(key, 0);
	}

	public long getLong(String key, long def) {
		String value = result.get(key);
		if (value == null) {
			return def;
		}
		return Utils.getLong(value, def);
	}

	public double getDouble(String key) {
		return getDouble(key, 0.0);
	}

	public double getDouble(String key, double def) {
		String value = result.get(key);
		if (value == null) {
			return def;
		}
		return Utils.getDouble(value, def);
	}

	public String get(String key) {
		return result.get(key);
	}

	/**
	 * Stores e's text under path/tagName, or just tagName at the top level, and recurses into
	 * child elements with that longer path. Text nodes, CDATA included since it is a Text node,
	 * are concatenated across the children. An element whose children are only elements gets no
	 * entry unless whitespace text lies between them.
	 */
	private static void collect(HashMap<String, String> map, Element e,
			String path) {
		NodeList children = e.getChildNodes();
		int count = children.getLength();
		String text = null;
		for (int i = 0; i < count; ++i) {
			Node node = children.item(i);
			if (node instanceof Element) {
				collect(map, (Element) node,
						path == null ? e.getTagName() : path
								+ "/" + e.getTagName());
			} else if (node instanceof Text) {
				if (text == null) {
					text = node.getNodeValue();
				} else {
					text += node.getNodeValue();
				}
			} else if (node instanceof EntityReference) {
				String nodeName = node.getNodeName();
				String v = null;
				if (nodeName != null) {
					// A reference named #x followed by hex digits is parsed as a code; values
					// below 65535 become that single char. Any other value, or a name that is not
					// valid hex, falls back to the raw name.
					if (nodeName.startsWith("#x")) {
						try {
							int n = Integer.parseInt(nodeName.substring(2), 16);
							if (n < 65535) {
								v = String.valueOf((char) n);
							}
						} catch (NumberFormatException ex) {
						}
					}
					if (v == null) {
						v = nodeName;
					}
				} else {
					v = nodeName;
				}
				if (text == null) {
					text = v;
				} else {
					text += v;
				}
			} else {
				// Any other node type, such as a comment or processing instruction, adds one space
				// to the text.
				if (text == null) {
					text = " ";
				} else {
					text += " ";
				}
			}
		}
		// Only elements with some text are stored. For duplicate paths, such as repeated sibling
		// tags, the last one visited wins because put overwrites.
		if (text != null) {
			map.put(path == null ? e.getTagName() : path + "/"
					+ e.getTagName(), text);
		}

	}

	public static OperateResult fromElement(Element e) {
		if (e == null) {
			return null;
		}
		NodeList children = e.getChildNodes();
		int count = children.getLength();
		// Only element children are visited; text lying directly inside e is ignored.
		HashMap<String, String> result = new HashMap<String, String>();
		for (int i = 0; i < count; ++i) {
			Node node = children.item(i);
			if (node instanceof Element) {
				collect(result, (Element) node, null);
			}
		}
		return new OperateResult(result);
	}

}
