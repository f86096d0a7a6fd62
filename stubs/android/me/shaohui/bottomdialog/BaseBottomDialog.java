// Stand-in for BottomDialog (not served by the package registries): a dialog fragment shown at the
// bottom of the screen, across its width.
package me.shaohui.bottomdialog;

import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.WindowManager;

public abstract class BaseBottomDialog extends DialogFragment {

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setGravity(Gravity.BOTTOM);
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
