/*
 * Holds the application context in a static field for helpers that run without an activity, and
 * moves work onto the main thread for callers on other threads, such as HttpTool callbacks.
 */
package os.iwares.com.inspectors.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

/**
 * The application context, the UI thread and small screen helpers. BaseActivity sets the context.
 */
public class UIUtils {
    private static Context context;

    public static void init(Context appContext) {
        // The application context is kept rather than the argument, so this field holds no
        // activity. Until init runs, getContext returns null.
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    // 在主线程执行
    public static void runOnUIThread(Runnable runnable) {
        // On the main thread the runnable runs at once, before this returns; on any other thread
        // it is posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public static void Toast(final String msg, final boolean isLong) {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                android.widget.Toast.makeText(context, msg,
                        isLong ? android.widget.Toast.LENGTH_LONG : android.widget.Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static int getColor(int colorId) {
        return context.getResources().getColor(colorId);
    }

    // 设置窗口背景透明度
    public static void backgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    public static int dp2px(int dp) {
        // Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px
        // rather than 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
