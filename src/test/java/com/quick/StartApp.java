/*
 * Runs the app from launch and reports each screen it reaches. report prints the activity class
 * and its text, and saves a PNG of the activity window with any dialog drawn centred over a dimmed
 * layer. start reports the launch screen, confirms the agreement dialog if one appears, then
 * reports the screen that follows the splash. GraphicsMode NATIVE makes Robolectric render real
 * pixels for the pictures.
 */
package com.quick;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): boots the app as Android would, with the backend stand-in up,
 * accepts the agreement on the first run as a user would, and reports each screen it reaches: its
 * text on standard output and a PNG under target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppHost {

    @Test
    public void start() throws Exception {
        report("start", launch(), null);
        // On a first run the agreement dialog tagged ok appears; otherwise the splash simply
        // finishes, so either condition ends the wait.
        waitUntil("first screen to settle", () -> agreement() != null || screen.isFinishing());
        if (agreement() != null) {
            report("agreement", screen, agreement().getDialog());
            agreement().getView().findViewById(R.id.btn_confirm).performClick();
        }
        waitUntil("splash to finish", () -> screen.isFinishing());
        report("next", next(), null);
    }

    private DialogFragment agreement() {
        // Only a fragment whose view exists counts as shown.
        DialogFragment d = (DialogFragment) ((AppCompatActivity) screen).getSupportFragmentManager().findFragmentByTag("ok");
        return d != null && d.getView() != null ? d : null;
    }

    private void report(String step, Activity activity, Dialog dialog) throws Exception {
        // Text comes from the dialog's window when there is one, since the dialog sits in its own
        // window apart from the activity's.
        View view = dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        System.out.println("[screen] " + step + ": " + activity.getClass().getName() + (dialog != null ? " + dialog" : ""));
        System.out.println("[screen] text: " + String.join(" | ", texts(view)));
        File dir = new File("target/screens");
        dir.mkdirs();
        View root = activity.getWindow().getDecorView();
        // Sizes are clamped to at least 1 because createBitmap rejects a zero width or height,
        // which a window not yet laid out would give.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null) {
            View d = dialog.getWindow().getDecorView();
            // Black at alpha 0x66 dims the activity behind; the dialog is then centred by
            // translating half the size difference, so a 1080-wide root and 900-wide dialog give
            // an offset of 90.
            canvas.drawARGB(0x66, 0, 0, 0);
            canvas.translate((root.getWidth() - d.getWidth()) / 2f, (root.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
        }
        File png = new File(dir, step + ".png");
        // try-with-resources closes the file once the PNG is written at quality 100.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[screen] picture: " + png.getAbsolutePath());
    }
}
