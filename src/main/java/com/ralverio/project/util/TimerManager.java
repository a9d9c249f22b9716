/*
 * Measures the time between startTimer and stopTimer and logs it in whole seconds.
 */
package com.ralverio.project.util;

import android.util.Log;

public class TimerManager {

    private static final String TAG = "TimerManager";

    private long timeout;

//    Запуск таймера
    public void startTimer() {
        timeout = System.currentTimeMillis();
    }

//    Останавливаем таймер
    public void stopTimer(String message) {
        // timeout switches from holding the start time to holding elapsed milliseconds. Integer
        // division then logs 1999 ms as 1.
        timeout = System.currentTimeMillis() - timeout;

        Log.d(TAG, "Timer: " + message + " " + getTimeout() );
    }

//    Получаем время в секундах
    private int getTimeout() {
        return (int) (timeout / 1000l);
    }

}
