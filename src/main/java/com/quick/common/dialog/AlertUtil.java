package com.quick.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.quick.R;

/**
 * 对话框工具类
 */
public class AlertUtil {

    /**
     * Throws so reflection cannot create an instance of this static-only class.
     */
    private AlertUtil() {
        throw new AssertionError();
    }

    /**
     * short Toast
     *
     * @param context Context
     * @param message Message
     */
    public static void showShortToast(Context context, int message) {
        // message is a string resource id; the String overload shows text directly.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * short Toast
     *
     * @param context Context
     * @param message Message
     */
    public static void showShortToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * one confirm dialog
     *
     * @param context  Context
     * @param message  Message
     * @param listener listener
     */
    public static void showConfirmDialog(Context context, int message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.app_confirm, listener)
                .show();
    }

    /**
     * one confirm dialog
     *
     * @param context  Context
     * @param message  Message
     * @param listener listener
     */
    public static void showConfirmDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.app_confirm, listener)
                .show();
    }

    /**
     * choice dialog
     *
     * @param context  Context
     * @param message  Message
     * @param listener listener
     */
    public static void showChoiceDialog(Context context, String message, String confirm, String cancel, DialogInterface.OnClickListener listener) {
        // The same listener gets both buttons; tell them apart by the which argument
        // (BUTTON_POSITIVE or BUTTON_NEGATIVE).
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(confirm, listener)
                .setNegativeButton(cancel, listener)
                .show();
    }

    /**
     * choice dialog
     *
     * @param context  Context
     * @param message  Message
     * @param listener listener
     */
    public static void showChoiceDialog(Context context, int message, int confirm, int cancel, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(confirm, listener)
                .setNegativeButton(cancel, listener)
                .show();
    }

    /**
     * dialog with custom view
     *
     * @param context  Context
     * @param view     View
     * @param listener listener
     */
    public static void showDialogWithCustomView(Context context, View view, DialogInterface.OnClickListener listener) {
        // Only a positive OK button is added, so the dialog closes via OK or the default back and
        // outside-touch cancel.
        new AlertDialog.Builder(context)
                .setView(view)
                .setPositiveButton(android.R.string.ok, listener)
                .show();
    }
}
