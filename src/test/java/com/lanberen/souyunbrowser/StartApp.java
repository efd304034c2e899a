/*
 * Launches the app's launcher activity in Robolectric against a local content server and saves PNG
 * snapshots of what the screen shows. start() resolves the launcher activity through the package
 * manager, builds it, drains the main looper and snapshots it together with any consent dialog. It
 * then clicks agree and builds whichever activity the splash started, and snapshots that after
 * about two seconds of looper draining. write renders an activity's decor view and, when a dialog
 * is showing, dims that frame and draws the dialog centred over it.
 */
package com.lanberen.souyunbrowser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.lanberen.souyunbrowser.http.utils.HttpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import standin.ContentServer;

/**
 * The README's start command (not part of the test run): starts the stand-in server, launches the
 * launcher activity as Android would (the manifest's application class and launcher intent), and writes
 * what the screen shows: target/start-consent.png on the first run, then, after agreeing,
 * target/start-main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        ContentServer server = ContentServer.start();
        // Set before any activity is built, so HTTP calls made during startup already go to the
        // local server.
        System.setProperty(HttpUtil.SERVER_PROPERTY, server.url);
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // Takes the first match only; with no launcher activity in the manifest, get(0) throws
            // IndexOutOfBoundsException.
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
            launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            Activity splash = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch)
                    .setup().get();
            // Runs what the splash posted during setup, such as showing the consent dialog, before
            // the first snapshot is taken.
            idle();
            // Null when no dialog was shown, as on a run after consent was given; write then draws
            // only the activity, and the agree click is skipped.
            Dialog consent = ShadowDialog.getLatestDialog();
            write(splash, consent, "start-consent.png");
            if (consent != null) {
                consent.findViewById(R.id.dialog_layout_xieyi_agree).performClick();
                idle();
            }
            // Whatever the splash started, read from its shadow; this is built as-is, so a null
            // intent here throws when the class name is read.
            Intent main = shadowOf(splash).getNextStartedActivity();
            Activity shown = Robolectric.buildActivity(Class.forName(main.getComponent().getClassName())
                    .asSubclass(Activity.class), main).setup().visible().get();
            // Twenty rounds of a 100 ms sleep plus a looper drain give background work about two
            // seconds of real time to post results before the snapshot.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(100);
                idle();
            }
            write(shown, null, "start-main.png");
        } finally {
            // In finally, so the server's port is released even if launching or drawing throws.
            server.stop();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws the activity's window, and the dialog's window over it, into target/NAME. */
    private static void write(Activity activity, Dialog dialog, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            // Alpha 0x80 black over the whole bitmap dims the activity behind the dialog to about
            // half brightness.
            canvas.drawARGB(0x80, 0, 0, 0);
            canvas.save();
            // Centres the dialog: with the xhdpi 360dp width the decor is 720 px, so a 600 px wide
            // dialog is shifted (720 - 600) / 2 = 60 px right.
            canvas.translate((decor.getWidth() - top.getWidth()) / 2f, (decor.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
            canvas.restore();
        }
        // A relative path resolved against the working directory; FileOutputStream throws if the
        // target directory does not exist.
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("start: wrote " + file.getAbsolutePath());
    }
}
