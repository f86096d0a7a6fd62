package com.quick.model.local;

import com.quick.common.factories.IMenu;

public enum LeftMenu implements IMenu {
    /**
     * Each constant holds a sign string, an image name, a router path and an initial visibility;
     * only APP_SETTING starts visible.
     */
    APP_LOCK("APP_LOCK", "ic_menu_door_manager", "/doorlock/store_manage", false),
    /**
     * The sign here is APP_WARN_EXAMINE and does not match the constant name, so look up by sign
     * and not by name().
     */
    APP_WARN("APP_WARN_EXAMINE", "ic_menu_alarm", "/main/alarm_info", false),
    /**
     * Empty image and router path: this entry has nothing to draw or open.
     */
    APP_PUSH("APP_WARN_PUSH", "", "", false),
    APP_STATISTIC("APP_STATISTIC", "ic_menu_data", "/statistic/place", false),

    APP_FINGER("APP_FINGER", "ic_menu_finger", "/fingerInput/manager", false),

    APP_CHECK("APP_CHECK", "ic_menu_record", "/main/lock_history", false),
    APP_SETTING("APP_SETTING", "ic_menu_setting", "/setting/set", true),
    APP_STAFF("APP_STAFF", "ic_menu_staff_manager", "/doorlock/staff_manage", false),
    APP_SHARE("APP_SHARE", "", "", false);

    private String sign;
    private String image;
    private String routerPath;
    private boolean visible;

    LeftMenu(String sign, String image, String routerPath, boolean visible) {
        this.sign = sign;
        this.image = image;
        this.routerPath = routerPath;
        this.visible = visible;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Enum constants are single shared instances, so these setters change the value for every user
     * of the constant until the process ends.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getRouterPath() {
        return routerPath;
    }

    public void setRouterPath(String routerPath) {
        this.routerPath = routerPath;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
