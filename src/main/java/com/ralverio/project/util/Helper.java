package com.ralverio.project.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.ralverio.project.R;

import java.util.Locale;

public class Helper {

    /**
     * Where the app's content is served. The content.origin system property points every content
     * address at another server, e.g. one on this machine.
     */
    public static final String CONTENT_ORIGIN = "https://content.example";

    public static String getContentAddress(String address) {
        return address.replace(CONTENT_ORIGIN, System.getProperty("content.origin", CONTENT_ORIGIN));
    }

    public static void openActivity(Context context, Class<?> activityClass) {
        context.startActivity(new Intent(context, activityClass));
    }

    /**
     * Opens the store page of the package in the store app, or in the browser when no store app
     * handles market: links.
     */
    public static void onOpenGooglePlay(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static boolean checkAppInDevice(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts the installed app, or shows its store page when it has no launcher screen.
     */
    public static void openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            context.startActivity(intent);
        } else {
            onOpenGooglePlay(context, packageName);
        }
    }

    /**
     * Text from the content JSON, safe to show: null gives "", and surrounding blanks are cut.
     */
    public static String onVerificationString(String text) {
        return text == null ? "" : text.trim();
    }

    /**
     * A link from the content JSON, safe to open: one without a scheme gets "http://".
     */
    public static String onVerificationUrl(String url) {
        String link = onVerificationString(url);
        if (!link.contains("://")) {
            link = "http://" + link;
        }
        return link;
    }

    @SuppressWarnings("deprecation")
    public static Locale getCurrentLocale(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.getResources().getConfiguration().getLocales().get(0);
        }
        return context.getResources().getConfiguration().locale;
    }

    public static String getVersionName(Context context) {
        return getVersionName(context, context.getPackageName());
    }

    /**
     * The installed game's version name, "" when the game is not installed.
     */
    public static String getMinecraftVersionName(Context context) {
        return getVersionName(context, context.getString(R.string.minecraft_pe));
    }

    private static String getVersionName(Context context, String packageName) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Cuts a version to its first two parts: "1.2.13" gives "1.2", "1.2" and "1" stay.
     */
    public static String setVersionToDouble(String version) {
        String[] parts = version.split("\\.");
        return parts.length > 2 ? parts[0] + "." + parts[1] : version;
    }

    public static boolean containsIgnoreCase(String text, String part) {
        return text != null && part != null
                && text.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT));
    }
}
