/*
 * Collects an email, a password and an optional mobile number, checks them and sends a
 * member/register request. The static register method reads the three package-visible EditText
 * fields of the activity it is given and passes the response to a RegisterCallback. The title's
 * left button and the back key both close the screen with a bottom exit transition.
 */
package com.daltevik.waimaidan2.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.daltevik.waimaidan2.R;
import com.daltevik.waimaidan2.parser.UserInfoParser;
import com.daltevik.waimaidan2.util.AppUtils;
import com.daltevik.waimaidan2.util.TransitionUtils;
import com.daltevik.waimaidan2.vo.HttpRequestImpl;

/**
 * 快速注册
 */
public class RegisteActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout completeLayout;
    
    /**
     * Created during field initialization with this activity; bindListeners attaches it to the
     * complete row.
     */
    private View.OnClickListener completeClickListener = new RegisteClickListener(this);
    
    
    /**
     * Read from the "next_activity_class" extra in loadData; null when that extra is absent.
     */
    Class<?> nextActivityClass;
    /**
     * Package-visible so that the static register can read them.
     */
    EditText emailEdit;
    EditText passwordEdit;
    EditText phoneEdit;
    

    /**
     * 校验输入后提交注册请求
     */
    static void register(RegisteActivity activity) {
        // Inputs are trimmed, so text of only spaces counts as empty and surrounding spaces never
        // reach the request.
        String email = activity.emailEdit.getText().toString().trim();
        String password = activity.passwordEdit.getText().toString().trim();
        String phone = activity.phoneEdit.getText().toString().trim();
        // && stops at the first empty field, so only one toast is shown, and the format checks run
        // only when all three calls pass.
        if (activity.checkEmpty(email, "邮箱不能为空")
                && activity.checkEmpty(password, "密码不能为空")
                && activity.checkEmpty(email, "确认密码不能为空")) {
            if (!email.matches("^([a-zA-Z0-9_-])+@([a-zA-Z0-9_-])+((\\.[a-zA-Z0-9_-]{2,3}){1,2})$")) {
                AppUtils.showToast(activity, "邮箱格式不合法", Toast.LENGTH_SHORT);
            } else if (password.length() < 4) {
                // Length is measured after trimming, so 4 to 12 characters inclusive are accepted.
                AppUtils.showToast(activity, "密码长度不能小于4位", Toast.LENGTH_SHORT);
            } else if (password.length() > 12) {
                AppUtils.showToast(activity, "密码长度不能大于12位", Toast.LENGTH_SHORT);
            } else if (!TextUtils.isEmpty(phone) && !phone.matches("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$")) {
                // 手机号选填，填写时需校验格式
                AppUtils.showToast(activity, "手机号码格式不合法", Toast.LENGTH_SHORT);
            } else {
                // Reached only when the email, the password and any phone number pass; for example
                // 13812345678 passes the phone check above while 15412345678 fails because 154 is
                // excluded.
                UserInfoParser parser = new UserInfoParser();
                HttpRequestImpl request = new HttpRequestImpl(activity, parser);
                // mobile is sent even when it is empty, and via is always "2".
                request.addParam("c", "member").addParam("a", "register").addParam("password", password)
                        .addParam("email", email).addParam("via", "2").addParam("mobile", phone);
                activity.requestData(request, true, new RegisterCallback(activity), "正在注册...");
            }
        }
    }

    /**
     * Returns true for non-empty text; for null or empty text it shows the given toast and returns
     * false.
     */
    private boolean checkEmpty(String source, String alert) {
        boolean filled = false;
        if (!TextUtils.isEmpty(source)) {
            filled = true;
        } else {
            AppUtils.showToast(this, alert, Toast.LENGTH_SHORT);
        }
        return filled;
    }

    /**
     * Finishes first, then applies the exit animation; both the left button and the back key use
     * it.
     */
    final void closeScreen() {
        finish();
        TransitionUtils.exitToBottom(this);
    }

    @Override
    protected final void initViews() {
        completeLayout = (LinearLayout) findViewById(R.id.ll_complete);
        emailEdit = (EditText) findViewById(R.id.et_email);
        passwordEdit = (EditText) findViewById(R.id.et_pwd);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        
    }

    @Override
    protected final void initLayout() {
        setContentView(R.layout.regist);
    }

    @Override
    protected final void loadData() {
        nextActivityClass = (Class<?>) getIntent().getSerializableExtra("next_activity_class");
        titleView.setText("快速注册");
        leftButton.setVisibility(View.VISIBLE);
        leftLine.setVisibility(View.VISIBLE);
        
    }

    @Override
    protected final void bindListeners() {
        
        completeLayout.setOnClickListener(completeClickListener);
        leftButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        closeScreen();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean consumed;
        // Back is consumed here and not passed to super, so closeScreen is what handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 按下返回
            consumed = true;
            closeScreen();
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

}
