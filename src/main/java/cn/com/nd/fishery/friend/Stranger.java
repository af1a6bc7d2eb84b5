/*
 * Holds one stranger's user id, head image id, nickname and relation flag, read from XML. from
 * walks the direct User children of a result element, and fromElement fills each Stranger from its
 * child tags. Entries whose UserId is blank are dropped. relative starts from IsMyFriend and is
 * later switched by the random-friend screen between normal and adding.
 */
package cn.com.nd.fishery.friend;

import cn.com.nd.fishery.bean.GObject;
import cn.com.nd.fishery.util.DomUtils;
import cn.com.nd.fishery.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 陌生人鱼塘，id,昵称，头像，和是否添加为好友
 *
 */
public class Stranger extends GObject {

	private static final long serialVersionUID = 2667782075617998681L;
	public static final int RELATIVE_NORMAL = 0;
	public static final int RELATIVE_REQ_ADDING = 1;
	
	private String userId;
	private int headId;
	private String nickName;
	/**
	 * 0 is RELATIVE_NORMAL and 1 is RELATIVE_REQ_ADDING. The value is filled from IsMyFriend.
	 */
	protected int relative;
	
	/**
	 * XML tag names, matched exactly and case-sensitively against child element names.
	 */
	public interface NM{
		String User = "User";
		String UserId = "UserId";
		String HeadId = "HeadId";
		String NickName = "NickName";
		String IsMyFriend = "IsMyFriend";
	}
	
	public static List<Stranger> from(Element result){
		NodeList lst = result.getChildNodes();
		if(lst != null){
			int len = lst.getLength();
			ArrayList<Stranger> rtn = new ArrayList<Stranger>();
			for(int i = 0; i < len ; i++){
				Node n = lst.item(i);
				// Non-element nodes such as whitespace text, and elements other than User, are
				// ignored.
				if(n instanceof Element && NM.User.equals(((Element) n).getTagName())){
					Stranger s = Stranger.fromElement((Element)n);
					if(s != null){
						rtn.add(s);
					}
				}
			}
			return rtn;
		}
		return null;
	}

	public static Stranger fromElement(Element user) {
		NodeList lst = user.getChildNodes();
		if(lst != null){
			int len = lst.getLength();
			Stranger stranger = new Stranger();
			for(int i = 0; i < len ; i++){
				Node n = lst.item(i);
				if(n instanceof Element){
					// Unknown tags are skipped. If a tag repeats, the later value overwrites the
					// earlier one.
					String tagName = ((Element) n).getTagName();
					if(NM.UserId.equals(tagName)){
						stranger.userId = DomUtils.getElementText((Element) n);
					}else if(NM.HeadId.equals(tagName)){
						stranger.headId = DomUtils.getElementIntValue((Element) n,null,0);
					}else if(NM.NickName.equals(tagName)){
						stranger.nickName = DomUtils.getElementText((Element) n);
					}else if(NM.IsMyFriend.equals(tagName)){
						stranger.relative = DomUtils.getElementIntValue((Element) n,null,0);
					}
				}
			}
			// A Stranger without a non-blank UserId is returned as null, which from leaves out of
			// its list.
			return StringUtils.isBlank(stranger.userId)?null:stranger;
		}
		return null;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getHeadId() {
		return headId;
	}

	public void setHeadId(int headId) {
		this.headId = headId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getRelative() {
		return relative;
	}

	public void setRelative(int relative) {
		this.relative = relative;
	}
}
