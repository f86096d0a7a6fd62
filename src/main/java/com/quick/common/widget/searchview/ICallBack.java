/*
 * Receives the search text from SearchView when a search is triggered.
 */
package com.quick.common.widget.searchview;

public interface ICallBack {
    public abstract void SearchAciton(String string);
}
