// Stand-in for KProgressHUD (called members only), not the library.
package com.kaopiz.kprogresshud;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A small dialog with a spinner and a label. show() and dismiss() may be called from any thread. */
public class KProgressHUD {
    /**
     * Only the spinning style exists here, while KProgressHUD also offers determinate pie, annulus
     * and bar styles.
     */
    public enum Style { SPIN_INDETERMINATE }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Context context;
    private Dialog dialog;
    private TextView labelView;
    private String label;
    private boolean cancellable = true;
    private float dimAmount;

    public KProgressHUD(Context context) { this.context = context; }

    /**
     * The style is ignored and the stub always shows a plain ProgressBar, whereas KProgressHUD
     * swaps in the indicator view for the chosen style.
     */
    public KProgressHUD setStyle(Style style) { return this; }
    public KProgressHUD setLabel(String label) { this.label = label; return this; }
    public KProgressHUD setCancellable(boolean c) { cancellable = c; return this; }
    /**
     * Ignored here, whereas KProgressHUD uses it to set how fast the spinner turns.
     */
    public KProgressHUD setAnimationSpeed(int speed) { return this; }
    public KProgressHUD setDimAmount(float amount) { dimAmount = amount; return this; }

    public KProgressHUD show() {
        if (Looper.myLooper() != Looper.getMainLooper()) { MAIN.post(this::show); return this; }
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) return this;
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            box.setPadding(pad, pad, pad, pad);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0xCC000000);
            bg.setCornerRadius(pad / 2f);
            box.setBackground(bg);
            box.addView(new ProgressBar(context));
            labelView = new TextView(context);
            labelView.setTextColor(Color.WHITE);
            labelView.setPadding(0, pad / 2, 0, 0);
            box.addView(labelView);
            dialog.setContentView(box);
            Window w = dialog.getWindow();
            if (w != null) w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        labelView.setText(label);
        labelView.setVisibility(label == null ? TextView.GONE : TextView.VISIBLE);
        dialog.setCancelable(cancellable);
        Window w = dialog.getWindow();
        if (w != null) { w.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); w.setDimAmount(dimAmount); }
        if (!dialog.isShowing()) dialog.show();
        return this;
    }

    public void dismiss() {
        if (Looper.myLooper() != Looper.getMainLooper()) { MAIN.post(this::dismiss); return; }
        if (dialog == null || !dialog.isShowing()) return;
        try { dialog.dismiss(); } catch (IllegalArgumentException ignored) { } // window already gone
    }
}
