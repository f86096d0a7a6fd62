package com.quick.model.local;

import com.quick.common.constant.Constant;
import com.quick.common.factories.IMenu;
import com.quick.common.router.RouterManager;

/**
 * Enumerates the side-menu entries. Each pairs a key from Constant with an icon name, a
 * RouterManager route and a visibility flag, exposed through the IMenu contract. Enum constants
 * are single shared instances, so the setters change an entry for the whole process, not for one
 * screen.
 */
public enum LeftMenu implements IMenu {
    APP_LOCK(Constant.KEY_APP_LOCK, "ic_menu_door_manager", RouterManager.Path.PATH_STORE_MANAGE, false),
    APP_WARN(Constant.KEY_APP_WARN_EXAMINE, "ic_menu_alarm", RouterManager.Path.PATH_ALARM_INFO, false),
    /**
     * APP_PUSH, and APP_SHARE further down, have no icon name or route, so code that navigates by
     * getRouterPath gets an empty string for them.
     */
    APP_PUSH(Constant.KEY_APP_WARN_PUSH, "", "", false),
    APP_STATISTIC(Constant.KEY_APP_STATISTIC, "ic_menu_data", RouterManager.Path.PATH_STATISTIC_PLACE, false),

    APP_FINGER(Constant.KEY_APP_FINGER, "ic_menu_finger", RouterManager.Path.PATH_FINGER_INPUT_MANAGER, false),

    APP_CHECK(Constant.KEY_APP_CHECK, "ic_menu_record", RouterManager.Path.PATH_LOCK_HISTORY, false),
    /**
     * APP_SETTING is the only entry visible by default; every other entry starts hidden until
     * setVisible(true) is called.
     */
    APP_SETTING(Constant.KEY_APP_SETTING, "ic_menu_setting", RouterManager.Path.PATH_SETTING, true),
    APP_STAFF(Constant.KEY_APP_STAFF, "ic_menu_staff_manager", RouterManager.Path.PATH_STAFF_MANAGER, false),
    APP_SHARE(Constant.KEY_APP_SHARE, "", "", false);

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
     * Mutates the shared constant, so every later read of this entry anywhere in the process sees
     * the new value.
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
