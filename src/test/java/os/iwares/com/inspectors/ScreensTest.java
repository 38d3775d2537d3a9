/*
 * Opens each listed screen with setup, after signing in and letting MainActivity load, and fails
 * if creating a screen or binding its views throws. The two detail screens get minimal JSON extras
 * of the shape they read.
 */
package os.iwares.com.inspectors;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import os.iwares.com.inspectors.activity.ChatOnlineActivity;
import os.iwares.com.inspectors.activity.InspectDetailActivity;
import os.iwares.com.inspectors.activity.InspectReportActivity;
import os.iwares.com.inspectors.activity.MainActivity;
import os.iwares.com.inspectors.activity.RegisterActivity;
import os.iwares.com.inspectors.activity.ResetPasswordActivity;
import os.iwares.com.inspectors.activity.TroubleDetailActivity;
import os.iwares.com.inspectors.activity.TroubleListActivity;

import static org.junit.Assert.assertNotNull;

/**
 * Every screen of the first commit opens with all the views its binder requires (a missing id or
 * a view of the wrong type makes ButterKnife throw).
 */
public class ScreensTest extends AppTest {
    private static void open(Class<? extends Activity> screen, Intent intent) {
        // setup drives the activity through create, start and resume, so a screen that throws
        // while binding fails the test here.
        assertNotNull(Robolectric.buildActivity(screen, intent).setup().get().getWindow().getDecorView());
    }

    @Test
    public void everyScreenOpensWithItsViews() throws Exception {
        signIn(newPhone());
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.tv_company) != null);
        open(ChatOnlineActivity.class, null);
        open(RegisterActivity.class, null);
        open(ResetPasswordActivity.class, null);
        open(InspectReportActivity.class, null);
        open(TroubleListActivity.class, null);
        // Times in both extras are epoch milliseconds; each record carries only a few fields, and
        // the screens must open with just those.
        open(InspectDetailActivity.class, new Intent().putExtra("inspect_detail",
                "{\"date\":\"20261218\",\"progress\":3,\"started\":1766052000000,\"ended\":1766080800000,\"address\":\"x\"}"));
        open(TroubleDetailActivity.class, new Intent().putExtra("trouble_detail",
                "{\"id\":1,\"category\":\"其他\",\"progress\":1,\"modified\":1766052000000,\"records\":[]}"));
    }
}
