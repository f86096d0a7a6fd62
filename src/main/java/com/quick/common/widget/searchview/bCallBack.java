/*
 * Notified, without arguments, when SearchView's back icon is tapped.
 */
package com.quick.common.widget.searchview;

public interface bCallBack {
    public abstract void BackAciton();
}
