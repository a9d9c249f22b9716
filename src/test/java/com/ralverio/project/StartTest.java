package com.ralverio.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralverio.project.activity.ActivityMain;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class StartTest {

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
    }

    @Test
    public void startLoadsContentAndOpensMainScreen() {
        ActivityMain main = AppHost.launchMain();

        main.navDrawer.openDrawer();
        AppHost.settle();
        List<String> drawer = AppHost.texts(main.findViewById(R.id.fragment_drawer));
        System.out.println(drawer);
        assertTrue(drawer.containsAll(List.of("Menu", "Seeds", "Wallpapers", "Favorites", "Settings", "Feedback")));
        // 13 menu cards and the native-ad slot at position 4
        assertEquals(14, AppHost.itemCount(main, R.id.recycleView));
        System.out.println(AppHost.texts(main.findViewById(R.id.recycleView)));
    }
}
