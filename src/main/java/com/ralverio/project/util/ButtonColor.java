/*
 * Holds shared accent colours and tints a button's existing background drawable with one of them.
 */
package com.ralverio.project.util;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.Button;

public class ButtonColor {
    public static int COLOR_BLUE = Color.parseColor("#4FC3F7");
    public static int COLOR_RED = Color.parseColor("#E25252");
    public static int COLOR_YELLOW = Color.parseColor("#F4E115");
    public  static int COLOR_GREEN = Color.parseColor("#4ff7ae");

    // установить цвет для кнопки
    public  static void setBackgroundButton(Button button, int color){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Drawable background = button.getBackground();
            // mutate() gives this button its own drawable state, so the filter does not recolour
            // other buttons that share the same background. On API levels below 16 the method does
            // nothing.
            background.mutate();
            background.setColorFilter(color, PorterDuff.Mode.SRC);
            button.setBackground(background);
        }
    }

}
