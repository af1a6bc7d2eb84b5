/*
 * Builds giftable inventory entries from an XML result element. from collects the direct Item
 * children and passes each one to parse. parse fills the inherited image, item and identity ids,
 * plus count, type, name and remark, from named child elements read by getEText. The send count
 * starts equal to the held count and the send flag starts false; the list screen edits both later.
 */
package cn.com.nd.fishery.present;

import cn.com.nd.android.util.Utils;
import cn.com.nd.fishery.bean.GObject;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class PresentItem extends GObject {
	private static final long serialVersionUID = 6879010067566036385L;
	private int itemNum;
	private int itemType;
	private String name;
	private String remark;
	/**
	 * Count the user chose to give; parse sets it to itemNum, and the list screen's text watcher
	 * caps it at itemNum.
	 */
	private int sendNum;
	/**
	 * Whether the item is ticked for giving; only ticked items are sent.
	 */
	private boolean isSend;

	public int getItemNum() {
		return itemNum;
	}

	public void setItemNum(int itemNum) {
		this.itemNum = itemNum;
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getSendNum() {
		return sendNum;
	}

	public void setSendNum(int sendNum) {
		this.sendNum = sendNum;
	}

	public boolean isSend() {
		return isSend;
	}

	public void setSend(boolean isSend) {
		this.isSend = isSend;
	}

	/**
	 * Returns null only when the element or its child list is null. Since parse never returns null
	 * for a non-null element, every direct Item child ends up in the list.
	 */
	public static List<PresentItem> from(Element resultE) {
		if (resultE != null) {
			NodeList lst = resultE.getChildNodes();
			if (lst != null) {
				List<PresentItem> itemLst = new ArrayList<PresentItem>();
				int count = lst.getLength();
				for (int i = 0; i < count; i++) {
					Node iNode = lst.item(i);
					if (iNode instanceof Element) {
						Element ele = (Element) iNode;
						if ("Item".equals(ele.getTagName())) { // Item节点
							PresentItem item = parse(ele);
							if (item != null) {
								itemLst.add(item);
							}
						}
					}
				}
				return itemLst;
			}
		}
		return null;
	}

	/**
	 * Tags are matched case-sensitively against NM; unknown tags are ignored, and a repeated tag
	 * overwrites the earlier value.
	 */
	public static PresentItem parse(Element itemE) {
		PresentItem item = null;
		if (itemE != null) {
			NodeList lst = itemE.getChildNodes();
			if (lst != null) {
				item = new PresentItem();
				int count = lst.getLength();
				for (int i = 0; i < count; i++) {
					Node p = lst.item(i);
					if (p instanceof Element) { // 节点属性
						Element ele = (Element) p;
						String nm = ele.getTagName();
						if (NM.ImageId.equals(nm)) {
							// ImageId, ItemId and IdentityId are written straight into fields
							// inherited from GObject.
							item.imageID = Utils.getInteger(getEText(ele), 0);
						} else if (NM.ItemId.equals(nm)) {
							item.itemID = Utils.getInteger(getEText(ele), 0);
						} else if (NM.ItemNum.equals(nm)) {
							item.setItemNum(Utils.getInteger(getEText(ele), 0));
							// Defaults the send count to the whole stack, e.g. ItemNum 4 gives
							// sendNum 4.
							item.setSendNum(item.itemNum);
						} else if (NM.ItemType.equals(nm)) {
							item.setItemType(Utils.getInteger(getEText(ele), 0));
						} else if (NM.Name.equals(nm)) {
							item.setName(getEText(ele));
						} else if (NM.IdentityId.equals(nm)) {
							item.ID = getEText(ele);
						} else if (NM.Remark.equals(nm)) {
							item.setRemark(getEText(ele));
						}
					}
				}
			}
		}
		return item;
	}

	/**
	 * 元素第一子节点文本
	 */
	private static String getEText(Element e) {
		String ret = null;
		Node fc = e.getFirstChild();
		// Returns null unless the first child is a text node, e.g. for an empty element.
		if (fc != null && (fc instanceof Text)) {
			ret = fc.getNodeValue();
		}
		return ret;
	}


    /**
     * 导入对象属性名称
     */
    public static interface NM {
    	public static final String ImageId = "ImageId"; 
    	public static final String ItemId = "ItemId";
    	public static final String ItemNum = "ItemNum";
    	public static final String ItemType = "ItemType";
    	public static final String Name = "Name";
    	public static final String IdentityId = "IdentityId";
    	public static final String Remark = "Remark";
    }
}
