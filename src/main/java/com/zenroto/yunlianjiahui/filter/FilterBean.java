/*
 * Holds one selectable filter option as an id and a display name; FilterLayout shows the name on a
 * tag and uses the id as the tag's key.
 */
package com.zenroto.yunlianjiahui.filter;

public class FilterBean {

    //ID
    public String filterId;

    //名称
    public String filterName;

    @Override
    public String toString() {
        return "FilterBean{" +
            "id='" + filterId + '\'' +
            ", name='" + filterName + '\'' +
            '}';
    }

    public FilterBean() {
    }

    public FilterBean(String filterId, String filterName) {
        this.filterId = filterId;
        this.filterName = filterName;
    }
}
