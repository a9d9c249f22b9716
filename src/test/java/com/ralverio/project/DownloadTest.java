/*
 * Presses the item screen's main button for mods, scripts and servers and checks what lands in
 * external storage, the dialogs shown and the button's state afterwards. Each test opens its item
 * through ItemScreenTest.openItem with a JSON item, and awaitDialog polls until the expected
 * message is the latest dialog's. Some tests serve the mod file from their own loopback
 * HttpServer, to hold the body back or to leave out its length. setUp mounts external storage and
 * grants write permission so that the app can save files there.
 */
package com.ralverio.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.TextView;

import com.ralverio.project.activity.ActivityItem;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The item screen's main button. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * The game's package name, installed through AppHost.install by tests that need the game
     * present.
     */
    private static final String GAME = "com.mojang.minecraftpe";
    private static final File MOD_ZIP = new File("stubs/content/mcpe/files/mod.zip");

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        // Without a mounted state and the write permission the app would not reach its
        // external-storage writes.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static File external(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    /**
     * Opens the item screen for the JSON and presses its main button once; the download or dialog
     * it starts runs on afterwards.
     */
    private static ActivityItem pressMain(String json) {
        ActivityItem item = ItemScreenTest.openItem(json);
        item.findViewById(R.id.buttonView).performClick();
        return item;
    }

    private static String mod(String file) {
        // "{{base}}" is replaced by modOn for the test's own server; other tests pass it to
        // ItemScreenTest.openItem unchanged.
        return "{\"id\":\"Mods\",\"name\":\"Cars\",\"version\":\"1.2.13\",\"image_link\":\"\","
                + "\"file_link\":\"{{base}}/mcpe/files/" + file + "\"}";
    }

    /**
     * dialogMessage gives null while no dialog shows, so the equality stays false until the
     * expected dialog is up.
     */
    private static void awaitDialog(ActivityItem item, int message) {
        AppHost.idleUntil("the dialog " + item.getString(message),
                () -> item.getString(message).equals(AppHost.dialogMessage()));
    }

    @Test
    public void modZipIsDownloadedAndExtracted() {
        AppHost.install(GAME, "1.2.13");
        ActivityItem item = pressMain(mod("mod.zip"));
        awaitDialog(item, R.string.file_dialog_description_success);

        assertTrue(external("games/com.mojang/mod.zip").isFile());
        assertTrue(external("games/com.mojang/mod/manifest.json").isFile());
        assertEquals(item.getString(R.string.open_minecraft), ((Button) item.findViewById(R.id.buttonView)).getText().toString());
        // A single notification is expected once the download has finished.
        assertEquals(1, shadowOf(item.getSystemService(android.app.NotificationManager.class)).size());
    }

    /** A loopback server of the test's own, answering every path with the handler. */
    private static HttpServer serve(HttpHandler handler) throws IOException {
        // Port 0 lets the system pick a free port, which modOn reads back through getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", handler);
        server.start();
        return server;
    }

    private static String modOn(HttpServer server) {
        return mod("mod.zip").replace("{{base}}", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @Test
    public void cancelStopsTheDownloadAndLeavesNoFile() throws Exception {
        // the second half of the file is held back until the cancel has been pressed
        byte[] zip = Files.readAllBytes(MOD_ZIP.toPath());
        // Counted down only after the cancel, so the download cannot finish before it is stopped.
        CountDownLatch pressed = new CountDownLatch(1);
        HttpServer server = serve(exchange -> {
            exchange.sendResponseHeaders(200, zip.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(zip, 0, zip.length / 2);
                body.flush();
                // The wait is bounded at 5 s; the rest is then sent anyway so the handler always
                // ends.
                pressed.await(5, TimeUnit.SECONDS);
                body.write(zip, zip.length / 2, zip.length - zip.length / 2);
            } catch (InterruptedException e) {
                // handle() may throw only IOException, so the interrupt is wrapped in one.
                throw new IOException(e);
            }
        });
        try {
            AppHost.install(GAME, "1.2.13");
            ActivityItem item = pressMain(modOn(server));
            // The close button is the cancel.
            item.findViewById(R.id.imageViewClose).performClick();
            pressed.countDown();
            awaitDialog(item, R.string.error_download_description);
            // Waiting for the task to finish means any cleanup has run before the files are
            // checked.
            AppHost.idleUntil("the download's end", () -> item.asyncTask.getStatus() == AsyncTask.Status.FINISHED);

            assertFalse(external("games/com.mojang/mod.zip").exists());
            assertFalse(external("games/com.mojang/mod").exists());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void fileOfUnknownLengthIsFetchedOnceWithNoNegativePercent() throws Exception {
        // a server that sends no length, counting the requests made to it
        AtomicInteger requests = new AtomicInteger();
        HttpServer server = serve(exchange -> {
            requests.incrementAndGet();
            // A length of 0 makes the JDK server send the body chunked, with no Content-Length
            // header.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(Files.readAllBytes(MOD_ZIP.toPath()));
            }
        });
        try {
            AppHost.install(GAME, "1.2.13");
            ActivityItem item = pressMain(modOn(server));
            awaitDialog(item, R.string.file_dialog_description_success);

            assertTrue(external("games/com.mojang/mod/manifest.json").isFile());
            // One request shows the file was not fetched a second time to learn its length.
            assertEquals(1, requests.get());
            // With no length known, the percent is expected to stay at "0%" rather than turn
            // negative.
            assertEquals("0%", ((TextView) item.findViewById(R.id.textViewPercent)).getText().toString());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void gameNotInstalledOnlyTellsSo() {
        // No game is installed here, so the press only shows the not-installed dialog and saves
        // nothing.
        ActivityItem item = pressMain(mod("mod.zip"));
        awaitDialog(item, R.string.minecraft_not_installed_description);
        assertFalse(external("games/com.mojang/mod.zip").exists());
    }

    @Test
    public void failedDownloadSaysNotSavedAndGivesTheButtonBack() {
        AppHost.install(GAME, "1.2.13");
        ActivityItem item = pressMain(mod("missing.zip"));
        awaitDialog(item, R.string.error_download_description);
        assertTrue(item.findViewById(R.id.buttonView).isEnabled());
        assertEquals(item.getString(R.string.download), ((Button) item.findViewById(R.id.buttonView)).getText().toString());
    }

    @Test
    public void scriptModGoesToTheLauncherWhenInstalled() {
        AppHost.install(GAME, "1.2.13");
        // Without the launcher installed, a script only brings up the launcher dialog.
        ActivityItem item = pressMain(mod("script.js"));
        awaitDialog(item, R.string.blocklauncher_dialog_description);

        AppHost.install("net.zhuoweizhang.mcpelauncher", "1.0");
        item = pressMain(mod("script.js"));
        awaitDialog(item, R.string.mod_dialog_description);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();

        Intent launcher = shadowOf(item).getNextStartedActivityForResult().intent;
        assertEquals("net.zhuoweizhang.mcpelauncher.action.IMPORT_SCRIPT", launcher.getAction());
        // The script is shared as a content URI from the app's FileProvider, whose root cache
        // AppHost.reset clears.
        assertEquals("content://com.ralverio.seedsforminecraftpe.provider/external/games/com.mojang/script.js",
                launcher.getDataString());
    }

    @Test
    public void serverIsAddedToTheGamesServerList() throws Exception {
        AppHost.install(GAME, "1.2.13");
        String server = "{\"id\":\"Servers\",\"name\":\"Lobby\",\"image_link\":\"\","
                + "\"address\":\"play.content.example\",\"port\":\"19132\"}";
        ActivityItem item = pressMain(server);
        awaitDialog(item, R.string.server_dialog_description);

        File list = external("games/com.mojang/minecraftpe/external_servers.txt");
        // Each line of the list is number:name:address:port.
        assertEquals(List.of("1:Lobby:play.content.example:19132"), Files.readAllLines(list.toPath()));
        assertEquals(item.getString(R.string.open_minecraft), ((Button) item.findViewById(R.id.buttonView)).getText().toString());
    }

    @Test
    public void sameServerIsNotAddedTwiceAndAnotherIsNumberedOn() throws Exception {
        AppHost.install(GAME, "1.2.13");
        String lobby = "{\"id\":\"Servers\",\"name\":\"Lobby\",\"image_link\":\"\",\"address\":\"a.example\",\"port\":\"1\"}";
        // The second press with the same server is expected to add nothing.
        pressMain(lobby);
        pressMain(lobby);
        // A different name gets the next number, 2.
        pressMain(lobby.replace("Lobby", "Sky"));

        assertEquals(List.of("1:Lobby:a.example:1", "2:Sky:a.example:1"),
                Files.readAllLines(external("games/com.mojang/minecraftpe/external_servers.txt").toPath()));
    }
}
