/*
 * Logs the user in with email and password, stores the returned user together with the typed
 * password, and binds it through the application. It then either returns RESULT_OK to its caller
 * or opens the class passed as "next_activity_class", forwarding the original extras. While it is
 * open, a "com.daltevik.broadcast.finish" broadcast is received through FinishReceiver, which is
 * registered in loadData and unregistered in onDestroy.
 */
package com.daltevik.waimaidan2.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.daltevik.waimaidan2.R;
import com.daltevik.waimaidan2.parser.UserInfoParser;
import com.daltevik.waimaidan2.receiver.FinishReceiver;
import com.daltevik.waimaidan2.util.AppUtils;
import com.daltevik.waimaidan2.util.TransitionUtils;
import com.daltevik.waimaidan2.vo.HttpRequest;
import com.daltevik.waimaidan2.vo.HttpRequestImpl;
import com.daltevik.waimaidan2.vo.UserInfo;

public class LoginActivity extends BaseActivity implements View.OnClickListener,
		TextView.OnEditorActionListener, ResultCallback {
	private LinearLayout loginLayout;
	private EditText emailInput;
	private EditText passwordInput;

	private Class<?> nextActivityClass;
	private BroadcastReceiver finishReceiver;

	private void login() {
		String email = emailInput.getText().toString().trim();
		String password = passwordInput.getText().toString().trim();
		// Email is checked before password, and only the first empty field is reported. Input is
		// trimmed, so a field of spaces counts as empty.
		if (TextUtils.isEmpty(email)) {
			AppUtils.showToast(this, "邮箱不能为空", Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(password)) {
			AppUtils.showToast(this, "密码不能为空", Toast.LENGTH_SHORT);
		} else {
			HttpRequest request = new HttpRequestImpl(this, new UserInfoParser());
			request.addParam("c", "member");
			request.addParam("a", "login");
			request.addParam("username", email);
			request.addParam("password", password);
			requestData(request, true, this, "正在登录...");
		}
	}

	@Override
	public final void onResult(Object result, RequestState state) {
		UserInfo value = (UserInfo) result;
		// A failed request shows the state's text. A successful one with a non-empty server
		// message is treated as a rejected login and shows that message.
		if (state != RequestState.Success) {
			AppUtils.showToast(this, state.toString(), Toast.LENGTH_SHORT);
		} else {
			String msg = value.getMsg();
			if (TextUtils.isEmpty(msg)) {
				JPushInterface.clearAllNotifications(LoginActivity.this);
				AppUtils.showToast(this, "登录成功", Toast.LENGTH_SHORT);
				// The password comes from the input field and not from the server. HomeActivity
				// then resends the stored value for auto-login.
				value.password = passwordInput.getText().toString().trim();
				app.userInfo = value;
				// WriteMapNullValue keeps null fields in the saved JSON. commit() writes
				// synchronously, before this activity finishes.
				preferences.edit()
						.putString(
								"waimai_user_main",
								JSON.toJSONString(value,
										new SerializerFeature[] { SerializerFeature.WriteMapNullValue}))
						.commit();
				app.bindUser(app.userInfo.uid);

				// Without a next class, the caller gets RESULT_OK. Otherwise CLEAR_TOP opens the
				// next page and passes on the extras this activity received.
				if (nextActivityClass == null) {
					setResult(RESULT_OK);
					finish();
					TransitionUtils.exitToBottom(this);
				} else {
					Intent intent = new Intent(this, nextActivityClass);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtras(getIntent());
					startActivity(intent);
					finish();
					TransitionUtils.slideLeftTransition(this);
				}
			} else {
				AppUtils.showToast(this, msg, Toast.LENGTH_SHORT);
			}
		}
	}

	@Override
	protected final void initViews() {
		loginLayout = (LinearLayout) this.findViewById(R.id.ll_login);
		emailInput = (EditText) this.findViewById(R.id.et_email);
		passwordInput = (EditText) this.findViewById(R.id.et_pwd);
	}

	@Override
	protected final void initLayout() {
		this.setContentView(R.layout.login);
	}

	@Override
	protected final void loadData() {
		nextActivityClass = (Class<?>) getIntent().getSerializableExtra(
				"next_activity_class");
		rightButton.setVisibility(View.VISIBLE);
		rightLine.setVisibility(View.VISIBLE);
		rightButton.setImageResource(R.drawable.btn_title_right_login);

		titleView.setText("登录");

		boolean isCgPwd = getIntent().getBooleanExtra("cg_pwd", false);
		// When "cg_pwd" is set, the title's back button is hidden, but the Back key still closes
		// the page through onKeyDown.
		if (isCgPwd) {
			leftButton.setVisibility(View.INVISIBLE);
			leftLine.setVisibility(View.INVISIBLE);
		} else {
			leftButton.setVisibility(View.VISIBLE);
			leftLine.setVisibility(View.VISIBLE);
		}

		finishReceiver = new FinishReceiver(this);
		IntentFilter finishFilter = new IntentFilter("com.daltevik.broadcast.finish");
		registerReceiver(finishReceiver, finishFilter);
	}

	@Override
	protected final void bindListeners() {
		loginLayout.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		passwordInput.setOnEditorActionListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_login:
			login();
			break;
		case R.id.btn_title_left:
			finish();
			TransitionUtils.exitToBottom(this);
			break;
		case R.id.btn_title_right:
			Intent i = new Intent(this, RegisteActivity.class);
			// Registration gets the same next class and extras, so it can continue to the same
			// page.
			i.putExtra("next_activity_class", nextActivityClass);
			i.putExtras(getIntent());
			startActivity(i);
			TransitionUtils.enterFromBottom(this);
			break;

		}

	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(finishReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Any editor action from the password field starts a login.
		if (v.getId() == passwordInput.getId()) {
			login();
			return true;
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes with the exit-to-bottom animation, which matches the enter-from-bottom
			// transition HomeActivity uses to open this page.
			finish();
			TransitionUtils.exitToBottom(this);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
