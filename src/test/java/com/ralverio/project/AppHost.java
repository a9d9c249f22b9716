package com.ralverio.project;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralverio.project.activity.ActivityLoading;
import com.ralverio.project.activity.ActivityMain;
import com.ralverio.project.activity.ActivityOfferWall;
import com.ralverio.project.adapter.AdapterRecyclerView;
import com.ralverio.project.fragment.FragmentNavDrawer;
import com.ralverio.project.items.json.Item;
import com.ralverio.project.stubs.ContentServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part under Robolectric: the content stand-in, the main looper turned until a screen
 * settles, and the activities that the app asks to start.
 */
public final class AppHost {

    private AppHost() {
    }

    private static Activity sResumed;
    private static Canvas sFrame;

    /** Starts the content stand-in and forgets what an earlier run of the app loaded. */
    public static void reset() throws Exception {
        ContentServer.start();
        FragmentNavDrawer.navItemList.clear();
        ActivityOfferWall.offerItemList.clear();
        // FileProvider keeps the folders of its first context for the life of the process; each
        // test has other folders
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        sResumed = null;
        sFrame = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksAdapter() {
            @Override
            public void onActivityResumed(Activity activity) {
                sResumed = activity;
            }
        });
    }

    /** Runs the main looper (and its clock) until the condition holds; fails after 10 s. */
    public static void idleUntil(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // a device draws a frame of the shown screen, which moves scrolls and drawer slides on
            if (sResumed != null) {
                sResumed.getWindow().getDecorView().draw(sFrame);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The app's default shared preferences, the ones its settings screen writes. */
    public static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** The message of the dialog shown last. */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Tells the package manager that an app is installed, with its version name. */
    public static void install(String packageName, String versionName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = versionName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Lets pending work run for a while. */
    public static void settle() {
        long end = System.currentTimeMillis() + 300;
        idleUntil("settling", () -> System.currentTimeMillis() > end);
    }

    /** The next activity the app asked to start, started as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startNext(Class<T> expected) {
        idleUntil("a start of " + expected.getSimpleName(),
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** From the launcher screen to the main screen with its first section's cards. */
    public static ActivityMain launchMain() {
        Robolectric.buildActivity(ActivityLoading.class).setup();
        ActivityMain main = startNext(ActivityMain.class);
        idleUntil("the first section's cards", () -> itemCount(main, R.id.recycleView) > 0);
        return main;
    }

    public static int itemCount(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The lifecycle callbacks with nothing to do, for overriding one of them. */
    private static class ActivityLifecycleCallbacksAdapter implements Application.ActivityLifecycleCallbacks {
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        public void onActivityStarted(Activity activity) {
        }

        public void onActivityResumed(Activity activity) {
        }

        public void onActivityPaused(Activity activity) {
        }

        public void onActivityStopped(Activity activity) {
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        public void onActivityDestroyed(Activity activity) {
        }
    }

    /** Taps the view showing the text, through its nearest ancestor that takes taps. */
    public static void click(View root, String text) {
        View view = find(root, text);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("nothing to tap shows " + text + " in " + texts(root));
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The item a list of the app shows at the position. */
    @SuppressWarnings("unchecked")
    public static Item item(RecyclerView list, int position) {
        try {
            Field values = AdapterRecyclerView.class.getDeclaredField("values");
            values.setAccessible(true);
            return ((List<Item>) values.get(list.getAdapter())).get(position);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts laid out under the view (a closed drawer too), in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() == View.GONE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
