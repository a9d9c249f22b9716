package com.ralverio.project.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.ralverio.project.R;

public class NetworkManager {

    /**
     * Without a connection the screen shows a bar whose retry action checks again, and shows the
     * bar once more while the connection is still missing. The context must be an Activity.
     */
    public static void onNetworkCondition(final Context context) {
        if (!isOnline(context)) {
            new SnackbarToast(context, R.string.couldnt_contact, R.string.retry, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNetworkCondition(context);
                }
            });
        }
    }

    @SuppressWarnings("deprecation")
    private static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
