/*
 * Holds one inventory entry of a player's package and builds lists of them from a response
 * element. fromElement flattens each child element through OperateResult and maps the fields in
 * from. It can then fill the star level, star bitmap and name from crop or prop configuration.
 * decrease is synchronized and keeps the count from going below zero.
 */
package cn.com.nd.fishery.bean;

import android.graphics.Bitmap;

import cn.com.nd.fishery.bean.config.CropConfig;
import cn.com.nd.fishery.bean.config.PropConfig;
import cn.com.nd.fishery.definition.Images;
import cn.com.nd.fishery.definition.ItemType;
import cn.com.nd.fishery.global.Farm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PackageItem implements Serializable {
	/**
	 * 序列号
	 */
	private static final long serialVersionUID = 3677621519744887350L;
	/**
	 * id 即唯一ID
	 */
	private int id;
	/**
	 * itemId comes from the "ItemID" key and itemID from "ItemId". Map keys are case-sensitive, so
	 * the two are read separately and can differ.
	 */
	private int itemId;
	private int itemID;
	private int itemNum;

	/** 每个鱼的单价 */
	private int itemPrice;

	/** 道具鱼饵等网的ID */
	private int netId;
	/** 道具鱼饵等网的数量 */
	private int netNum;

	/** 物品的名字 */
	private String itemName;
	private int itemType;

	/**
	 * 星级
	 */
	private int star;
	/**
	 * Transient, so it is not serialized; getStarBitmap reloads it on demand after
	 * deserialization.
	 */
	private transient Bitmap starBitmap;
	private boolean isLock;

	public boolean isLocked() {
		return isLock;
	}

	public void setLocked(boolean lock) {
		isLock = lock;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getItemId() {
		return itemId;
	}

	public int getItemID() {
		return itemID;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public int getItemNum() {
		return itemNum;
	}

	public void setItemNum(int itemNum) {
		this.itemNum = itemNum;
	}

	public int getNetId() {
		return netId;
	}

	public int getNetNum() {
		return netNum;
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int type) {
		itemType = type;
	}

	public int getItemPrice() {
		return itemPrice;
	}

	public void setItemPrice(int itemPrice) {
		this.itemPrice = itemPrice;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public int getStar() {
		return star;
	}

	/**
	 * Loads the bitmap lazily on the first call when star is positive. With star 0 it returns
	 * whatever was set, possibly null.
	 */
	public Bitmap getStarBitmap() {
		if (star > 0 && starBitmap == null) {
			starBitmap = Images.loadStarLVBitmap(star);
		}
		return starBitmap;
	}

	public void setStarBitmap(Bitmap bitmap) {
		starBitmap = bitmap;
	}

	/**
	 * At zero the count stays at zero and an error is reported; otherwise it drops by one. The
	 * remaining count is returned, so a count of 1 gives 0, and a second call still gives 0.
	 */
	public synchronized int decrease() {
		if (itemNum <= 0) {
			Farm.error("item count is 0.");
		} else {
			itemNum--;
		}
		return itemNum;
	}

	public static List<PackageItem> fromElement(Element e) {
		return fromElement(e, false);
	}

	public static List<PackageItem> fromElement(Element e, boolean loadStar) {
		NodeList children = e.getChildNodes();
		int c = children.getLength();
		ArrayList<PackageItem> items = new ArrayList<PackageItem>();
		PackageItem item;
		for (int i = 0; i < c; i++) {
			Node node = children.item(i);
			if (node instanceof Element) {
				Element child = (Element) node;
				item = PackageItem.from(OperateResult.fromElement(child));
				if (item != null) {
					// With loadStar, seeds take their star level and name from the crop config,
					// and the star bitmap is loaded at once. Seeds without a config keep the
					// server values.
					if (loadStar && ItemType.isSeed(item.itemType)) {
						CropConfig cc = Farm.getCropConfig(item.itemId);
						if (cc != null) {
							item.setStar(cc.starlevel);
							item.getStarBitmap();
							item.setItemName(cc.name);
						}

					}
					// MUCK items take their name from the prop config whatever loadStar is.
					if (ItemType.MUCK.value == item.itemType) {
						PropConfig pc = Farm.getPropConfig(item.itemId);
						if (pc != null) {
							item.setItemName(pc.name);
						}
					}
					items.add(item);
				}
			}
		}
		return items;
	}

	public static PackageItem from(OperateResult r) {
		PackageItem item = new PackageItem();
		item.id = r.getInt("ID");
		item.itemId = r.getInt("ItemID");
		item.itemNum = r.getInt("ItemNum");
		item.itemPrice = r.getInt("ItemPrice");
		item.itemName = r.get("ItemName");
		item.itemType = r.getInt("ItemType");
		item.netId = r.getInt("NetId");
		item.netNum = r.getInt("Num");
		item.itemID = r.getInt("ItemId");
		// Locked only when the Ls value is exactly 1; a missing or unparseable value gives 0 and
		// so unlocked.
		item.isLock = r.getInt("Ls") == 1;
		return item;
	}
}
