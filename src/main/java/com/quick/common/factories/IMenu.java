/*
 * One permission check: isVisible tells whether the current user has the matching function.
 */
package com.quick.common.factories;

/**
 * 一项功能权限：当前用户是否可见
 */
public interface IMenu {
    boolean isVisible();
}
