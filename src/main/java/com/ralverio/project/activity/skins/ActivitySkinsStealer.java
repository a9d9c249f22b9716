/*
 * Turns a typed player name into a skin URL and opens ActivitySkinsCustom with it. The button
 * trims the name and passes it to onOpenSkin, which either flags the empty field or builds an
 * ItemSkin and hands it over as JSON text.
 */
package com.ralverio.project.activity.skins;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ralverio.project.R;
import com.ralverio.project.activity.ActivityAppParrent;
import com.ralverio.project.activity.ActivityItem;
import com.ralverio.project.items.json.ItemSkin;
import com.ralverio.project.util.ButtonColor;
import com.ralverio.project.util.Helper;

/**
 * Finds a player's skin by name and opens it in ActivitySkinsCustom.
 */
public class ActivitySkinsStealer extends ActivityAppParrent {

    private EditText mEditTextName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skins_stealer);
        initToolbar(true);
        initColorTheme();

        mEditTextName = findViewById(R.id.editTextName);
        Button button = findViewById(R.id.buttonView);
        ButtonColor.setBackgroundButton(button, ButtonColor.COLOR_BLUE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a name made only of spaces count as empty.
                onOpenSkin(mEditTextName.getText().toString().trim());
            }
        });
    }

    /**
     * An empty name only asks for one.
     */
    private void onOpenSkin(String playerName) {
        if (playerName.isEmpty()) {
            mEditTextName.setError(getString(R.string.enter_player_name));
            return;
        }
        // Uri.encode escapes the name before it goes into the skin_url format string, so "Steve
        // Two" is inserted as "Steve%20Two".
        String skinUrl = Helper.getContentAddress(getString(R.string.skin_url, Uri.encode(playerName)));
        // The one URL is given for both of the first two constructor arguments.
        ItemSkin skin = new ItemSkin(skinUrl, skinUrl, "");
        // ActivitySkinsCustom rebuilds the item from this JSON text, so the extra must be the
        // string form of getJsonObject.
        startActivity(new Intent(this, ActivitySkinsCustom.class)
                .putExtra(ActivityItem.JSON_OBJECT, skin.getJsonObject().toString()));
    }
}
