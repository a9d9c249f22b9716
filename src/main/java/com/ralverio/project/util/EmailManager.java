package com.ralverio.project.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ralverio.project.R;

public class EmailManager {

    /**
     * Opens a mail in the user's mail app. A null address goes to the feedback address, a null
     * subject becomes the app name and a null text stays empty.
     */
    public static void onSendMail(Context context, String email, String subject, String text) {
        if (email == null) {
            email = context.getString(R.string.feedback_email);
        }
        if (subject == null) {
            subject = context.getString(R.string.app_name) + " " + context.getString(R.string.feedback);
        }
        if (text == null) {
            text = "";
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email))
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.feedback)));
    }
}
