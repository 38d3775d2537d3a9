/*
 * Shows a two-button dialog as soon as it is constructed and routes the buttons to subclass
 * callbacks. alert builds and shows an AlertDialog, swaps its window content for a custom layout,
 * hides the title or message when null and keeps the layout's button texts when null. Each button
 * runs its callback, cancel or confirm, and then dismisses the dialog; isShowing reports whether
 * it is still on screen.
 */
package os.iwares.com.inspectors.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import os.iwares.com.inspectors.R;

public abstract class MyAlertDoubleDialog {
    /**
     * Set by alert, which both constructors call, so isShowing has a dialog to check.
     */
    private AlertDialog dlg;

    public MyAlertDoubleDialog(Context context, String title, String msg, String positiveBtnText, String negativeBtnText) {
        alert(context, title, msg, positiveBtnText, negativeBtnText);
    }

    public MyAlertDoubleDialog(Context context, String title, String msg) {
        alert(context, title, msg, null, null);
    }

    public void alert(Context context, String title, String msg, String positiveBtnText, String negativeBtnText) {
        // show() comes first so the dialog's window exists; setContentView then replaces the
        // default dialog content with the custom layout.
        dlg = new AlertDialog.Builder(context).show();
        final Window window = dlg.getWindow();
        window.setContentView(R.layout.dialog_alert_double);
        final TextView tvTitle = (TextView) window.findViewById(R.id.tv_title);
        final TextView tvMsg = (TextView) window.findViewById(R.id.tv_msg);
        final Button btnAlertCancel = (Button) window.findViewById(R.id.btn_cancel);
        final Button btnAlertConfirm = (Button) window.findViewById(R.id.btn_confirm);

        if (title == null) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }

        if (msg == null) {
            tvMsg.setVisibility(View.GONE);
        } else {
            tvMsg.setText(msg);
        }

        if (positiveBtnText != null) {
            btnAlertConfirm.setText(positiveBtnText);
        }

        if (negativeBtnText != null) {
            btnAlertCancel.setText(negativeBtnText);
        }

        btnAlertCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so it sees the dialog still showing; closing
                // it with back or an outside touch calls neither callback.
                cancel();
                dlg.dismiss();
            }
        });

        btnAlertConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
                dlg.dismiss();
            }
        });

    }

    public boolean isShowing() {
        return dlg.isShowing();
    }

    protected abstract void cancel();

    protected abstract void confirm();
}
