package os.iwares.com.inspectors.activity;

import android.app.Activity;
import android.os.Bundle;

import os.iwares.com.inspectors.common.AppManager;
import os.iwares.com.inspectors.common.UIUtils;

/**
 * Every screen registers with AppManager while it is open, so the exit can close them all.
 */
public class BaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIUtils.init(this);
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
