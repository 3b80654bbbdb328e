/*
 * Describes one row of FilterLayout: a titled list of FilterBean options, a tag mode, preset
 * selected ids and the key its selection is reported under.
 */
package com.zenroto.yunlianjiahui.filter;

import java.util.List;

public class FilterGroup {

    //组名
    public String groupName;

    public List<FilterBean> data;

     public int isMultiSelect = 2;

    public String key;

    //默认的
    public String[] selectedValues;

    @Override
    public String toString() {
        return "FilterGrop{" +
            "gropName='" + groupName + '\'' +
            ", filters=" + data +
            '}';
    }




}
