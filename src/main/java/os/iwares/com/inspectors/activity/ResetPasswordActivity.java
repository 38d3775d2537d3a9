/*
 * A user resets a password on this screen with a phone number, an SMS code and a new password.
 * onCreate loads the layout, binds the views, then runs initData and initIconfont, which both use
 * the bound fields. onClick handles the back arrow, the two requests and the show-password toggle.
 * requestGetCode and requestResetPwd each check the input, build a fresh parameter map, store it
 * in resetPwdAcParams and send it with a new HttpTool; their callbacks compare that shared field
 * with their own map by identity, so only the latest request is acted on.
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

public class ResetPasswordActivity extends BaseActivity {
    @BindView(R.id.tv_titlebar_left)
    TextView tvTitlebarLeft;
    @BindView(R.id.tv_titlebar_center)
    TextView tvTitlebarCenter;
    @BindView(R.id.tv_titlebar_right)
    TextView tvTitlebarRight;
    @BindView(R.id.rl_titlebar)
    RelativeLayout rlTitlebar;
    @BindView(R.id.tv_iconfont_phone)
    TextView tvIconfontPhone;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_iconfont_code)
    TextView tvIconfontCode;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_getcode)
    Button btnGetcode;
    @BindView(R.id.tv_iconfont_password)
    TextView tvIconfontPassword;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_iconfont_showpwd)
    TextView tvIconfontShowpwd;
    @BindView(R.id.btn_reset_pwd)
    Button btnResetPwd;
    @BindView(R.id.ll_main)
    LinearLayout llMain;
    @BindView(R.id.tv_copyright)
    TextView tvCopyright;

    /**
     * Holds the map of the most recent request. Each request assigns its own new map here, and the
     * callbacks compare with ==, so a response to any earlier request is ignored.
     */
    Map<String, String> resetPwdAcParams;
    private TimeCount timeCount;
    private HttpTool httpTool;
    private Gson gson;
    private KProgressHUD kProgressHUD;

    /**
     * Starts false to match the hidden input type and the closed-eye icon that initIconfont sets.
     */
    private Boolean isShowPwd = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        // Binding has to come after setContentView, because the views are looked up in the loaded
        // layout. It also has to come before initData and initIconfont, which use the bound
        // fields.
        ButterKnife.bind(this);
        initData();
        initIconfont();
    }

    @OnClick({R.id.tv_titlebar_left, R.id.btn_reset_pwd, R.id.btn_getcode, R.id.tv_iconfont_showpwd})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_titlebar_left:
                finish();
                break;
            case R.id.btn_getcode:
                requestGetCode();
                break;
            case R.id.btn_reset_pwd:
                requestResetPwd();
                break;
            case R.id.tv_iconfont_showpwd:
                // The toggle changes the icon and the input type together. TYPE_CLASS_TEXT is kept
                // in both branches because a text variation only applies together with its class.
                if (isShowPwd) {
                    tvIconfontShowpwd.setText(R.string.ic_visibility_off_24px);
                    etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    isShowPwd = false;
                } else {
                    tvIconfontShowpwd.setText(R.string.ic_visibility_24px);
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    isShowPwd = true;
                }
                break;
            default:
                break;
        }
    }

    private void initData() {
        tvTitlebarCenter.setText(R.string.reset_password);
        gson = new Gson();
        kProgressHUD = new KProgressHUD(this);
        // Created once here and started again on each get-code request that passes validation.
        timeCount = new TimeCount(btnGetcode, 30100, 1000); // 验证码按钮倒计时
    }

    private void initIconfont() {
        // The ic_ strings set below are meant to render in this font. Each icon view therefore
        // gets the typeface as well as its text.
        Typeface iconfont = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        tvTitlebarLeft.setTypeface(iconfont);
        tvIconfontPhone.setTypeface(iconfont);
        tvIconfontCode.setTypeface(iconfont);
        tvIconfontPassword.setTypeface(iconfont);
        tvIconfontShowpwd.setTypeface(iconfont);

        tvTitlebarLeft.setText(R.string.ic_chevron_left_24px);
        tvIconfontPhone.setText(R.string.ic_phone);
        tvIconfontCode.setText(R.string.ic_verificationcode);
        tvIconfontPassword.setText(R.string.ic_lock_24px);
        tvIconfontShowpwd.setText(R.string.ic_visibility_off_24px);
    }

    private void requestGetCode() {
        // Only the length is checked: any 11 characters pass, digits or not. Any other length
        // shows a toast and sends nothing.
        if (!(etPhone.getText().toString().length() == 11)) {
            UIUtils.Toast("请输入11位手机号", false);
        } else {
            // The countdown starts before the request is sent, so it runs whether or not the SMS
            // request succeeds.
            timeCount.start();
            // The request body is this empty map, and the phone number goes in the URL: for an
            // 11-digit number, the URL is CAPTCHAS_URL with those 11 digits appended. The map also
            // serves as this request's token in resetPwdAcParams.
            final Map<String, String> captchasParams = new HashMap<>();
            resetPwdAcParams = captchasParams;
            String captchasUrl = AppNetConfig.CAPTCHAS_URL + etPhone.getText().toString();

            // Each request puts a new HttpTool in the field. The older tool's callbacks can still
            // fire, which is why they check the token.
            httpTool = new HttpTool(UIUtils.getContext()) {
                @Override
                protected void OnSuccess(ResultState data) {
                    //只处理最近一次请求的回调
                    if (resetPwdAcParams == captchasParams) {
                        Log.i("captchas", "获取短信成功");
                    }
                }

                @Override
                protected void OnFailure(ResultState data) {
                    //只处理最近一次请求的回调
                    if (resetPwdAcParams == captchasParams) {
                        Log.i("captchas", "失败！" + data.toString());
                    }
                }

            };

            httpTool.put(captchasUrl, captchasParams);
        }
    }

    private void requestResetPwd() {
        // The checks run in order and stop at the first failure: phone length 11, code length 4,
        // then a non-empty password. For example, a 10-digit phone shows only the phone toast,
        // even if the code is also wrong.
        if (!(etPhone.getText().toString().length() == 11)) {
            UIUtils.Toast("请输入11位手机号", false);
        } else if (!(etCode.getText().toString().length() == 4)) {
            UIUtils.Toast("校验码不正确", false);
        } else if (TextUtils.isEmpty(etPassword.getText().toString())) {
            UIUtils.Toast("请输入密码", false);
        } else {
            final Map<String, String> resetPwdParams = new HashMap<>();
            resetPwdParams.put("phone", etPhone.getText().toString());
            resetPwdParams.put("captcha", etCode.getText().toString());
            // The request carries only the hex SHA-256 digest of the password. The plain text
            // stays in etPassword and is what gets read again on success.
            String sha256Password = Digest.create("SHA-256", etPassword.getText().toString()).toHexString();
            resetPwdParams.put("password", sha256Password);
            resetPwdAcParams = resetPwdParams;

            httpTool = new HttpTool(UIUtils.getContext()) {
                @Override
                protected void OnSuccess(ResultState data) {
                    //只处理最近一次请求的回调
                    if (resetPwdAcParams == resetPwdParams) {
                        Log.i("register", "重置成功");
                        // The phone and password are read from the fields again when the response
                        // arrives, so any edits made while the request was in flight are what get
                        // stored.
                        PrefUtils.setString(ResetPasswordActivity.this, "phone", etPhone.getText().toString());
                        PrefUtils.setString(ResetPasswordActivity.this, "password", etPassword.getText().toString());
                        kProgressHUD.dismiss();

                        // After a successful reset the login screen opens and this activity
                        // finishes, so pressing back does not return here.
                        Intent it = new Intent(ResetPasswordActivity.this, LoginActivity.class);
                        startActivity(it);
                        finish();
                    }
                }

                @Override
                protected void OnFailure(final ResultState data) {
                    //只处理最近一次请求的回调
                    if (resetPwdAcParams == resetPwdParams) {
                        Log.i("register", "重置失败！" + data.getContent());

                        // A body containing the text "code":0 is shown with the server's content,
                        // and any other failure shows a connection message. Both toasts are posted
                        // through runOnUIThread, so they reach the UI thread whichever thread the
                        // callback runs on.
                        if(data.getContent().contains("\"code\":0")) {
                            UIUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    UIUtils.Toast("重置失败\n" + data.getContent(), false);
                                }
                            });
                        }else{
                            UIUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    UIUtils.Toast("无法连接服务器，请稍后再试！", false);
                                }
                            });
                        }
                        // The HUD is dismissed on both outcomes, but only for the latest request;
                        // a stale response leaves the HUD to the current request.
                        kProgressHUD.dismiss();
                    }
                }

            };

            // The HUD is shown only after the request is sent and can be cancelled by the user
            // while the request continues. Get-code requests show no HUD at all.
            httpTool.put(AppNetConfig.ACCOUNT_URL, resetPwdParams);
            kProgressHUD
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel("正在加载数据…")
                    .setCancellable(true) // allow cancel
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f)
                    .show();
        }
    }
}
