/*
 * On each tick the button is disabled and shows the seconds left. On finish the label captured at
 * construction is restored and the button is re-enabled. The caller must call start().
 */
package os.iwares.com.inspectors.common;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Counts down on the verification-code button, which stays disabled until the time is up.
 */
public class TimeCount extends CountDownTimer {
    private Button button;
    private CharSequence text;

    public TimeCount(Button button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.text = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Whole seconds, truncated: 59999 ms left shows "59秒".
        button.setText(millisUntilFinished / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        button.setText(text);
        button.setEnabled(true);
    }
}
