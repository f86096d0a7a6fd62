/*
 * Holds a static bottom-dialog field; the class declares no methods.
 */
package com.quick.common.share;

import me.shaohui.bottomdialog.BaseBottomDialog;

public class ShareUtil {

    private static BaseBottomDialog bottomDialog;


}
