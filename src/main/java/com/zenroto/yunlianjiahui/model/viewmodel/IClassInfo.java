/*
 * Contract for items that expose an ID, type, name and image, all as strings.
 */
package com.zenroto.yunlianjiahui.model.viewmodel;

public interface IClassInfo {

    String getImplClassID();

    String getImplClassType();

    String getImplClassName();

    String getImplClassImg();

}
