/*
 * Serializable holder for a player's profile: identity, level and experience, charm, money,
 * star-level fish, dog house level and guard pets. Fields are protected, so subclasses and classes
 * in the package can set them without the setters. A few accessors normalize values: user names
 * are stored as "" instead of null, and nick names are read as "" instead of null.
 */
package cn.com.nd.fishery.bean;

import cn.com.nd.fishery.bean.pet.FarmPet;

import java.io.Serializable;
import java.util.List;

public class Person implements Serializable {
	private static final long serialVersionUID = -3267950645235920201L;
	protected String userName;
	protected String nickName;
	protected String weightRemark;
	protected int experience;
	protected String note;
	protected int expLevel;
	protected long charm;
	protected int charmLevel;
	protected int headId;
	protected String mobilePhone;
	protected long moneyG;
	protected int starLevel;
	protected String userId;
	/** 星级鱼的件数 **/
	protected int starLevelFishCount;
	/** 当前星级鱼在物品包中的编号 **/
	protected int curStarLevelItemId;
	/**
	 * Stored as a long, though setLoveValue accepts only an int, so values set through it stay
	 * within int range.
	 */
	protected long LoveValue;
	protected int dogHouseLevel;
	protected List<FarmPet> farmPets;

	// 背景id
	protected int backGroundImageId;

	public long getLoveValue() {
		return LoveValue;
	}

	public void setLoveValue(int loveValue) {
		LoveValue = loveValue;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getBackGroundImageId() {
		return backGroundImageId;
	}

	public void setBackGroundImageId(int backGroundImageId) {
		this.backGroundImageId = backGroundImageId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		// A null argument becomes "", though the field itself stays null until a setter or a
		// direct assignment fills it.
		this.userName = userName == null ? "" : userName;
	}

	public String getNickName() {
		// Replaces a null field with "" on first read, so callers never see null here; this
		// changes the object.
		if (nickName == null) {
			nickName = "";
		}
		return nickName;
	}

	public String getWeight() {
		return weightRemark;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getExperience() {
		return experience;
	}

	public void setExperience(int experience) {
		this.experience = experience;
	}

	public int getExpLevel() {
		return expLevel;
	}

	public void setExpLevel(int expLevel) {
		this.expLevel = expLevel;
	}

	public long getCharm() {
		return charm;
	}

	/**
	 * Takes an int and widens it into the long field, as setLoveValue does.
	 */
	public void setCharm(int charm) {
		this.charm = charm;
	}

	public int getCharmLevel() {
		return charmLevel;
	}

	public void setCharmLevel(int charmLevel) {
		this.charmLevel = charmLevel;
	}

	public int getHeadId() {
		return headId;
	}

	public void setHeadId(int headId) {
		this.headId = headId;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public long getMoneyG() {
		return moneyG;
	}

	public void setMoneyG(long moneyG) {
		this.moneyG = moneyG;
	}

	public int getStarLevel() {
		return starLevel;
	}

	public void setStarLevel(int starLevel) {
		this.starLevel = starLevel;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public int getCurStarLevelItemId() {
		return curStarLevelItemId;
	}

	public void setCurStarLevelItemId(int curStarLevelItemId) {
		this.curStarLevelItemId = curStarLevelItemId;
	}

	/**
	 * Returns the stored list itself, so changes made by the caller affect this person.
	 */
	public List<FarmPet> getGuardPets() {
		return farmPets;
	}

	public void setGuardPets(List<FarmPet> farmPets) {
		this.farmPets = farmPets;
	}

	public int getDogHouseLevel() {
		return dogHouseLevel;
	}

	public void setDogHouseLevel(int dogHouseLevel) {
		this.dogHouseLevel = dogHouseLevel;
	}

	public int getStarLevelFishCount() {
		return starLevelFishCount;
	}

	public void setStarLevelFishCount(int starLevelFishCount) {
		this.starLevelFishCount = starLevelFishCount;
	}
}
