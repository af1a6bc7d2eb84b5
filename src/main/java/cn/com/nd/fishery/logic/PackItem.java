/*
 * Deprecated holder of public item fields with no behaviour.
 */
package cn.com.nd.fishery.logic;

@Deprecated
public class PackItem {
    public String itemID;
    public int itemType;
    public int itemNum;
    public int itemPic;
    public int itemPrice;
}
