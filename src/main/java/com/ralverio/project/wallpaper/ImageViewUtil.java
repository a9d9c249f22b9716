package com.ralverio.project.wallpaper;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

// класс высчитывает границы для рисования обоев в потоке
public class ImageViewUtil {

    public static Rect getBitmapRectCenterInside(Bitmap bm, View v) {
        int bmWidth = bm.getWidth();
        int bmHeight = bm.getHeight();

        int viewWidth = v.getWidth();
        int viewHeight = v.getHeight();

        return getBitmapRectCenterInsideHelper(bmWidth, bmHeight, viewWidth, viewHeight);
    }

    public static Rect getBitmapRectCenterInside(int bmWidth, int bmHeight, int viewWidth, int viewHeight) {
        return getBitmapRectCenterInsideHelper(bmWidth, bmHeight, viewWidth, viewHeight);
    }

    /**
     * Returns where the bitmap lands when fitted inside the view with its aspect ratio kept and
     * centred. It is scaled down but never up. A view of size zero gives scale 0 and an empty rect
     * at 0,0.
     */
    private static Rect getBitmapRectCenterInsideHelper(int bmWidth, int bmHeight, int viewWidth, int viewHeight) {

        double vY = viewHeight; // y величина ImageView
        double vX = viewWidth; // x величина ImageView
        double cY = bmHeight; // y величина изображения
        double cX = bmWidth; // x величина изображения
        // Infinity - это данные коэффициента масштабирования, который говорит, что размеры изображения меньше просмотра
        double sX = Double.POSITIVE_INFINITY;
        double sY = Double.POSITIVE_INFINITY;

        double scaleX, scaleY;

        // An axis is scaled only when the bitmap is larger than the view along it.
        if (vX < cX) {
            scaleX = vX / cX;
            sX = scaleX;
        }
        if (vY < cY) {
            scaleY = vY / cY;
            sY = scaleY;
        }

        // Меньше - лучше (выбирается наибольший коэффициент масштабирования) или размеры изображения можно изменить на размер окна
        if (sX == Double.POSITIVE_INFINITY && sY == Double.POSITIVE_INFINITY) {
            // изображение помещается целиком, размер не меняется
            vX = cX;
            vY = cY;
        } else if (sX <= sY) {
            vY = cY * vX / cX;
        } else {
            vX = cX * vY / cY;
        }

        // Получаем смещение для изображения.
        double dX = 0.0;
        double dY = 0.0;
        // These comparisons are exact double equality. When neither side matches, both offsets are
        // applied.
        if (vX == viewWidth) {
            // Ширина совпадает, смещаем по вертикали
            dY = Math.round((viewHeight - vY) / 2.0);
        } else if (vY == viewHeight){
            // Высота совпадает, смещаем по горизонтали
            dX = Math.round((viewWidth - vX) / 2.0);
        } else {
            // центрирование
            dX = Math.round((viewWidth - vX) / 2.0);
            dY = Math.round((viewHeight - vY) / 2.0);
        }

        // ceil rounds fractional sizes up, so 333.3 becomes 334 and the rect covers every partly
        // drawn pixel.
        return new Rect((int) dX, (int) dY, (int) Math.ceil(vX) + (int) dX, (int) Math.ceil(vY) + (int) dY);
    }
}
