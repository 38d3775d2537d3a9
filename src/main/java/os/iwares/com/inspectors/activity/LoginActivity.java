/*
 * Login screen: prefills phone and password from preferences, checks the input, posts the
 * credentials, and on success stores the returned token and moves to MainActivity. onClick
 * dispatches the four bound click targets by view id. requestLogin builds the params, creates an
 * HttpTool whose callbacks close the progress HUD and handle the reply, shows the HUD, then starts
 * the POST. The token saved under "eutoken" is the Authorization header that InspectListActivity
 * and LookupSection send.
 */
package os.iwares.com.inspectors.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import os.iwares.com.inspectors.R;
import os.iwares.com.inspectors.common.AppNetConfig;
import os.iwares.com.inspectors.common.Digest;
import os.iwares.com.inspectors.common.HttpTool;
import os.iwares.com.inspectors.common.PrefUtils;
import os.iwares.com.inspectors.common.UIUtils;
import os.iwares.com.inspectors.model.ErrorRes;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity {
    @BindView(R.id.tv_iconfont_phone)
    TextView tvIconfontPhone;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_iconfont_password)
    TextView tvIconfontPassword;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_iconfont_showpwd)
    TextView tvIconfontShowpwd;

    /**
     * Whether the password is currently shown; onClick flips it together with the icon and the
     * input type so the three stay in step.
     */
    private Boolean isShowPwd = false;
    private KProgressHUD kProgressHUD;
    private HttpTool httpTool;
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        initIconfont();
        initData();
    }

    private void initIconfont() {
        Typeface iconfont = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        tvIconfontPhone.setTypeface(iconfont);
        tvIconfontPassword.setTypeface(iconfont);
        tvIconfontShowpwd.setTypeface(iconfont);

        tvIconfontPhone.setText(R.string.ic_phone);
        tvIconfontPassword.setText(R.string.ic_lock_24px);
        tvIconfontShowpwd.setText(R.string.ic_visibility_off_24px);
    }

    private void initData() {
        gson = new Gson();
        kProgressHUD = new KProgressHUD(this);
        // 注册或重置密码后保存的账号
        etPhone.setText(PrefUtils.getString(this, "phone", ""));
        // Read from the same preferences store as the phone; both default to empty when nothing
        // was saved.
        etPassword.setText(PrefUtils.getString(this, "password", ""));
    }

    @OnClick({R.id.tv_iconfont_showpwd, R.id.btn_login, R.id.tv_register, R.id.tv_forget_password})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_iconfont_showpwd:
                if (isShowPwd) {
                    tvIconfontShowpwd.setText(R.string.ic_visibility_off_24px);
                    // TYPE_CLASS_TEXT is combined with a variation: the password variation masks
                    // the characters, the visible-password variation shows them.
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    isShowPwd = false;
                } else {
                    tvIconfontShowpwd.setText(R.string.ic_visibility_24px);
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    isShowPwd = true;
                }
                break;
            case R.id.btn_login:
                requestLogin();
                break;
            case R.id.tv_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.tv_forget_password:
                startActivity(new Intent(this, ResetPasswordActivity.class));
                break;
        }
    }

    private void requestLogin() {
        // Only the length is checked: any 11 characters pass, digits or not, and a 10-character
        // entry is rejected before any request is built.
        if (etPhone.getText().toString().length() != 11) {
            UIUtils.Toast("请输入11位手机号", false);
        } else if (TextUtils.isEmpty(etPassword.getText().toString())) {
            UIUtils.Toast("请输入密码", false);
        } else {
            Map<String, String> loginParams = new HashMap<>();
            loginParams.put("phone", etPhone.getText().toString());
            // The field text is not put in the params as typed; Digest.create with "SHA-256" is
            // applied to it and only its toHexString() value is sent.
            loginParams.put("password", Digest.create("SHA-256", etPassword.getText().toString()).toHexString());
            httpTool = new HttpTool(UIUtils.getContext()) {
                @Override
                protected void OnSuccess(ResultState resultState) {
                    kProgressHUD.dismiss();
                    JsonObject login = gson.fromJson(resultState.getContent(), JsonObject.class);
                    // The reply must be a JSON object with a string "token"; it is stored as
                    // "eutoken" for later Authorization headers, and a reply without it throws
                    // here before the screen changes.
                    PrefUtils.setString(LoginActivity.this, "eutoken", login.get("token").getAsString());
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    // finish() takes the login screen off the back stack, so Back from
                    // MainActivity does not return here.
                    finish();
                }

                @Override
                protected void OnFailure(final ResultState resultState) {
                    kProgressHUD.dismiss();
                    Log.i("login", "失败！" + resultState.getContent());
                    // A body containing "code":0 is parsed into ErrorRes and its message is shown;
                    // any other failure body is reported as a connection problem.
                    if (resultState.getContent().contains("\"code\":0")) {
                        UIUtils.Toast("登录失败\n" + gson.fromJson(resultState.getContent(), ErrorRes.class).getMessage(), false);
                    } else {
                        UIUtils.Toast("无法连接服务器，请稍后再试！", false);
                    }
                }
            };
            // The HUD is shown before post() so the callbacks have something to dismiss;
            // setCancellable(true) lets the user hide it, but nothing here cancels the request.
            kProgressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel("正在登录…")
                    .setCancellable(true)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f)
                    .show();
            try {
                // An IOException from post is only printed with printStackTrace, with no message
                // shown to the user.
                httpTool.post(AppNetConfig.LOGIN_URL, null, loginParams, null);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
