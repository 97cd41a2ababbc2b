// Stand-in for xUtils 3's task controller: posts runnables to the main thread (always queued, never run inline).
package org.xutils.common;

import android.os.Handler;
import android.os.Looper;

public class TaskController {
    public void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
