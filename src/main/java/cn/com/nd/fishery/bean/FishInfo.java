package cn.com.nd.fishery.bean;

import cn.com.nd.fishery.util.DomUtils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * 一块鱼塘的状态（1003）。元素：Item/{LandIndex, LandStatus, ItemID（鱼的作物 id）, CurStatus, CurGen,
 * NextStatusTime, Wet, FruitNum, RemainNum, GrassNum, SmallBugNum, CanFertilize, ItemStarLevel, Remark}。
 */
public class FishInfo {
    private int landId;
    private int landStatus;
    private int cropId;
    private int curStatus;
    private int curGen;
    private int nextStatusTime;
    private int wet;
    private int fruitNum;
    private int remainNum;
    private int grassNum;
    private int smallBugNum;
    private boolean canFertilize;
    private int itemStarLevel;
    private String remark;

    /** 鱼塘编号，从 1 开始 */
    public int getLandId() {
        return landId;
    }

    public int getLandStatus() {
        return landStatus;
    }

    public void setLandStatus(int landStatus) {
        this.landStatus = landStatus;
    }

    public int getCropId() {
        return cropId;
    }

    public void setCropId(int cropId) {
        this.cropId = cropId;
    }

    /** 生长阶段 */
    public int getCurStatus() {
        return curStatus;
    }

    public void setCurStatus(int curStatus) {
        this.curStatus = curStatus;
    }

    /** 第几季 */
    public int getCurGen() {
        return curGen;
    }

    public void setCurGen(int curGen) {
        this.curGen = curGen;
    }

    /** 到下一阶段的秒数 */
    public int getNextStatusTime() {
        return nextStatusTime;
    }

    /** 饱食度 0-100，低于 60 要喂食 */
    public int getWet() {
        return wet;
    }

    public int getFruitNum() {
        return fruitNum;
    }

    public int getRemainNum() {
        return remainNum;
    }

    public int getGrassNum() {
        return grassNum;
    }

    public void setGrassNum(int grassNum) {
        this.grassNum = grassNum;
    }

    public int getSmallBugNum() {
        return smallBugNum;
    }

    public void setSmallBugNum(int smallBugNum) {
        this.smallBugNum = smallBugNum;
    }

    public boolean isCanFertilize() {
        return canFertilize;
    }

    public int getItemStarLevel() {
        return itemStarLevel;
    }

    public void setItemStarLevel(int itemStarLevel) {
        this.itemStarLevel = itemStarLevel;
    }

    public String getRemark() {
        return remark;
    }

    public static List<FishInfo> fromElement(Element result) {
        List<FishInfo> lst = new ArrayList<FishInfo>();
        for (Element item : DomUtils.getElements(result, "Item")) {
            lst.add(from(OperateResult.fromElement(item)));
        }
        return lst;
    }

    private static FishInfo from(OperateResult r) {
        FishInfo f = new FishInfo();
        f.landId = r.getLandId();
        f.landStatus = r.getInt("LandStatus");
        f.cropId = r.getItemId();
        f.curStatus = r.getInt("CurStatus");
        f.curGen = r.getInt("CurGen");
        f.nextStatusTime = r.getInt("NextStatusTime");
        f.wet = r.getInt("Wet");
        f.fruitNum = r.getInt("FruitNum");
        f.remainNum = r.getInt("RemainNum");
        f.grassNum = r.getInt("GrassNum");
        f.smallBugNum = r.getInt("SmallBugNum");
        f.canFertilize = r.getInt("CanFertilize") == 1;
        f.itemStarLevel = r.getInt("ItemStarLevel");
        f.remark = r.get("Remark");
        return f;
    }
}
