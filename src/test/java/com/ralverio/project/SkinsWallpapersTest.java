/*
 * Tests the skin and wallpaper screens. setUp mounts external storage and grants write permission,
 * so downloads can write files. Screens are built from an Intent that holds a JSON object with
 * image or file links under content.origin. Tests click the screen's buttonView and wait for its
 * dialog or toast, then check the saved skin file on external storage or the bitmap set as
 * wallpaper.
 */
package com.ralverio.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import com.ralverio.project.activity.ActivityItem;
import com.ralverio.project.activity.skins.ActivitySkinsCustom;
import com.ralverio.project.activity.skins.ActivitySkinsStealer;
import com.ralverio.project.activity.wallpaper.ActivityWallpaperPreview;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The skin and wallpaper screens. */
@RunWith(RobolectricTestRunner.class)
public class SkinsWallpapersTest {

    /**
     * The content origin taken from the system property, the prefix for every link in these tests.
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        base = System.getProperty("content.origin");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Without mounted storage and this permission, the skin cannot be written where download
        // expects it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Passes only the JSON object extra, which is all the skin and wallpaper screens are given
     * here.
     */
    private static <T extends android.app.Activity> T open(Class<T> screen, String json) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(ActivityItem.JSON_OBJECT, json);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Waits for the dialog showing the skin description text, which appears once the skin is
     * saved. The file is then expected under games/com.mojang/skins on external storage.
     */
    private static void download(ActivitySkinsCustom skin, String file) {
        skin.findViewById(R.id.buttonView).performClick();
        AppHost.idleUntil("the saved skin", () -> skin.getString(R.string.skin_dialog_description).equals(AppHost.dialogMessage()));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "games/com.mojang/skins/" + file).isFile());
    }

    @Test
    public void skinIsDownloaded() {
        String link = base + "/mcpe/skins/skin1.png";
        // The same link serves as image and file. The saved name matches the link's last path
        // segment, skin1.png.
        download(open(ActivitySkinsCustom.class, "{\"image_link\":\"" + link + "\",\"file_link\":\"" + link + "\"}"), "skin1.png");
    }

    @Test
    public void playerNameLeadsToTheirSkin() {
        ActivitySkinsStealer stealer = Robolectric.buildActivity(ActivitySkinsStealer.class).setup().get();
        ((EditText) stealer.findViewById(R.id.editTextName)).setText(" Steve ");
        stealer.findViewById(R.id.buttonView).performClick();
        download(AppHost.startNext(ActivitySkinsCustom.class), "Steve.png");
    }

    @Test
    public void emptyNameOnlyAsksForOne() {
        ActivitySkinsStealer stealer = Robolectric.buildActivity(ActivitySkinsStealer.class).setup().get();
        // An empty name starts nothing and only puts an error on the name field.
        stealer.findViewById(R.id.buttonView).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(stealer.getString(R.string.enter_player_name),
                ((EditText) stealer.findViewById(R.id.editTextName)).getError().toString());
    }

    @Test
    public void wallpaperIsSet() {
        ActivityWallpaperPreview preview = open(ActivityWallpaperPreview.class,
                "{\"image_link\":\"" + base + "/mcpe/wallpapers/wallpaper1.png\"}");
        preview.findViewById(R.id.buttonView).performClick();
        // The "wallpaper set" toast marks the end of the work, after which the system wallpaper
        // bitmap must exist.
        AppHost.idleUntil("the wallpaper", () -> preview.getString(R.string.wallpaper_set).equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(shadowOf(WallpaperManager.getInstance(preview)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }
}
