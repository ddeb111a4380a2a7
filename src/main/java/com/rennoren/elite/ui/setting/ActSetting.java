/*
 * Settings screen that turns taps on seven rows into actions: three open bundled HTML pages in
 * ActVideoDeail through a "url" extra, one opens ActHeader, one opens a share dialog and one asks
 * for confirmation before logging out. It extends BaseWebActivity but sets its own layout and
 * leaves the web callbacks empty. Logout checks the stored "islogin" flag and sends an
 * asynchronous logout request. On a successful response it rewrites the flag, clears the current
 * user, closes the database instance and finishes the screen.
 */
package com.rennoren.elite.ui.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.rennoren.elite.R;
import com.rennoren.elite.common.application.GlobalVars;
import com.rennoren.elite.common.base.BaseWebActivity;
import com.rennoren.elite.common.db.DBHelper;
import com.rennoren.elite.common.network.RequestCallback;
import com.rennoren.elite.common.network.RequestHelper;
import com.rennoren.elite.common.network.ResponseEntity;
import com.rennoren.elite.common.umeng.ShareContent;
import com.rennoren.elite.common.user.CurrentUserManager;
import com.rennoren.elite.common.utils.SharedPre;
import com.rennoren.elite.common.utils.toobar.ToolBarView;
import com.rennoren.elite.ui.detail.ActVideoDeail;
import com.rennoren.elite.ui.dialog.ShareDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.media.UMImage;

public class ActSetting extends BaseWebActivity implements View.OnClickListener, ShareDialog.OnShareListener{

