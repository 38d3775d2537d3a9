/*
 * Runs the registration screen: it checks the phone, captcha and password input, asks the server
 * to send an SMS captcha, submits the registration and then hands off to the login screen.
 * onCreate binds the views first, and only then runs initData and initIconfont, which use those
 * views. Each request builds its own anonymous HttpTool, and registerAcParams holds the map of the
 * newest request. Every callback acts only if its own map is still that one, so a newer captcha or
 * registration request mutes the callbacks of an older one. A successful registration saves the
 * phone and password to preferences and opens LoginActivity.
 */
package os.iwares.com.inspectors.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.HashMap;
import java.util.Map;

import os.iwares.com.inspectors.R;
import os.iwares.com.inspectors.common.AppNetConfig;
import os.iwares.com.inspectors.common.Digest;
import os.iwares.com.inspectors.common.HttpTool;
import os.iwares.com.inspectors.common.PrefUtils;
import os.iwares.com.inspectors.common.TimeCount;
import os.iwares.com.inspectors.common.UIUtils;

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.tv_iconfont_showpwd)
    TextView tvIconfontShowpwd;
    @BindView(R.id.rl_titlebar)
    RelativeLayout rlTitlebar;
    @BindView(R.id.tv_forget_password)
    TextView tvForgetPassword;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_copyright)
    TextView tvCopyright;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.btn_register)
    Button btnRegister;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_getcode)
    Button btnGetcode;
    @BindView(R.id.ll_main)
    LinearLayout llMain;
    @BindView(R.id.tv_titlebar_left)
    TextView tvTitlebarLeft;
    @BindView(R.id.tv_titlebar_center)
    TextView tvTitlebarCenter;
    @BindView(R.id.tv_titlebar_right)
    TextView tvTitlebarRight;
    @BindView(R.id.tv_iconfont_phone)
    TextView tvIconfontPhone;
    @BindView(R.id.tv_iconfont_code)
    TextView tvIconfontCode;
    @BindView(R.id.tv_iconfont_name)
    TextView tvIconfontName;
    @BindView(R.id.tv_iconfont_email)
    TextView tvIconfontEmail;
    @BindView(R.id.tv_iconfont_password)
    TextView tvIconfontPassword;

    /**
     * Tracks whether the password is shown in plain text; starts false to match the hidden input
     * and the visibility-off icon set in initIconfont.
     */
    private Boolean isShowPwd = false;

    private KProgressHUD kProgressHUD;
    private Gson gson;
    private TimeCount timeCount;
    private HttpTool httpTool;
    /**
     * Acts as an identity token for the newest request; callbacks compare it with == rather than
     * equals, so two maps with the same content still count as different requests.
     */
    Map<String, String> registerAcParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Binding must come before initData and initIconfont, because until then btnGetcode and
        // the icon TextViews are null.
        ButterKnife.bind(this);
        initData();
        initIconfont();
        // This is the TimeCount instance that requestGetCode starts, and it replaces the one
        // assigned in initData.
        timeCount = new TimeCount(btnGetcode, 30100, 1000);
    }

    @OnClick({R.id.tv_titlebar_left, R.id.btn_getcode, R.id.tv_iconfont_showpwd,
            R.id.btn_register, R.id.tv_forget_password, R.id.tv_login})
    public void onClick(View view) {
        // Each case id must also be listed in @OnClick, because clicks only reach this method from
        // views that carry a listener.
        switch (view.getId()) {
            case R.id.btn_getcode:
                requestGetCode();
                break;
            case R.id.tv_iconfont_showpwd:
                // Starting from false, the first tap switches to the visible-password input type,
                // shows the visibility icon and sets true; the next tap restores the hidden type.
                if (isShowPwd) {
                    tvIconfontShowpwd.setText(R.string.ic_visibility_off_24px);
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    isShowPwd = false;
                } else {
                    tvIconfontShowpwd.setText(R.string.ic_visibility_24px);
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    isShowPwd = true;
                }
                break;
            case R.id.btn_register:
                requestRegister();
                break;
            case R.id.tv_forget_password:
                // finish only marks the activity to close and does not return, so startActivity
                // below still opens the reset screen while this one closes.
                finish();
                Intent resetPwdIt = new Intent(this, ResetPasswordActivity.class);
                startActivity(resetPwdIt);
                break;
            case R.id.tv_login:
                finish();
                Intent loginIt = new Intent(this, LoginActivity.class);
                startActivity(loginIt);
                break;
            case R.id.tv_titlebar_left:
                finish();
                break;


            default:
                break;
        }
    }


    private void initData() {
        gson = new Gson();
        kProgressHUD = new KProgressHUD(this);
        timeCount = new TimeCount(btnGetcode, 30100, 1000);
    }


    private void initIconfont() {
        // The ic_ string resources set below are shown in this asset font, so each icon view gets
        // the typeface before its text.
        Typeface iconfont = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        tvTitlebarLeft.setTypeface(iconfont);
        tvIconfontPhone.setTypeface(iconfont);
        tvIconfontCode.setTypeface(iconfont);
        tvIconfontPassword.setTypeface(iconfont);
        tvIconfontShowpwd.setTypeface(iconfont);

        tvIconfontName.setTypeface(iconfont);
        tvIconfontEmail.setTypeface(iconfont);

        tvTitlebarLeft.setText(R.string.ic_chevron_left_24px);
        tvIconfontPhone.setText(R.string.ic_phone);
        tvIconfontCode.setText(R.string.ic_verificationcode);
        tvIconfontPassword.setText(R.string.ic_lock_24px);
        tvIconfontShowpwd.setText(R.string.ic_visibility_off_24px);
        tvIconfontName.setText(R.string.ic_person_24px);
        tvIconfontEmail.setText(R.string.ic_email_24px);

    }

    private void requestGetCode() {
        // Only the length is checked: a 10-character entry is rejected, while any 11 characters,
        // digits or not, pass.
        if (etPhone.getText().toString().length() != 11) {
            UIUtils.Toast("请输入11位手机号", false);
        } else {
            // The countdown on btnGetcode starts before the request is sent and whatever its
            // outcome.
            timeCount.start();
            final Map<String, String> captchasParams = new HashMap<>();
            // Making the empty captcha map current mutes the callbacks of any registration still
            // in flight.
            registerAcParams = captchasParams;
            // The phone number goes into the URL itself, so the request body map stays empty.
            String captchasUrl = AppNetConfig.CAPTCHAS_URL + etPhone.getText().toString();
            httpTool = new HttpTool(UIUtils.getContext()) {

                @Override
                protected void OnSuccess(ResultState resultState) {
                    if (registerAcParams == captchasParams) {
                        Log.i("captchas", "获取短信成功");
                    }
                }

                @Override
                protected void OnFailure(ResultState resultState) {
                    if (registerAcParams == captchasParams) {
                        Log.i("captchas", "失败！" + resultState.toString());
                    }
                }
            };
            httpTool.put(captchasUrl, captchasParams);
        }
    }

    /**
     * Checks run in order: 11-character phone, then a captcha of exactly 4 characters, then a
     * non-empty password; the first one that fails shows its toast and nothing is sent.
     */
    private void requestRegister() {
        if (etPhone.getText().toString().length() != 11) {
            UIUtils.Toast("请输入11位手机号", false);
        } else if (etCode.getText().toString().length() != 4) {
            UIUtils.Toast("校验码不正确", false);
        } else if (TextUtils.isEmpty(etPassword.getText().toString())) {
            UIUtils.Toast("请输入密码", false);
        } else {
            final Map<String, String> registerParams = new HashMap<>();
            registerParams.put("phone", etPhone.getText().toString());
            registerParams.put("captcha", etCode.getText().toString());
            // The server receives the SHA-256 hex digest of the typed password instead of the
            // password text.
            String sha256Password = Digest.create("SHA-256", etPassword.getText().toString()).toHexString();
            registerParams.put("password", sha256Password);
            // From here on, only this request's callbacks act, until another request replaces the
            // map.
            registerAcParams = registerParams;
            httpTool = new HttpTool(UIUtils.getContext()) {

                @Override
                protected void OnSuccess(ResultState resultState) {
                    if (registerAcParams == registerParams) {
                        Log.i("register", "注册成功");
                        // Saves the phone and password as typed, reading them from the fields
                        // again when the response arrives rather than when the request was sent.
                        PrefUtils.setString(RegisterActivity.this, "phone", etPhone.getText().toString());
                        PrefUtils.setString(RegisterActivity.this, "password", etPassword.getText().toString());
                        kProgressHUD.dismiss();
                        Intent it = new Intent(RegisterActivity.this, LoginActivity.class);
                        startActivity(it);
                        finish();
                    }
                }

                @Override
                protected void OnFailure(final ResultState resultState) {
                    if (registerAcParams == registerParams) {
                        Log.i("register", "注册失败！" + resultState.getContent());
                        // A plain substring test on the raw response: content holding "code":0 is
                        // shown to the user in full, and anything else gets the generic
                        // cannot-connect message.
                        if (resultState.getContent().contains("\"code\":0")) {
                            // Toasts from this callback are posted through UIUtils.runOnUIThread,
                            // while the HUD is dismissed directly below.
                            UIUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    UIUtils.Toast("注册失败\n" + resultState.getContent(), false);
                                }
                            });
                        } else {
                            UIUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    UIUtils.Toast("无法连接服务器，请稍后再试！", false);
                                }
                            });
                        }
                        // Runs after either branch, so the loading spinner closes on every failure
                        // reported for the current request.
                        kProgressHUD.dismiss();
                    }
                }
            };
            // The request is sent before the HUD is shown, and because the HUD is cancellable the
            // user can close it while the request's callbacks still run later.
            httpTool.put(AppNetConfig.ACCOUNT_URL, registerParams);
            kProgressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel("正在加载数据…")
                    .setCancellable(true)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f)
                    .show();
        }
    }
}
