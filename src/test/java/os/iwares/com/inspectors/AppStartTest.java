/*
 * Checks that the package's launch intent resolves to LoginActivity and that the launched screen
 * shows the login button. It then saves the rendered window as a PNG. Native graphics mode makes
 * the drawing produce real pixels.
 */
package os.iwares.com.inspectors;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import os.iwares.com.inspectors.activity.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The start: the stub server runs and the manifest's launcher activity opens on the login screen,
 * drawn to target/login-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTest {
    @Test
    public void launcherShowsTheLoginScreen() throws IOException {
        // Asks the package manager for the launcher entry, as a home screen would. A missing entry
        // makes getComponent fail and the test with it.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

        // setup runs the activity through create, start and resume, so the window is laid out
        // before it is measured and drawn.
        Activity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        View screen = login.getWindow().getDecorView();
        assertTrue(screen.findViewById(R.id.btn_login).isShown());

        // The bitmap takes the laid-out window size. The relative path is resolved against the
        // working directory, and that target folder must already exist for the write to succeed.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/login-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Login screen drawn to target/login-screen.png");
    }
}
