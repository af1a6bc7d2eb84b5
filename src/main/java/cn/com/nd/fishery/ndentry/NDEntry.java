/*
 * Holds one account's state (bind flag, password flag, two money amounts and a name) and is
 * Serializable with a fixed serialVersionUID. from() builds an instance from a server
 * OperateResult, and setValues() copies one instance into another, so a shared instance can be
 * refreshed in place.
 */
package cn.com.nd.fishery.ndentry;

import cn.com.nd.fishery.bean.OperateResult;
import cn.com.nd.fishery.util.StringUtils;

import java.io.Serializable;

public class NDEntry implements Serializable {

    private static final long serialVersionUID = 6351872713268288531L;
    private boolean hasBind;
    private boolean hasFillPwd;
    private double moneyF;
    private String name;
    private int moneyG;

    public int getMoneyG() {
        return moneyG;
    }

    public void setMoneyG(int moneyG) {
        this.moneyG = moneyG;
    }

    /**
     * Binding is judged by the name alone, not by hasBind: a name that StringUtils.isEmpty rejects
     * counts as unbound even after setBinded(true).
     */
    public boolean hasBinded() {
        return !StringUtils.isEmpty(this.name);
    }

    public void setBinded(boolean isBind) {
        this.hasBind = isBind;
    }

    public boolean isFillPwd() {
        return hasFillPwd;
    }

    public void setHasFillPwd(boolean hasFillPwd) {
        this.hasFillPwd = hasFillPwd;
    }

    public double getMoneyF() {
        return moneyF;
    }

    public void setMoneyF(double moneyF) {
        this.moneyF = moneyF;
    }

    /**
     * Adds to the current amount rather than replacing it; e.g. moneyF 10.5 plus 2.0 gives 12.5.
     */
    public void addMoneyF(double increaseF) {
        this.moneyF += increaseF;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
    
    /**
     * Copies every field into this instance, so code holding this same reference sees the new
     * values; a null argument leaves all fields unchanged.
     */
    public void setValues(NDEntry data) {
        if (data != null) {
            this.hasBind = data.hasBind;
            this.hasFillPwd = data.hasFillPwd;
            this.moneyF = data.moneyF;
            this.name = data.name;
            this.moneyG = data.moneyG;
        }
    }
    
    /**
     * 转换为ndentry数据
     */
    public static NDEntry from(OperateResult map) {
        NDEntry entry = null;
        // A null map yields null rather than an empty entry, so callers must check the result.
        if (map == null) {
            entry = null;
        } else {
            entry = new NDEntry();
            entry.setName(map.get("UserName91"));
            entry.setMoneyF(map.getDouble("MoneyF"));
            // A flag is true only when the integer is exactly 1; 0 or any other value gives false.
            entry.setBinded(map.getInt("HasBind") == 1);
            entry.setHasFillPwd(map.getInt("HasFillPwd") == 1);
            entry.setMoneyG(map.getInt("MoneyG"));
        }

        return entry;
    }

}
