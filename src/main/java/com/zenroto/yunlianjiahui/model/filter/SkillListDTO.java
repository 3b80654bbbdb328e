package com.zenroto.yunlianjiahui.model.filter;

/**
 * Plain holder for one skill filter option, an ID paired with its display name.
 */
public class SkillListDTO {
    /**
     * Integer, not int, so a missing ID stays null; unboxing it into an int would throw.
     */
    private Integer skillID;
    private String skillName;

    public Integer getSkillID() {
        return skillID;
    }

    public String getSkillName() {
        return skillName;
    }

    public void setSkillID(Integer skillID) {
        this.skillID = skillID;
    }

    public void setSkillName(String skillName) {
        this.skillName = skillName;
    }
}
