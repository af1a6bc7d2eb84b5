/*
 * Turns an XML result element into a list of per-item error records, each holding an item id and a
 * message. from walks the direct children named Item and passes each one to parse. parse reads the
 * ItemId and Info child elements through getEText and rejects records whose id is negative.
 */
package cn.com.nd.fishery.present;

import cn.com.nd.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class PresentError {

	private int itemId;
	private String info;

	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	
	/**
	 * Returns null when the element or its child list is null; otherwise it returns a list in
	 * document order, which may be empty. Only direct children are scanned, so Item elements
	 * nested deeper are ignored.
	 */
	public static List<PresentError> from(Element resultE) {
		if (resultE!=null) {
			NodeList lst = resultE.getChildNodes();
			if ( lst!=null ) {
				List<PresentError> itemLst = new ArrayList<PresentError>();
				int count = lst.getLength();
				for (int i=0; i<count; i++) {
					Node iNode = lst.item(i);
					if ( iNode instanceof Element ) {
						Element ele = (Element)iNode;
						if ( "Item".equals(ele.getTagName()) ) {			// Item节点
							PresentError item = parse(ele);
							if ( item!=null ) {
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

	public static PresentError parse(Element itemE) {
		if ( itemE==null ) {
			return null;
		} else {
			NodeList lst = itemE.getChildNodes();
			if ( lst!=null ) {
				PresentError item = new PresentError();
				int count = lst.getLength();
				for (int i=0; i<count; i++) {
					Node p = lst.item(i);
					if ( p instanceof Element ) {			// 节点属性
						Element ele = (Element)p;
						String nm = ele.getTagName();
						// Tags are matched case-sensitively; unknown tags are skipped, and a
						// repeated tag overwrites the earlier value.
						if ( NM.ItemId.equals(nm) ) {
							item.itemId = Utils.getInteger(getEText(ele), -1);
						} else if ( NM.Info.equals(nm) ) {
							item.info = getEText(ele);
						} 
					}
				}
				// -1 is the default handed to Utils.getInteger, so such records are dropped here;
				// an Item with no ItemId child keeps the field default 0 and is kept.
				if ( item.itemId<0 ) {
					return null;
				} else {
					return item;
				}
			}
		}
		return null;

	}

	/**
	 * 元素第一子节点文本
	 */
	private static String getEText(Element e) {
		String ret = null;
		Node fc = e.getFirstChild();
		// Only a Text first child counts, so an empty element, or one that starts with a child
		// element or a comment, yields null.
		if ( fc!=null && (fc instanceof Text) ) {
			ret = fc.getNodeValue();
		}
		return ret;
	}
	
	
    /**
     * 导入对象属性名称
     */
    public static interface NM {
    	public static final String ItemId = "ItemId";
    	public static final String Info = "Info";
    }	
}
