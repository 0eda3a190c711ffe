/*
 * Runs the app's launch path under Robolectric at a fixed phone screen size. launch owns the
 * server on port 18080 and stops it in a finally block, so the port is freed even when run throws.
 * run resolves and starts the launcher activity, then follows each activity the app starts by
 * itself. It finishes by printing the last one's view tree through the recursive dump and saving a
 * PNG of it.
 */
package com.melnoto.pcb.start;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.melnoto.pcb.stub.server.StubServer;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Not a unit test (name doesn't match surefire's patterns): the app's "start" program.
 * Boots the Application from the manifest, resolves the MAIN/LAUNCHER activity, starts it,
 * prints its view tree and writes a PNG of the decor view. The stand-in server runs meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // Started before run, so requests the app makes while its activities are set up can reach
        // it.
        StubServer server = StubServer.start(18080);
        // a phone's external storage is mounted (Robolectric's device reports it removed)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try {
            run();
        } finally {
            server.stop();
        }
    }

    private void run() throws Exception {
        // setPackage limits matches to this app; if several activities match, the first one is
        // used.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
        }
        String name = found.get(0).activityInfo.name;
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("launcher activity: " + name);

        // asSubclass throws ClassCastException if the manifest names a class that is not an
        // Activity.
        Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
        // Makes the intent explicit, so the activity sees the same intent it would get when
        // launched.
        main.setClassName(RuntimeEnvironment.getApplication(), name);
        // setup drives the activity through create, start and resume and makes it visible.
        Activity activity = Robolectric.buildActivity(cls, main).setup().get();
        // Advances the main looper by 3 seconds, so delayed tasks posted during startup run and
        // may start the next activity.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        // follow the screens the app opens by itself (the splash goes on to the guide, or to Main when signed in)
        Intent started;
        // Stops at the first activity that starts nothing; a chain of screens that never ends
        // would loop forever.
        while ((started = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity()) != null) {
            System.out.println("started: " + started.getComponent().getClassName());
            activity = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                    .asSubclass(Activity.class), started).setup().get();
            // Runs only tasks already due, so delayed work on these later screens does not fire.
            ShadowLooper.idleMainLooper();
        }

        View decor = activity.getWindow().getDecorView();
        dump(decor, 0);

        // The start.screenshot system property overrides the default output path.
        String path = System.getProperty("start.screenshot", "target/screenshots/start.png");
        File out = new File(path).getAbsoluteFile();
        out.getParentFile().mkdirs();
        // Needs a laid-out decor; a width or height of zero makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screenshot: " + out + " (" + decor.getWidth() + "x" + decor.getHeight() + ")");
    }

    /**
     * Prints the tree depth first, with two spaces of indent per level, one view per line.
     */
    private static void dump(View v, int depth) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < depth; i++) sb.append("  ");
        sb.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            // A resource id may have no entry name; getResourceEntryName then throws, and the id
            // is printed in hex instead.
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                sb.append(" #0x").append(Integer.toHexString(v.getId()));
            }
        }
        // Newlines in the text are escaped so that each view stays on a single output line.
        if (v instanceof TextView) sb.append(" \"").append(((TextView) v).getText().toString().replace("\n", "\\n")).append('"');
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
        }
    }
}
