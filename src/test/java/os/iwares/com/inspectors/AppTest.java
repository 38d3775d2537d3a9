package os.iwares.com.inspectors;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import apiserver.ApiServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import os.iwares.com.inspectors.common.PrefUtils;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up for the app's tests: the stub API server in this JVM, sign-up and sign-in straight
 * against it, photos made on disk, and waiting for answers that arrive on network threads.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTest {
    /** The port of the proxy setting that points the app's API host at the stub server. */
    protected static final int PORT = Integer.getInteger("http.proxyPort", 8080);
    protected static final String API = "http://127.0.0.1:" + PORT + "/inspectors/euapi/";
    private static final AtomicInteger phones = new AtomicInteger((int) (System.nanoTime() % 1000000));
    private static final OkHttpClient http = new OkHttpClient();
    protected ApiServer server;

    @Before
    public void startServer() {
        server = ApiServer.start(PORT);
    }

    /** A new 11-digit phone number that the server has not seen. */
    protected static String newPhone() {
        return String.format("177%08d", phones.incrementAndGet());
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting");
    }

    /** Clicks a view and lets ButterKnife's debouncer take the next click. */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String call(String method, String path, String token, String... form) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        Request.Builder request = new Request.Builder().url(API + path)
                .method(method, method.equals("GET") ? null : body.build());
        if (token != null) {
            request.header("Authorization", token);
        }
        try (Response response = http.newCall(request.build()).execute()) {
            return response.body().string();
        }
    }

    /** Registers the phone with the code the server sent it; the password is already hashed. */
    protected void register(String phone, String passwordHash) throws IOException {
        call("PUT", "captchas/" + phone, null);
        call("PUT", "account", null, "phone", phone, "captcha", server.smsCode(phone), "password", passwordHash);
    }

    /** Registers and logs the phone in, and stores its token where the app keeps it. */
    protected String signIn(String phone) throws IOException {
        register(phone, "pw");
        String answer = call("POST", "authorizations", null, "phone", phone, "password", "pw");
        String token = answer.replaceAll(".*\"token\":\"([^\"]+)\".*", "$1");
        PrefUtils.setString(RuntimeEnvironment.getApplication(), "eutoken", token);
        return token;
    }

    /** A small PNG file on disk, as a user's photo. */
    protected static File photo(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".png");
        Files.write(file.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEUlEQVR4nGP4z8DA8B+MgBgAHfAD/dPQfSYAAAAASUVORK5CYII="));
        return file;
    }

    /** Answers the picker the activity opened last with these files. */
    protected static void pick(Activity activity, File... files) {
        Intent picked = new Intent();
        ClipData clip = ClipData.newRawUri("photos", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        picked.setClipData(clip);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, picked);
    }
}
