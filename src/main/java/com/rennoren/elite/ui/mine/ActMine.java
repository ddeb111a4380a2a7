/*
 * Profile screen that shows the current user's name, level labels and score progress, limits most
 * menu entries to logged-in users, lets the user replace the avatar, and handles exit on back
 * press. onCreate injects views, creates the shared loading dialog, sizes the progress bar to the
 * screen, then fetches user info and applies login state; onResume repeats the login check and may
 * fetch again. Login state is read from the "islogin" preference and cached in isEnabled, which
 * onClick checks before opening most entries. An avatar change goes from pickPhoto through the
 * GalleryFinal callback into UploadPhotoTask, which uploads off the main thread and then redraws
 * the head image.
 */
package com.rennoren.elite.ui.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.rennoren.elite.R;
import com.rennoren.elite.common.ActivityManager;
import com.rennoren.elite.common.base.BaseFragmentActivity;
import com.rennoren.elite.common.network.RequestCallback;
import com.rennoren.elite.common.network.RequestHelper;
import com.rennoren.elite.common.network.ResponseEntity;
import com.rennoren.elite.common.network.UploadUtil;
import com.rennoren.elite.common.network.UrlConstants;
import com.rennoren.elite.common.user.CurrentUserManager;
import com.rennoren.elite.common.utils.SharedPre;
import com.rennoren.elite.common.utils.Tools;
import com.rennoren.elite.modle.userInfo;
import com.rennoren.elite.ui.detail.ActVideoDeail;
import com.rennoren.elite.ui.login.ActLogin;
import com.rennoren.elite.ui.setting.ActSetting;
import com.rennoren.elite.widget.StartDialog;
import com.baoyz.actionsheet.ActionSheet;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 个人中心模块
 */
public class ActMine extends BaseFragmentActivity {

