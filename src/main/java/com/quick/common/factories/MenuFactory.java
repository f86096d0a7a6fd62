package com.quick.common.factories;

import java.util.HashMap;
import java.util.Map;

/**
 * 当前用户的功能权限，按标识（如 APP_LOCK）查找
 */
public class MenuFactory {

    private static final Map<String, IMenu> menus = new HashMap<>();

    public static IMenu getMenu(String sign) {
        return menus.get(sign);
    }

    public static void clearMenus() {
        menus.clear();
    }
}
