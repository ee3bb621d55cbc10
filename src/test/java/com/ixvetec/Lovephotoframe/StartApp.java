/*
 * Resolves the app's launcher activity from the manifest through the package manager rather than
 * naming a class, and starts it with Robolectric. It optionally passes a frame number as the
 * "data" extra, then saves a PNG of the whole decor view once the main looper is idle.
 */
package com.ixvetec.Lovephotoframe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as the launcher does and draws its window into target/screen.png:
 * mvn -q test -Dtest=StartApp [-Dframe=0..11]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) throws if no activity declares the launcher filter; if several do, the first one
        // found is used.
        ResolveInfo main = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Intent intent = new Intent(launcher).setClassName(main.activityInfo.packageName, main.activityInfo.name);
        if (System.getProperty("frame") != null) {
            // A property that is not an integer makes parseInt throw NumberFormatException.
            intent.putExtra("data", Integer.parseInt(System.getProperty("frame")));
        }
        Activity activity = Robolectric.buildActivity(Class.forName(main.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View window = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // Resolved against the working directory. The target folder must already exist, or
        // FileOutputStream throws FileNotFoundException.
        File file = new File("target/screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(file);
    }
}
