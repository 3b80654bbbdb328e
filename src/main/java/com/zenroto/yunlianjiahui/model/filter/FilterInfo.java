/*
 * Bundles three option lists for filtering: education levels, skills and service classes. Each
 * setter stores the given list reference as is, and each getter returns that same reference. No
 * list is copied, checked or given a default, so a list that was never set is read back as null.
 */
package com.zenroto.yunlianjiahui.model.filter;

import java.util.List;

public class FilterInfo {

    private List<EducationListDTO> educationList;
    private List<SkillListDTO> skillList;
    private List<AServiceClassListDTO> aServiceClassList;

    public List<EducationListDTO> getEducationList() {
        return educationList;
    }

    public List<SkillListDTO> getSkillList() {
        return skillList;
    }

    public List<AServiceClassListDTO> getaServiceClassList() {
        return aServiceClassList;
    }

    public void setEducationList(List<EducationListDTO> educationList) {
        this.educationList = educationList;
    }

    public void setSkillList(List<SkillListDTO> skillList) {
        this.skillList = skillList;
    }

    public void setaServiceClassList(List<AServiceClassListDTO> aServiceClassList) {
        this.aServiceClassList = aServiceClassList;
    }
}
