/*
 * Launches the main screen through AppHost, lets three seconds of wall-clock time pass so the
 * station logos can arrive, prints every text on screen with a PANTALLA prefix and saves a PNG
 * snapshot of the whole window. The window is drawn into a bitmap the size of the decor view, so
 * the capture matches the configured screen.
 */
package app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import brivorio.miradio.activities.ActivityPrincipal;

/**
 * The app's start (README): launches the main screen against the stand-in station server, waits
 * for the lists, prints the texts on screen and writes target/pantalla.png. Run with
 * `./start.sh`; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        ActivityPrincipal activity = host.launch();
        // This is a wall-clock deadline, not a looper one: the condition turns true only after
        // three real seconds.
        long logos = System.currentTimeMillis() + 3000;
        AppHost.waitFor(() -> System.currentTimeMillis() > logos);
        View root = activity.getWindow().getDecorView();
        for (String text : AppHost.texts(root)) System.out.println("PANTALLA: " + text);
        // The qualifiers give 360 by 640 dp at xhdpi, which is twice the base density, so the
        // decor view and this bitmap come to about 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or opening the stream throws and no snapshot is
        // written.
        File png = new File("target/pantalla.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PANTALLA: captura en " + png.getAbsolutePath());
        host.close();
    }
}