    @ViewInject(R.id.iv_mine_head)
    private ImageView ivHead;
    @ViewInject(R.id.iv_test)
    private ImageView ivtest;
    @ViewInject(R.id.tv_mine_name)
    private TextView tvName;
    @ViewInject(R.id.tv_mine_type)
    private TextView tvType;
    @ViewInject(R.id.btn_mine_per_login)
    private AppCompatButton btnLogin;
    @ViewInject(R.id.ll_mine_buy)
    private LinearLayout llBuy;
    @ViewInject(R.id.ll_mine_recruit)
    private LinearLayout llReruit;
    @ViewInject(R.id.ll_mine_question)
    private LinearLayout llQuestion;
    @ViewInject(R.id.ll_mine_person)
    private LinearLayout llPerson;
    @ViewInject(R.id.ll_mine_setting)
    private LinearLayout llMineSetting;
    @ViewInject(R.id.rl_goto_login)
    private RelativeLayout rlGotoLogin;
    @ViewInject(R.id.rl_mydata)
    private LinearLayout rlNomal;
    @ViewInject(R.id.progressBar)
    private ProgressBar mProgressbar;
    @ViewInject(R.id.tv_level_befor)
    private TextView tvLevelBefor;
    @ViewInject(R.id.tv_level_after)
    private TextView tvLevelAfter;
    @ViewInject(R.id.tv_level_top)
    private TextView tvLevelTop;
    /**
     * Assigned inside UploadPhotoTask.doInBackground, so it stays null until the first upload
     * runs.
     */
    private UploadUtil uploadUtil;
    private UploadPhotoTask mTask;
    private String mUpdateAvatarUrl;
    /**
     * Loading dialog shared by getUserInfo and UploadPhotoTask; the task replaces this instance
     * with a new one before showing it.
     */
    private Dialog dialog;
    /**
     * Time in ms of the last back press that showed the exit toast; it starts at 0, so the first
     * press always falls outside the 2000 ms window.
     */
    private long exitTime = 0;
    private int width;
    /**
     * Screen width minus 90 dp in pixels; it is both the progress bar max and the length the score
     * marker's left margin is scaled against.
     */
    private int realWidth;
    private int height;
    String name;
    /**
     * Both request codes go to GalleryFinal, but the shared result callback never checks which one
     * came back.
     */
    private final int REQUEST_CODE_GALLERY = 1001;
    private final int REQUEST_CODE_CAMERA = 1000;
    private String mAvatarResourceId;
    /**封装所有操作图片的list**/
    private List<PhotoInfo> mPhotoList = new ArrayList<PhotoInfo>();
    /**
     * Cached login flag, true only when the "islogin" preference equals "1"; onCreate overwrites
     * the initial true through isLogin before any click can arrive.
     */
    private boolean isEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mine);
        // Fills the @ViewInject fields from the layout just set; every view field is null until
        // this runs, and the lines below already use mProgressbar.
        ViewUtils.inject(this);
        ActivityManager.getInstance().pushActivity(this);
        // Must exist before getUserInfo, which shows it at once.
        dialog = StartDialog.initDialog(this, "");
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
        realWidth = width - Tools.Dp2Px(this, 90);
        // With the max set to realWidth, progress values are in pixels along the bar's track.
        mProgressbar.setMax(realWidth);
        // Starts the fetch; initView then writes placeholder values to the same bar and label, and
        // isLogin picks which panel is visible.
        getUserInfo();
        initView();
        isLogin();
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // Dismissed again by onFailure or onComplete.
        dialog.show();
        String url = "/rest/business/user.do?method=getUserInfo";
        RequestHelper.sendAsyncRequest(url, null, new RequestCallback() {
            @Override
            public void onSuccess(ResponseEntity response) {
                // A server-side failure leaves the screen and the cached user unchanged.
                if (response.isSuccess()) {
                    JSONObject object = response.getDataObject();
                    // optString and optInt return "" and 0 for absent keys, so missing fields show
                    // as an empty name or zero scores.
                    String mobile = object.optString("mobile");
                    int level = object.optInt("level");
                    int totalScore = object.optInt("totalScore");
                    int remainderScore = object.optInt("remainderScore");
                    int gender = object.optInt("gender");
                    String personName = object.optString("personName");
                    String avatarId = object.optString("avatarId");
                    int minScore = object.optInt("minScore");
                    int maxScore = object.optInt("maxScore");
                    int userScore = object.optInt("userScore");
                    String minScoreName = object.optString("minScoreName");
                    String maxScoreName = object.optString("maxScoreName");
                    // Fraction of the current level already covered, for example minScore 100,
                    // maxScore 200, userScore 150 gives 50 / 100 = 0.5.
                    float userProgress = userScore - minScore;
                    float levelSpan = maxScore - minScore;
                    float percent = userProgress / levelSpan;

                    ImageLoader.getInstance().displayImage(UrlConstants.getImageThumbUrl(avatarId), ivHead);
                    // Falls back to the mobile number when no person name is set.
                    tvName.setText(personName.equals("") ? mobile : personName);
                    tvType.setText(minScoreName);
                    tvLevelBefor.setText(minScoreName);
                    tvLevelAfter.setText(maxScoreName);
                    // Fixed 50x50 px params for the score label; its left margin places the label
                    // along the bar.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(50, 50);
                    // The three branches differ only in the offset subtracted from the marker
                    // margin: 20 when percent is nonzero and below 0.2, 13 when it is exactly 0,
                    // and 40 otherwise. With realWidth 800 and percent 0.5 the margin is
                    // 800*0.5-40 = 360 and the progress is 400. A negative percent (userScore
                    // below minScore) takes the first branch.
                    if(percent<0.2F && percent!=0){
                          params.setMargins((int)(realWidth*percent-20), 0, 0, 0);
                          tvLevelTop.setText(userScore+"");
                          tvLevelTop.setLayoutParams(params);
                          mProgressbar.setProgress((int) (realWidth * percent));
                      }else if(percent==0){
                          params.setMargins((int)(realWidth*percent-13), 0, 0, 0);
                          tvLevelTop.setText(userScore+"");
                          tvLevelTop.setLayoutParams(params);
                          mProgressbar.setProgress((int) (realWidth * percent));
                      }else{
                          params.setMargins((int)(realWidth * percent - 40), 0, 0, 0);
                          tvLevelTop.setText(userScore+"");
                          tvLevelTop.setLayoutParams(params);
                          mProgressbar.setProgress((int) (realWidth * percent));
                      }
                    // Merges the fetched values into the cached user, creating one if none is
                    // cached; avatarId and the level names are not stored on it.
                    userInfo user = CurrentUserManager.getCurrentUser();
                    if (user == null) {
                        user = new userInfo();
                    }
                    user.setMobile(mobile);
                    user.setUserName(personName);
                    user.setGender(gender);
                    user.setTotalScore(totalScore);
                    user.setRemainderScore(remainderScore);
                    user.setLevel(level);

                    CurrentUserManager.setCurrentUser(user);



                }
            }

            @Override
            public void onFailure(Exception ex) {
                // Dismisses the dialog and shows a toast asking the user to check the network
                // connection.
                dialog.dismiss();
                Toast.makeText(ActMine.this, "请检查网络连接", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                dialog.dismiss();
            }
        });
    }

    /**
     * 初始化进度条
     */
    private void  initView(){
        // Fixed placeholder: label "0" at an 80 px margin and progress 120 on the realWidth scale,
        // until getUserInfo's success handler writes server values.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(50, 50);
        params.setMargins(80, 0, 0, 0);
        mProgressbar.setProgress(120);
        tvLevelTop.setText("0");
        tvLevelTop.setLayoutParams(params);

    }

    /**
     * 每次都回到界面判断用户是否登录
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Resets isEnabled and panel visibility on every return to the screen.
        isLogin();
        // Can only force the login panel, never hide it: no cached user or an "islogin" value of
        // "3" shows it, and otherwise user info is fetched again so scores are current each time
        // the screen returns.
        if (CurrentUserManager.getCurrentUser() == null || SharedPre.readPreference(this, "islogin", "").equals("3")) {
            rlGotoLogin.setVisibility(View.VISIBLE);
            rlNomal.setVisibility(View.GONE);
        } else {
            getUserInfo();
        }
    }

    /**
     * 判断当前用户状态
     */
    private void isLogin() {
        // A missing key defaults to "-1", which lands in the logged-out branch.
        String isLogin = SharedPre.readPreference(this, "islogin", "-1");
        if ("1".equals(isLogin)) {
            isEnabled = true;

            rlGotoLogin.setVisibility(View.GONE);
            rlNomal.setVisibility(View.VISIBLE);
        } else {
            isEnabled = false;
            rlGotoLogin.setVisibility(View.VISIBLE);
            rlNomal.setVisibility(View.GONE);
        }
    }

    /**
     * xUtils binds these seven view ids to this method during ViewUtils.inject.
     */
    @OnClick({R.id.iv_mine_head, R.id.ll_mine_buy, R.id.ll_mine_person, R.id.ll_mine_setting,
            R.id.btn_mine_per_login, R.id.ll_mine_recruit, R.id.ll_mine_question})
    public void onClick(View v) {
        // Built up front but used only by the three web-page cases, each of which puts a bundled
        // asset page in the "url" extra.
        Intent intent = new Intent(this, ActVideoDeail.class);
        switch (v.getId()) {
            case R.id.ll_mine_buy:// 我买到的一场
                // Logged-out users get a toast asking them to log in first instead of the page.
                if (isEnabled) {
                    intent.putExtra("url", "file:///android_asset/www/myClass/myClass.html");
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "请登录账号后再进入", Toast.LENGTH_SHORT).show();
                }
                break;
            // Login, settings and the avatar change open without checking isEnabled.
            case R.id.btn_mine_per_login:// 去登录
                Intent intentLogin = new Intent(this, ActLogin.class);
                startActivity(intentLogin);
                break;
            case R.id.ll_mine_recruit:// 校园招聘
                if (isEnabled) {
                    intent.putExtra("url", "file:///android_asset/www/recruitment/recruitment.html");
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "请登录账号后再进入", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_mine_question:// 我的提问
                if (isEnabled) {
                    Intent intentQuestion = new Intent(this, ActMineQusetion.class);
                    startActivity(intentQuestion);
                } else {
                    Toast.makeText(this, "请登录账号后再进入", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_mine_person:// 个人资料
                if (isEnabled) {
                    intent.putExtra("url", "file:///android_asset/www/userInfo/userInfo.html");
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "请登录账号后再进入", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_mine_setting:// 系统设置
                Intent intentSetting = new Intent(this, ActSetting.class);
                startActivity(intentSetting);
                break;
            case R.id.iv_mine_head:// 修改头像
                pickPhoto();
                break;

            default:
                break;
        }
    }

    /**
     * actionsheet
     */
    private void pickPhoto() {
        // Bottom sheet with two options: index 0 opens single-pick gallery and index 1 the camera,
        // both reporting to mOnHanlderResultCallback. Dismissing or cancelling does nothing.
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("打开相册", "拍照")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {

                    public void onDismiss(
                            ActionSheet actionSheet, boolean isCancel) {

                    }

                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        switch (index) {
                            case 0:
                                GalleryFinal.openGallerySingle(REQUEST_CODE_GALLERY, mOnHanlderResultCallback);
                                break;
                            case 1:
                                GalleryFinal.openCamera(REQUEST_CODE_CAMERA, mOnHanlderResultCallback);
                                break;
                            default:
                                break;
                        }

                    }
                }).show();
    }

    /**
     * Shared by gallery and camera results; a non-null list is appended to mPhotoList, which is
     * never cleared here, and only the first photo's path is uploaded.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                mPhotoList.addAll(resultList);
                UpLoadHeader(resultList.get(0).getPhotoPath());
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // Shows the library's error message as given.
            Toast.makeText(ActMine.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    private String FilePath;
    /**
     * 上传文件
     */
    private void UpLoadHeader(String Path) {
        FilePath = Path;
        // The task receives the local path and the upload endpoint, which carries fileType=image.
        mTask = new UploadPhotoTask(this, FilePath, "/rest/business/user.do?method=uploadImg&fileType=image");
        // onPreExecute and onPostExecute run on the UI thread and doInBackground off it, so views
        // are touched only in the first and last.
        mTask.execute();
    }

    /**
     * 图片上传
     */

    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnFail(R.mipmap.img_head_defut)
            .showImageForEmptyUri(R.mipmap.img_head_defut)
            .showImageOnLoading(R.mipmap.img_head_defut)
            .build();

    /**
     * Uploads one file and passes the outcome through the success field, which doInBackground sets
     * and onPostExecute reads in place of its argument.
     */
    class UploadPhotoTask extends AsyncTask<Void, Integer, Boolean> {
        private String mResourceId;
        private String Filepath;
        private Context context;
        private String url;
        private boolean success;

        public UploadPhotoTask(Context context, String Filepath, String requestUrl) {
            this.context = context;
            this.Filepath = Filepath;
            this.url = requestUrl;
        }

        protected void onPreExecute() {
            // Overwrites the activity's shared dialog field, so the dialog made in onCreate is no
            // longer referenced.
            dialog = StartDialog.initDialog(context, "");
            dialog.show();
        }

        protected Boolean doInBackground(Void... voids) {
            uploadUtil = UploadUtil.getInstance();
            String json;

            try {
                json = uploadUtil.uploadFile(Filepath, url);
                // Success only when the string form of the "success" value equals "true".
                success = Tools.getJsonString(new JSONObject(json), "success").equals("true");
                Log.d("upload真假", Tools.getJsonString(new JSONObject(json), "success") + "");
                if (success) {

                    // The "data" value is parsed again as JSON to read avatarId, so it must hold a
                    // JSON object or its string form.
                    mResourceId = Tools.getJsonString(new JSONObject(Tools.getJsonString(new JSONObject(json), "data")), "avatarId");
                    Log.d("upload图片id", mResourceId + "");
                    Log.d("uploadID", mResourceId + "");

                }
            } catch (Exception e) {
                // Any upload or JSON error ends as failure, which shows no toast.
                e.printStackTrace();
                success = false;
            }

            return success;
        }

        protected void onPostExecute(Boolean aBoolean) {
            // Always dismisses the dialog; only on success is the new head loaded by resource id,
            // with the default head image for loading, empty and failed states.
            dialog.dismiss();
            if (success) {
                Toast.makeText(ActMine.this, "上传成功", Toast.LENGTH_LONG).show();
                ImageLoader.getInstance().displayImage(
                        UrlConstants.getResourceUrl(mResourceId), ivHead,options);
            }
        }
    }

    /**
     * 按两次back键退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back key-down events are handled here; everything else goes to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Presses more than 2000 ms apart count as a first press.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(this, getResources().getString(R.string.again_login_out), Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
                // Consuming the event keeps the activity open after the first press.
                return true;
            } else {

                // A second press within 2000 ms closes every activity on ActivityManager's stack
                // and then ends the process, so the return below is not reached on this path.
                ActivityManager.getInstance().popAllActivity();

                System.exit(0);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
