/*
 * Keeps the current user's permission signs in one static set shared by every caller. setMenus
 * replaces the set and updates each LeftMenu's visibility from it, and getMenu answers checks by
 * sign.
 */
package com.quick.common.factories;

import com.quick.model.local.LeftMenu;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 当前用户的功能权限，按标识（如 APP_LOCK）查找；侧边栏菜单（LeftMenu）按标识同步可见性
 */
public class MenuFactory {

    private static final Set<String> granted = new HashSet<>();

    /**
     * 用员工信息里的权限标识设置菜单
     */
    public static void setMenus(List<String> signs) {
        granted.clear();
        if (signs != null) {
            granted.addAll(signs);
        }
        for (LeftMenu menu : LeftMenu.values()) {
            menu.setVisible(granted.contains(menu.getSign()));
        }
    }

    public static IMenu getMenu(String sign) {
        for (LeftMenu menu : LeftMenu.values()) {
            if (menu.getSign().equals(sign)) {
                return menu;
            }
        }
        // A sign with no LeftMenu gets a lambda that reads the set when it is called, so the
        // answer follows later setMenus calls.
        return () -> granted.contains(sign);
    }

    public static void clearMenus() {
        setMenus(null);
    }
}
