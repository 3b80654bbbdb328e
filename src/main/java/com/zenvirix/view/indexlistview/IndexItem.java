/*
 * Row contract: index letter, display name and ID, comparable between items.
 */
package com.zenvirix.view.indexlistview;

public interface IndexItem extends Comparable<IndexItem> {
    String getIndex();

    String getIndexName();

    String getID();
}