	@ViewInject(R.id.ll_setting_test) 
	private LinearLayout llTest;
	@ViewInject(R.id.ll_setting_appheader)
	private LinearLayout llAppHeader;
	@ViewInject(R.id.ll_setting_elite)
	private LinearLayout llElite;
	@ViewInject(R.id.ll_setting_helper)
	private LinearLayout llHelper;
	@ViewInject(R.id.ll_setting_object)
	private LinearLayout llObject;
	@ViewInject(R.id.ll_setting_out)
	private LinearLayout llOut;
	@ViewInject(R.id.ll_setting_share)
	private LinearLayout llShare;
	@ViewInject(R.id.title_setting)
	private ToolBarView titleBar;
	/**
	 * Body text of the share built in WeChatShare.
	 */
	private static final String SHARECONTENT = "专业助力人力资源从业者学习，成长，求职，招聘，交流的社区平台！ 一键让HR萝卜找到坑，指尖解决HR专业问题;";
	private ShareDialog shareDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_setting);
		// ViewUtils.inject fills the @ViewInject fields from the layout just set, so it has to run
		// after setContentView and before initTitle and initListener use those fields.
		ViewUtils.inject(this);
		initTitle();
		initListener();
	}
	
	@Override
	protected int getContentLayoutRes() {
		// The layout comes from setContentView in onCreate, and this hook returns 0.
		return 0;
	}

	@Override
	protected void onPageFinisged() {
		
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		
	}

	/**
	 * Required by ShareDialog.OnShareListener; the dialog in WeChatShare gets its own anonymous
	 * listener, so share results arrive there instead of here.
	 */
	@Override
	public void result(boolean result) {
		
	}
	
	/**
	 * One listener, this activity, serves all seven rows; onClick tells them apart by view id.
	 */
	private void initListener(){
		llTest.setOnClickListener(this);
		llAppHeader.setOnClickListener(this);
		llElite.setOnClickListener(this);
		llHelper.setOnClickListener(this);
		llObject.setOnClickListener(this);
		llOut.setOnClickListener(this);
		llShare.setOnClickListener(this);
	}
	
	private void initTitle(){
		titleBar.showCenterTitle("设置");
		titleBar.showLeftBack(this);
	}

	@Override
	protected String getUrl() {
		return null;
	}

	@Override
	public Dialog getLoadingDialog() {
		return null;
	}
	@Override
	public void onClick(View v) {
		// An intent to ActVideoDeail is built on every tap, but only the three asset-page branches
		// set its "url" extra and start it.
		Intent intent = new Intent(this,ActVideoDeail.class);
		switch (v.getId()) {
		case R.id.ll_setting_test:
			//跳转到新版本检测
			intent.putExtra("url", "file:///android_asset/www/edition/edition.html");
			startActivity(intent);
			break;
		case R.id.ll_setting_object:
			intent.putExtra("url", "file:///android_asset/www/feedback/feedback.html");
			startActivity(intent);
			break;
		case R.id.ll_setting_share:
			WeChatShare();
			break;
		case R.id.ll_setting_elite:
			//点击ELITE
			intent.putExtra("url", "file:///android_asset/www/about/about.html");
			startActivity(intent);
			break;
		case R.id.ll_setting_appheader:
			//点击官网入口
			Intent intentHeader = new Intent(this,ActHeader.class);
			startActivity(intentHeader);
			
			break;
		case R.id.ll_setting_out:
			//点击退出登录
			new AlertDialog.Builder(this).setTitle("退出当前账号").setMessage("确定退出吗？").setIcon(R.mipmap.logo_elite)
			.setNegativeButton("确定",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					loginOut(dialog);
					dialog.cancel();
				}

			}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			}).show();
			break;
		default:
			break;
		}
	}
	
	private void WeChatShare() {
		// The shared link is the app server URL from GlobalVars with "/download/download.html"
		// appended.
		ShareContent shareContent = new ShareContent("萝卜邦", SHARECONTENT,new UMImage(this,R.mipmap.logo_elite),GlobalVars.getAppServerUrl()+"/download/download.html");
		// The dialog is kept in a field because the listener, created inside this constructor
		// call, needs it later to dismiss the dialog.
		shareDialog = new ShareDialog(ActSetting.this,shareContent,new ShareDialog.OnShareListener() {
			
			@Override
			public void result(boolean result) {
				shareDialog.dismiss();
				// The dialog closes for either result, but a toast appears only when the share
				// reports success.
				if (result) {
					Toast.makeText(ActSetting.this, "分享成功", Toast.LENGTH_SHORT).show();
				}
			}
		});
		shareDialog.show();
	}
	//退出登录
	private void loginOut(DialogInterface dialog){
		// A missing flag reads as "-1", and only the exact string "1" counts as logged in, so any
		// other stored value skips the request.
		String loginFlag = SharedPre.readPreference(this,"islogin", "-1");
    	if ("1".equals(loginFlag)) {
			RequestHelper.sendAsyncRequest("/rest/login.do?method=logout", null, new RequestCallback() {
				
				@Override
				public void onSuccess(ResponseEntity responseEntity) {	
					// Local state is cleared only after the server reports success; an
					// unsuccessful response shows its error message and leaves the flag and
					// current user untouched.
					if(responseEntity.isSuccess()){
						// After logout the flag becomes "3", which the check above treats as
						// logged out, just like "-1".
						SharedPre.writePreference(ActSetting.this,"islogin", "3");
						Toast.makeText(ActSetting.this, "退出登录成功", Toast.LENGTH_SHORT).show();
						CurrentUserManager.clearCurrentUser();
						DBHelper.closeDbInstance();
						finish();
					}else{
						Toast.makeText(ActSetting.this, responseEntity.getErrorMessage(), Toast.LENGTH_SHORT).show();
					}
				}
				
				@Override
				public void onFailure(Exception e) {
					// A transport failure leaves all local state unchanged and only shows a
					// network hint.
					Toast.makeText(ActSetting.this, "请检查网络连接", Toast.LENGTH_SHORT).show();
				}
				
				@Override
				public void onComplete() {
					
				}
			});
		} else {
			Toast.makeText(this, "当前未登录", Toast.LENGTH_SHORT).show();
		}
	}
	
}
