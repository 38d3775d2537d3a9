/*
 * Drives the sign-in screens under Robolectric against the local API server. Registering and
 * resetting a password both ask for an SMS code, read it back with server.smsCode, and then start
 * LoginActivity. A successful login on that screen opens MainActivity. logIn only presses the
 * button, so each test must first put the credentials on the login screen, either through the
 * intent an earlier screen started or through saved preferences.
 */
package os.iwares.com.inspectors;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import os.iwares.com.inspectors.activity.LoginActivity;
import os.iwares.com.inspectors.activity.MainActivity;
import os.iwares.com.inspectors.activity.RegisterActivity;
import os.iwares.com.inspectors.activity.ResetPasswordActivity;
import os.iwares.com.inspectors.common.PrefUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Register, reset the password and log in through the app's screens against the stub
 * server.
 */
public class SignInTest extends AppTest {
    /**
     * The cast throws ClassCastException if the view is not an EditText, and setText throws
     * NullPointerException if the id is not in the activity's layout.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Asks for a code on the screen and waits for the screen to log the answer (the phone may still
     * hold an older code), then sends the one the phone received with the password.
     */
    private void fillInWithCode(Activity activity, String phone, String password) {
        type(activity, R.id.et_phone, phone);
        Button getCode = activity.findViewById(R.id.btn_getcode);
        click(getCode);
        // The screen logs under "captchas" once the server has answered. Reading the code before
        // that could return this phone's previous code, or null if none was issued yet.
        waitFor(() -> !ShadowLog.getLogsForTag("captchas").isEmpty());
        // Only checks that the button is disabled right after the request, not when it is enabled
        // again.
        assertFalse(getCode.isEnabled());
        type(activity, R.id.et_code, server.smsCode(phone));
        type(activity, R.id.et_password, password);
    }

    private Activity logIn(Intent toLogin) {
        // Nothing is typed before the click, so the credentials come only from toLogin or from
        // saved preferences.
        Activity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        click(login.findViewById(R.id.btn_login));
        return login;
    }

    @Test
    public void registerThenLogIn() {
        String phone = newPhone();
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        fillInWithCode(register, phone, "secret1");
        click(register.findViewById(R.id.btn_register));
        // Registration has succeeded once the activity finishes. The intent it started is read
        // back and reused for the login.
        waitFor(register::isFinishing);
        Intent toLogin = shadowOf(register).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        Activity login = logIn(toLogin);
        // The login screen built from that intent shows the registered phone, so the intent
        // carries it over.
        assertEquals(phone, ((EditText) login.findViewById(R.id.et_phone)).getText().toString());
        waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Reading with "" as the default makes a missing token fail the check just like an empty
        // one.
        assertFalse(PrefUtils.getString(RuntimeEnvironment.getApplication(), "eutoken", "").isEmpty());
    }

    @Test
    public void resetPasswordThenLogInWithTheNewOne() throws Exception {
        String phone = newPhone();
        register(phone, "old");
        Activity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        fillInWithCode(reset, phone, "newpass");
        click(reset.findViewById(R.id.btn_reset_pwd));
        waitFor(reset::isFinishing);

        // logIn types nothing, so reaching MainActivity shows that the intent from the reset
        // screen carries credentials the server accepts after the reset.
        Activity login = logIn(shadowOf(reset).getNextStartedActivity());
        waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongCodeAndWrongPasswordShowTheServersMessage() throws Exception {
        String phone = newPhone();
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        fillInWithCode(register, phone, "secret1");
        // This is always a code other than the one issued: "1111" when that code happens to be
        // "0000", otherwise "0000".
        type(register, R.id.et_code, server.smsCode(phone).equals("0000") ? "1111" : "0000");
        click(register.findViewById(R.id.btn_register));
        // The toast appends the server's error body after the prefix and a line break.
        // ApiServer.sendError writes that body with "code":0, which the next line checks.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("注册失败\n"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("\"code\":0"));
        assertFalse(register.isFinishing());

        // The phone is now registered, so the login failure below comes from the password and not
        // from an unknown phone.
        register(phone, "x");
        PrefUtils.setString(RuntimeEnvironment.getApplication(), "phone", phone);
        PrefUtils.setString(RuntimeEnvironment.getApplication(), "password", "wrong");
        // With a null intent, the phone and password the screen submits must come from the
        // preferences set just above.
        Activity login = logIn(null);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("登录失败"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void inputsAreCheckedBeforeAnyRequestAndLinksOpenTheOtherScreens() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A seven-digit phone is refused before any request, which is why the toast can be
        // asserted without waitFor.
        type(login, R.id.et_phone, "1391234");
        click(login.findViewById(R.id.btn_login));
        assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone, newPhone());
        type(login, R.id.et_password, "");
        click(login.findViewById(R.id.btn_login));
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        click(login.findViewById(R.id.tv_register));
        assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        click(login.findViewById(R.id.tv_forget_password));
        assertEquals(ResetPasswordActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_phone, newPhone());
        type(register, R.id.et_code, "12");
        click(register.findViewById(R.id.btn_register));
        assertEquals("校验码不正确", ShadowToast.getTextOfLatestToast());

        click(register.findViewById(R.id.tv_iconfont_showpwd));
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                ((EditText) register.findViewById(R.id.et_password)).getInputType());
    }

    @Test
    public void noServerListeningIsToldApartFromARefusal() throws Exception {
        String serverPort = System.getProperty("http.proxyPort");
        int closedPort;
        // Port 0 lets the system pick a free port. Closing the socket right away leaves a port
        // with nothing listening on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Pointing the HTTP proxy at that port makes the connection itself fail, instead of
        // getting an error status from a running server.
        System.setProperty("http.proxyPort", String.valueOf(closedPort));
        try {
            Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
            type(register, R.id.et_phone, newPhone());
            type(register, R.id.et_code, "1234");
            type(register, R.id.et_password, "secret1");
            click(register.findViewById(R.id.btn_register));
            waitFor(() -> "无法连接服务器，请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(register.isFinishing());
        } finally {
            // Restores the proxy port so later tests reach the server again.
            System.setProperty("http.proxyPort", serverPort);
        }
    }
}
