package os.iwares.com.inspectors;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import os.iwares.com.inspectors.activity.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The start: the stub server runs and the manifest's launcher activity opens on the login screen,
 * which is written out, row by row as laid out, to target/login-screen.txt and the console.
 */
public class AppStartTest extends AppTest {
    /** The shown texts by their place on the screen: rows from the top, left to right in a row. */
    private static void collect(View view, TreeMap<Integer, TreeMap<Integer, String>> rows) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String text = textView.getText().length() > 0 ? textView.getText().toString() : "";
            if (view instanceof EditText) {
                text = "[" + (text.isEmpty() ? String.valueOf(textView.getHint()) : text) + " ______]";
            } else if (view instanceof Button) {
                text = "( " + text + " )";
            }
            int[] at = new int[2];
            view.getLocationInWindow(at);
            if (!text.isEmpty()) {
                // rows a few pixels apart are one row
                rows.computeIfAbsent((at[1] + view.getHeight() / 2) / 10, y -> new TreeMap<>()).put(at[0], text);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), rows);
            }
        }
    }

    @Test
    public void launcherShowsTheLoginScreen() throws IOException {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

        Activity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        TreeMap<Integer, TreeMap<Integer, String>> rows = new TreeMap<>();
        collect(login.getWindow().getDecorView(), rows);
        List<String> screen = new ArrayList<>();
        for (TreeMap<Integer, String> row : rows.values()) {
            screen.add(String.join("  ", row.values()));
        }
        assertTrue(screen.contains("( 登录 )"));

        Files.write(Paths.get("target/login-screen.txt"), screen, StandardCharsets.UTF_8);
        System.out.println("The login screen (target/login-screen.txt):\n" + String.join("\n", screen));
    }
}
