/*
 * Builds the current player from the user part of an OperateResult. from creates a User and passes
 * it to setValues, which copies each element into the Person fields, some through named getters
 * and some through get or getInt with the element name.
 */
package cn.com.nd.fishery.bean;

/**
 * 当前玩家（1008 初始化应答里的用户部分）。元素：UserId, NickName, HeadId, Experience, ExpLevel, MoneyG, Charm,
 * CharmLevel, StarLevel, StarLevelFishCount, CurStarLevelItemId, Note, DogHouseLevel, BackGroundImageId,
 * MobilePhone, LoveValue。
 */
public class User extends Person {
    private static final long serialVersionUID = 5381529405626184513L;

    /**
     * Each call returns a new User, and r is only read from.
     */
    public static User from(OperateResult r) {
        User u = new User();
        setValues(u, r);
        return u;
    }

    /**
     * 读出用户信息共有的字段，Friend.from 也用它。
     */
    static void setValues(Person p, OperateResult r) {
        p.userId = r.get("UserId");
        p.nickName = r.get("NickName");
        p.headId = r.getInt("HeadId");
        p.experience = r.getExperience();
        p.expLevel = r.getExpLevel();
        p.moneyG = r.getMoneyG();
        p.charm = r.getCharm();
        p.charmLevel = r.getCharmLevel();
        p.starLevel = r.getStarLevel();
        p.starLevelFishCount = r.getStarLevelFishes();
        p.curStarLevelItemId = r.getCurStarLevelItemId();
        p.note = r.get("Note");
        p.dogHouseLevel = r.getInt("DogHouseLevel");
        p.backGroundImageId = r.getInt("BackGroundImageId");
        p.mobilePhone = r.getMobilePhone();
        // LoveValue is the one field read as a long; the others are strings or ints.
        p.LoveValue = r.getLong("LoveValue");
    }
}
