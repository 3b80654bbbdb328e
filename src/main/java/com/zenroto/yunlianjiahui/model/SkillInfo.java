/*
 * Serializable bean for one skill entry: four String fields with plain accessors, plus the boolean
 * isCheck selection state. isCheck starts false and is serialized with the rest because it is not
 * transient.
 */
package com.zenroto.yunlianjiahui.model;

import java.io.Serializable;

// 服务技能信息
public class SkillInfo implements Serializable {

    private String isShow;
    private String orderWeight;
    private String skillID;
    private String skillName;

    /**
     * With accessors isCheck() and setCheck(boolean), the bean property name is check, not
     * isCheck.
     */
    private boolean isCheck;

    public String getIsShow() {
        return isShow;
    }

    public String getOrderWeight() {
        return orderWeight;
    }

    public String getSkillID() {
        return skillID;
    }

    public String getSkillName() {
        return skillName;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public void setOrderWeight(String orderWeight) {
        this.orderWeight = orderWeight;
    }

    public void setSkillID(String skillID) {
        this.skillID = skillID;
    }

    public void setSkillName(String skillName) {
        this.skillName = skillName;
    }
}
