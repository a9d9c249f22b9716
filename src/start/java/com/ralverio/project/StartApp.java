package com.ralverio.project;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ralverio.project.activity.ActivityMain;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a user does, under Robolectric as the Android host, against the content
 * stand-in: the launcher screen, then each screen the app asks for, until the main screen settles.
 * Prints the drawer rows and the cards of the first section and saves a screenshot in
 * target/start.png. An example, not a test: run it with `mvn -Pstart test` (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.reset();
        ActivityMain main = AppHost.launchMain();
        AppHost.settle();

        System.out.println("Drawer rows: " + AppHost.texts(main.findViewById(R.id.fragment_drawer)));
        System.out.println("Cards: " + AppHost.texts(main.findViewById(R.id.recycleView)));

        View root = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File screenshot = new File("target/start.png");
        try (FileOutputStream output = new FileOutputStream(screenshot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        }
        System.out.println("Screenshot: " + screenshot.getAbsolutePath());
    }
}
