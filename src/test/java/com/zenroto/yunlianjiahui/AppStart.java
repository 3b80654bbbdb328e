package com.zenroto.yunlianjiahui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (kept out of the test run by its name): starts the stand-in server, launches the
 * launcher activity through its MAIN/LAUNCHER intent, prints the texts the screen shows and writes
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestSupport {

    @Test
    public void start() throws Exception {
        MainActivity a = MainActivityTest.launch();
        // Both texts must be on screen, so the printed texts and the picture show loaded replies
        // rather than an empty layout.
        waitFor(() -> shown(a).contains("保姆") && shown(a).contains("北京市"));
        // Drains image loads still in flight before the view is drawn.
        settle();
        System.out.println("stand-in server: " + server.url());
        System.out.println("screen texts: " + shown(a));
        View v = a.getWindow().getDecorView();
        int w = 480, h = 1600;
        // EXACTLY forces the decor view to 480x1600, so the picture has a fixed size whatever
        // display is emulated.
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        // FileOutputStream throws if the target folder does not exist.
        try (FileOutputStream o = new FileOutputStream("target/start.png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("screenshot: target/start.png");
    }
}
