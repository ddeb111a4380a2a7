/*
 * Login screen that signs a user in with a phone number and an SMS code. Edits to the phone field
 * enable the send-code button only at exactly 11 characters. Tapping it starts a 60-second
 * countdown on the button and requests a code. Tapping login posts the number and code; on success
 * it saves the returned user in memory, in the database helper and in preferences, then closes.
 * The countdown runnable, the text watcher and both request callbacks share `time`, `handler` and
 * `mRunable`, and each path that stops the countdown puts `time` back to 60.
 */
package com.rennoren.elite.ui.login;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Toast;

import com.rennoren.elite.R;
import com.rennoren.elite.common.base.BaseWebActivity;
import com.rennoren.elite.common.db.DBHelper;
import com.rennoren.elite.common.network.ParamBuilder;
import com.rennoren.elite.common.network.RequestCallback;
import com.rennoren.elite.common.network.RequestHelper;
import com.rennoren.elite.common.network.ResponseEntity;
import com.rennoren.elite.common.user.CurrentUserManager;
import com.rennoren.elite.common.utils.SharedPre;
import com.rennoren.elite.common.utils.toobar.ToolBarView;
import com.rennoren.elite.modle.userInfo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONObject;

public class ActLogin extends BaseWebActivity implements TextWatcher{

	@ViewInject(R.id.titlebarlogin)
	private ToolBarView titleBar;
	@ViewInject(R.id.et_login_phonenum)
	private EditText etPhoneNum;
	@ViewInject(R.id.et_login_code)
	private EditText etCode;
	@ViewInject(R.id.btn_login_obtain) 
	private AppCompatButton btnObtain;
	@ViewInject(R.id.btn_login_login)
	private AppCompatButton btnLogin;

