/*
 * Builds and shows the social-links dialog in the constructor, so creating the object is all that
 * a caller has to do.
 */
package com.ralverio.project.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.ralverio.project.R;

/**
 * Lists the app's social pages; the chosen one opens in the browser.
 */
public class DialogListSocial {

    public DialogListSocial(final Context context) {
        final String[] links = context.getResources().getStringArray(R.array.social_links);
        new DialogBuilder(context).getBuilder()
                .setTitle(R.string.social)
                .setItems(R.array.social_names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes social_links by the row picked from social_names, so both
                        // arrays must list the pages in the same order.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(links[which])));
                    }
                })
                .create().show();
    }
}
