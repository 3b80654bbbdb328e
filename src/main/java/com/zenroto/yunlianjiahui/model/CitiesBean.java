/*
 * Nested holders for cities grouped by initial letter. Each DatasBean pairs one letter with its
 * AddressListBean entries, and each entry carries only a city name. Every member is a getter, with
 * no setters.
 */
package com.zenroto.yunlianjiahui.model;

import java.util.List;

/**
 * 按首字母分组的城市
 */
public class CitiesBean {

    public static class DatasBean {
        /**
         * 首字母
         */
        private String alifName;
        private List<AddressListBean> addressList;

        public String getAlifName() {
            return alifName;
        }

        public List<AddressListBean> getAddressList() {
            return addressList;
        }

        public static class AddressListBean {
            private String name;

            public String getName() {
                return name;
            }
        }
    }

}