	private String mobilePhone; //手机号码
	private String smsCode; //验证码
	/**
	 * Seconds left on the resend countdown, with 60 meaning idle, so the next tap always starts
	 * from a full minute.
	 */
	private int time = 60;
	/**
	 * Built while the activity is constructed on the main thread, so the runnable's button updates
	 * run on the UI thread.
	 */
	private Handler handler = new Handler();
	private Runnable mRunable; //用于完成倒计时

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_login);
		// Must run before initTitle and the field reads below, because the annotated view fields
		// stay null until injection.
		ViewUtils.inject(this);

		initTitle();

		mobilePhone = etPhoneNum.getText().toString().trim();
		smsCode = etCode.getText().toString().trim();

		setEditText();
		mRunable = new Runnable(){
			@Override
			public void run() {
				// Each run counts down one second and reposts itself. From 60 the button shows 59s
				// after the first second and 0s after the sixtieth; the next run sees 0, restores
				// the label and clickability, and stops reposting.
				if(time>0){
					time--;
					btnObtain.setText(time+"s");
					btnObtain.setClickable(false);
					handler.postDelayed(this, 1000);
				}else {
					time = 60;
					btnObtain.setText("重新发送");
					btnObtain.setClickable(true);
				}
			}
		};
	}
	/**
	 * The base web activity's hooks are stubbed: no layout resource, URL or loading dialog, and
	 * empty page callbacks. The layout is set directly in onCreate instead.
	 */
	@Override
	protected int getContentLayoutRes() {
		return 0;
	}

	@Override
	protected String getUrl() {
		return null;
	}

	@Override
	protected void onPageFinisged() {

	}

	@Override
	public Dialog getLoadingDialog() {
		return null;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {

	}

	@Override
	public void onPageFinished(WebView view, String url) {

	}

	//设置EditText监听
	private void setEditText() {
		etPhoneNum.addTextChangedListener(this);
	}

	//设置点击事件
	@OnClick({R.id.btn_login_obtain, R.id.btn_login_login, R.id.et_login_phonenum, R.id.et_login_code})
	public void onClick(View v){
		// The two text fields are bound here too but match no case, so tapping them does nothing.
		// The send-code branch only rejects an empty field; the 11-character gate is enforced in
		// afterTextChanged.
		switch (v.getId()) {

		case R.id.btn_login_obtain: //获取验证码
			if("".equals(etPhoneNum.getText().toString())){
				Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
				return;
			}
			getCode();
			break;

		case R.id.btn_login_login: //登录
			login();
			break;
		}
	}

	private CharSequence temp;
	private int editStart;
	private int editEnd;

	//  实现TextWatcher接口
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before,
							  int count) {
		// Holds the field's full current text, whose length afterTextChanged checks.
		temp = s;
	}
	@Override
	public void afterTextChanged(Editable s) {
		editStart = etPhoneNum.getSelectionStart();
		editEnd = etPhoneNum.getSelectionEnd();
		// Any length other than 11 disables the button and cancels a running countdown. So editing
		// the number mid-countdown gives the next request a fresh 60 seconds.
		if(temp.length()==11){   //手机号码到达11位数后，按钮变色色可点击
			btnObtain.setBackgroundResource(R.drawable.textview_login_corners);
			btnObtain.setClickable(true);
		}else { //手机号码不足11位不可触发事件
			btnObtain.setBackgroundResource(R.drawable.textview_login);
			btnObtain.setClickable(false);
			btnObtain.setText("发送验证码");
			time = 60;
			handler.removeCallbacks(mRunable);
		}

	}

	//完成登录
	private void login() {
		// Read fresh at tap time rather than from the copies taken in onCreate. Neither value is
		// checked for empty, so the server decides.
		final String PhoneNum = etPhoneNum.getText().toString().trim();
		final String PhoneCode = etCode.getText().toString().trim();
		String url = "/rest/login.do?method=login";

		RequestHelper.sendAsyncRequest(url, ParamBuilder.buildParam("mobile",PhoneNum).append("smsCode",PhoneCode).toHashMap(), new RequestCallback() {

			@Override
			public void onSuccess(ResponseEntity response) {
				// A missing key yields an empty string or 0 from the opt* getters rather than an
				// exception.
				if (response.isSuccess()) {
					JSONObject json=response.getDataObject();
					userInfo user=new userInfo();
					user.setSessionId(json.optString("session_id"));
					user.setUid(json.optString("uid"));
					user.setMobile(json.optString("mobile"));
					user.setLevel(json.optInt("level"));
					user.setTotalScore(json.optInt("totalScore"));
					user.setRemainderScore(json.optInt("remainderScore"));
					user.setGender(json.optInt("gender"));
					user.setUserName(json.optString("personName"));
					// The session is kept in three places: the current-user holder, the opened
					// database instance, and preferences holding the raw JSON plus the login flag
					// "1".
					CurrentUserManager.setCurrentUser(user);
					DBHelper.openDbInstance();
					SharedPre.writePreference(ActLogin.this,"userinfo",json.toString());
					SharedPre.writePreference(ActLogin.this,"islogin","1");
					Toast.makeText(ActLogin.this, "登录成功", Toast.LENGTH_LONG).show();
					finish();
				}else {
					// A rejection by the server keeps the screen open and shows the server's
					// message.
					Toast.makeText(ActLogin.this, response.getErrorMessage(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Exception ex) {
				Toast.makeText(ActLogin.this, "登录失败，请检查网络连接",Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onComplete() {

			}
		});
	}

	//    从服务器获取验证码
	private void getCode() {
		// The countdown starts before the request goes out; both failure paths below cancel it and
		// re-enable the button so the user can retry.
		timerDown();
		String PhoneNum = etPhoneNum.getText().toString().trim();
		String url = "/rest/login.do?method=sendSmCode";

		RequestHelper.sendAsyncRequest(url, ParamBuilder.buildParam("mobile",PhoneNum).toHashMap(), new RequestCallback() {

			@Override
			public void onSuccess(ResponseEntity response) {
				// Only shown when the server rejects the request.
				String json = response.getErrorMessage();
				if (response.isSuccess()) {
					Toast.makeText(ActLogin.this, "发送成功", Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(ActLogin.this, json, Toast.LENGTH_SHORT).show();
					btnObtain.setClickable(true);
					btnObtain.setText("重新发送");
					time = 60;
					handler.removeCallbacks(mRunable);
				}
			}

			@Override
			public void onFailure(Exception ex) {
				Toast.makeText(ActLogin.this, "发送失败，请检查网络连接", Toast.LENGTH_LONG).show();
				handler.removeCallbacks(mRunable);
				time = 60;
				btnObtain.setClickable(true);
				btnObtain.setText("重新发送");
			}

			@Override
			public void onComplete() {

			}
		});
	}

	//验证码定时器
	private void timerDown() {
		// Locked at once, so a second tap before the first tick sends no second request.
		btnObtain.setClickable(false);
		// Schedules only the first tick; the runnable posts every later one itself.
		handler.postDelayed(mRunable,1000);
	}

	@Override
	protected void onDestroy() {
		// The countdown stops with the screen.
		handler.removeCallbacks(mRunable);
		super.onDestroy();
	}

	//    标题设置
	private void initTitle() {
		titleBar.showCenterTitle("登录账号");
		titleBar.setBgColor(getResources().getColor(R.color.mine_bg));
		titleBar.showLeftBack(this);
	}

}
