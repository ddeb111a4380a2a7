/*
 * Home screen that loads courses, questions and job posts in one request, shows the courses in a
 * looping carousel and the other two in lists, and opens detail pages in ActVideoDeail by passing
 * an asset page URL and storing the item id in JsonDataSet. onCreate must inject the views before
 * anything else touches them; it then creates the loading dialog, starts two independent update
 * checks (the app's own server and the Baidu auto-update SDK) and finally triggers the first load.
 * Pull-to-refresh reruns the same load after a one-second delay. The SDK path can download the new
 * package while reporting progress in a notification that reuses one id. Scrolling fades the
 * toolbar in, and pressing back twice within two seconds closes every tracked activity and ends
 * the process.
 */
package com.rennoren.elite.ui.home;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennoren.elite.R;
import com.rennoren.elite.adapter.HomeQuestionAdapter;
import com.rennoren.elite.adapter.HomeReruitAdapter;
import com.rennoren.elite.common.ActivityManager;
import com.rennoren.elite.common.application.GlobalVars;
import com.rennoren.elite.common.network.ParamBuilder;
import com.rennoren.elite.common.network.RequestCallback;
import com.rennoren.elite.common.network.RequestHelper;
import com.rennoren.elite.common.network.ResponseEntity;
import com.rennoren.elite.common.network.UrlConstants;
import com.rennoren.elite.common.utils.SharedPre;
import com.rennoren.elite.modle.HomeCourseData;
import com.rennoren.elite.modle.HomeQuestionData;
import com.rennoren.elite.modle.HomeRectueData;
import com.rennoren.elite.modle.JsonDataSet;
import com.rennoren.elite.ui.course.ActSearch;
import com.rennoren.elite.ui.detail.ActVideoDeail;
import com.rennoren.elite.ui.menu.ActMenu;
import com.rennoren.elite.ui.update.UpdateDialog;
import com.rennoren.elite.widget.CarouselFigureView.ADInfo;
import com.rennoren.elite.widget.CarouselFigureView.CycleViewPager;
import com.rennoren.elite.widget.CarouselFigureView.ViewFactory;
import com.rennoren.elite.widget.ObservableScrollView;
import com.rennoren.elite.widget.StartDialog;
import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.baidu.autoupdatesdk.CPUpdateDownloadCallback;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own listener for carousel taps, button clicks and scroll changes, which setListener
 * and CarouselFigure register.
 */
public class ActHome extends FragmentActivity implements CycleViewPager.ImageCycleViewListener,
        View.OnClickListener, ObservableScrollView.ScrollViewListener {

    /**
     * Handed to the carousel pager through setTextView each time the carousel is rebuilt.
     */
    @ViewInject(R.id.tv_home_type)
    private TextView tvType;

    @ViewInject(R.id.ll_home_search)
    private LinearLayout llHomeSearch;

    @ViewInject(R.id.lvcareers_home)
    private ListView lvCareers;
    @ViewInject(R.id.lvexperts_home)
    private ListView lvExperts;

    @ViewInject(R.id.btn_home_more1)
    private TextView btnMore1;
    @ViewInject(R.id.btn_home_more2)
    private TextView btnMore2;

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;

    /**
     * Pull-to-refresh container. Its handler calls getData, and getData's onComplete calls
     * refreshComplete to close the header.
     */
    @ViewInject(R.id.rotate_header_web_view_frame)
    private PtrClassicFrameLayout ptrLayout;

    /**
     * Loading dialog. initView shows it before the first request, and getData dismisses it in both
     * onFailure and onComplete.
     */
    private Dialog dialog;
    /**
     * Created anew on every successful server update check.
     */
    private UpdateDialog dialogForServer;
    /**
     * views and ADList are replaced on every CarouselFigure call, so images from an earlier load
     * are not kept.
     */
    private List<ImageView> views;
    private List<ADInfo> ADList;
    private CycleViewPager carouselPager;
    /**
     * The three lists stay null until the first successful load. The item click handlers index
     * listQuestion and listRecruit by row position, which works because the adapters are built
     * from these same list objects.
     */
    private ArrayList<HomeCourseData> listCourse;
    private ArrayList<HomeRectueData> listRecruit;
    private ArrayList<HomeQuestionData> listQuestion;

    @ViewInject(R.id.rl_lunbo_bottom)
    private RelativeLayout rlLunboBottom;

    /**
     * Last scroll offset written by onScroll.
     */
    private int lastPositionY = 0;
    /**
     * Time of the back press that showed the exit toast. Because it starts at 0, the first press
     * always shows the toast rather than exiting.
     */
    private long exitTime = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_home);

        // Must run after setContentView and before initView or setListener, because every
        // @ViewInject field is null until this call fills it.
        ViewUtils.inject(this);

        // Created here because initView shows it immediately.
        dialog = StartDialog.initDialog(ActHome.this, "");
        // Obtained up front because the download callbacks post to it without checking for null.
        mNotifyManger = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Server check and SDK check run independently, so both can end up showing an update
        // dialog.
        checkUpdate();
        BDAutoUpdateSDK.cpUpdateCheck(this, new ChinaEliteCheckUpdate());

        // initView already sends the first request, so the image loader is configured and the
        // listeners are attached after that request has started.
        initView();
        configImageLoader();
        setListener();
    }

    /**
     * 设置监听事件
     */
    private void setListener() {
        llHomeSearch.setOnClickListener(this);
        ((ObservableScrollView) findViewById(R.id.scroll_home)).setScrollViewListener(this);
        btnMore1.setOnClickListener(this);
        btnMore2.setOnClickListener(this);
        lvExperts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Takes the question at the tapped row and wraps its id in a single-quoted
                // JSON-like string stored under "MessageDetail" for the opened page. For id 42 the
                // stored value is {'questionId':'42'}.
                String questionId = listQuestion.get(i).id;
                String objectQuestionId = "{'questionId':'" + questionId + "'}";
                JsonDataSet.getParamsForPagePlugin().put("MessageDetail",objectQuestionId);
                Intent intent = new Intent(ActHome.this,ActVideoDeail.class);
                intent.putExtra("url","file:///android_asset/www/messagePost/messagePost.html");
                startActivity(intent);
            }
        });
        lvCareers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Same pattern for job posts: id 7 is stored as {'id':'7'} under
                // "recruitmentDetail" before the detail page opens.
                String recruitId = listRecruit.get(i).id;
                String objectRecruitId = "{'id':'"+ recruitId + "'}";
                JsonDataSet.getParamsForPagePlugin().put("recruitmentDetail",objectRecruitId);
                Intent intent = new Intent(ActHome.this,ActVideoDeail.class);
                intent.putExtra("url","file:///android_asset/www/recruitmentListDetail/recruitmentListDetail.html");
                startActivity(intent);
            }
        });
        // The load-more callback is empty. initView sets the mode to REFRESH, so only
        // onRefreshBegin is expected to fire.
        ptrLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {

            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Waits 1000 ms before reloading. The header stays open until getData's onComplete
                // calls refreshComplete.
                ptrLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                    }
                }, 1000);
            }
        });
    }

    private void initView() {
        // Registers the activity so that the double back press can close it through
        // popAllActivity.
        ActivityManager.getInstance().pushActivity(this);
        // Neither list can take focus, so focus does not move into the lists inside the scroll
        // view.
        lvCareers.setFocusable(false);
        lvExperts.setFocusable(false);
        //刷新控件
        ptrLayout.setLastUpdateTimeRelateObject(this);
        // A resistance of 1.7 makes pulling feel heavier. Refresh needs a pull of 1.2 times the
        // header height, and with pullToRefresh false it fires on release rather than on reaching
        // that distance. The header stays visible while loading.
        ptrLayout.setResistance(1.7f);
        ptrLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrLayout.setDurationToClose(200);
        ptrLayout.setDurationToCloseHeader(1000);
        ptrLayout.setPullToRefresh(false);
        ptrLayout.setKeepHeaderWhenRefresh(true);
        ptrLayout.setMode(PtrFrameLayout.Mode.REFRESH);

        // Shown only for the first load. Pull refreshes rely on the pull header instead.
        dialog.show();
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getData() {
        // Asks for three items of each kind through cPageSize, qPageSize and rPageSize. All three
        // lists are parsed from this single response.
        RequestHelper.sendAsyncRequest("/rest/index.do?method=getIndexInfo", ParamBuilder.buildParam("cPageSize", "3").append("qPageSize", "3").append("rPageSize", "3").toHashMap(), new RequestCallback() {
            @Override
            public void onSuccess(ResponseEntity response) {
                if (response.isSuccess()) {
                    // New lists replace the old ones on every answer, so a refresh does not append to
                    // the previous results, and the shown rows keep theirs until then.
                    listCourse = new ArrayList<>();
                    listRecruit = new ArrayList<>();
                    listQuestion = new ArrayList<>();
                    JSONObject json = response.getDataObject();
                    JSONArray arrayCourse = json.optJSONArray("courseList");
                    JSONArray arrayQuestion = json.optJSONArray("questionList");
                    JSONArray arrayRecruit = json.optJSONArray("recruitList");
                    for (int i = 0; i < arrayCourse.length(); i++) {
                        HomeCourseData homeCourseData = new HomeCourseData();
                        JSONObject objectCourse = arrayCourse.optJSONObject(i);
                        homeCourseData.course_id = objectCourse.optString("course_id");
                        homeCourseData.title = objectCourse.optString("title");
                        // Stores the thumbnail URL built by UrlConstants rather than the raw
                        // course_img value.
                        homeCourseData.course_img = UrlConstants.getImageThumbUrl(objectCourse.optString("course_img"));

                        listCourse.add(homeCourseData);
                    }
                    // The carousel is built from the courses before the question and job lists are
                    // parsed.
                    CarouselFigure(listCourse);
                    for (int i = 0; i < arrayQuestion.length(); i++) {
                        HomeQuestionData homeQuestionData = new HomeQuestionData();
                        JSONObject objectQuestion = arrayQuestion.optJSONObject(i);
                        homeQuestionData.id = objectQuestion.optString("id");
                        homeQuestionData.title = objectQuestion.optString("title");    // 问题标题
                        homeQuestionData.uid = objectQuestion.optString("uid");
                        homeQuestionData.lastestRepliedTime = objectQuestion.optString("lastestRepliedTime");
                        homeQuestionData.repliedCount = objectQuestion.optString("repliedCount"); // 回复数
                        homeQuestionData.readCount = objectQuestion.optString("readCount");    // 阅读数
                        homeQuestionData.unreadCount = objectQuestion.optString("unreadCount");
                        homeQuestionData.userName = objectQuestion.optString("userName");
                        homeQuestionData.createTime = objectQuestion.optString("createTime");

                        listQuestion.add(homeQuestionData);
                    }
                    for (int i = 0; i < arrayRecruit.length(); i++) {
                        HomeRectueData homeRectueData = new HomeRectueData();
                        JSONObject objectRecruit = arrayRecruit.optJSONObject(i);
                        homeRectueData.id = objectRecruit.optString("id");
                        homeRectueData.title = objectRecruit.optString("title");
                        homeRectueData.monthPayName = objectRecruit.optString("monthPayName");
                        homeRectueData.workPlace = objectRecruit.optString("workPlace");
                        homeRectueData.createTime = objectRecruit.optString("createTime");

                        listRecruit.add(homeRectueData);
                    }
                    // New adapters are set on every successful load, so the rows always show the
                    // lists created in this callback.
                    lvCareers.setAdapter(new HomeReruitAdapter(ActHome.this, listRecruit));
                    lvExperts.setAdapter(new HomeQuestionAdapter(ActHome.this, listQuestion));
                } else {
                    // On a server-side error the earlier lists and adapters remain on screen.
                    Toast.makeText(ActHome.this, response.getErrorMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Exception ex) {
                Toast.makeText(ActHome.this, "请检查网络连接", Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }

            @Override
            public void onComplete() {
                // Runs after success or failure. It closes the pull header and the loading dialog;
                // onFailure also dismisses the dialog, so dismiss runs twice on a failure.
                ptrLayout.refreshComplete();
                dialog.dismiss();
            }
        });
    }

    /**
     * Turns the courses into carousel entries. With n > 1 courses it builds n+2 image views, with
     * the last course in front and the first at the end, so the pager can wrap around. For courses
     * A, B and C the views are C, A, B, C, A and cycling is on. One course gives one view with
     * cycling off. An empty list leaves the pager untouched.
     */
    private void CarouselFigure(ArrayList<HomeCourseData> listCours) {
        ADList = new ArrayList<>();
        views = new ArrayList<>();
        rlLunboBottom.setBackgroundColor(Color.TRANSPARENT);
        // The pager is looked up through the platform fragment manager, not the support one.
        carouselPager = (CycleViewPager) getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
        carouselPager.setTextView(tvType);
        if (listCours.size() > 0) {
            for (int i = 0; i < listCours.size(); i++) {
                ADInfo info = new ADInfo();
                info.setUrl(listCours.get(i).course_img);
                info.setContent(listCours.get(i).title);
                ADList.add(info);
            }
            if (listCours.size() > 1) {
                views.add(ViewFactory.getImageView(this, ADList.get(ADList.size() - 1).getUrl()));
                for (int i = 0; i < ADList.size(); i++) {
                    views.add(ViewFactory.getImageView(this, ADList.get(i).getUrl()));
                }
                views.add(ViewFactory.getImageView(this, ADList.get(0).getUrl()));
                carouselPager.setCycle(true);
            } else {
                views.add(ViewFactory.getImageView(this, ADList.get(0).getUrl()));
                carouselPager.setCycle(false);
            }
            carouselPager.setData(views, ADList, this);
            // Auto-advances every 4000 ms, with the indicator centred.
            carouselPager.setWheel(true);
            carouselPager.setTime(4000);
            carouselPager.setIndicatorCenter();
        }
    }

    /**
     * 配置ImageLoder
     */
    private void configImageLoader() {
        // 初始化ImageLoader
        @SuppressWarnings("deprecation")
        DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.mipmap.icon_stub) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.icon_empty) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.icon_error) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .build(); // 创建配置过得DisplayImageOption对象

        // Worker threads run at NORM_PRIORITY - 2, which is 3. LIFO order loads the most recently
        // requested images first. Disk files are named by MD5, and only one size of each image is
        // kept in memory. ImageLoader is a singleton configured on every onCreate.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(options).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * 轮播图监听事件
     */
    @Override
    public void onImageClick(ADInfo info, int postion, View imageView) {
        // Ignores which slide was tapped. It switches ActMenu to the course tab and marks the
        // course tab icons enabled and the home ones disabled, which relies on ActMenu's static
        // fields already being set.
        ActMenu.tabHost.setCurrentTabByTag(ActMenu.TABCOURSE);
        ActMenu.ivCourse.setEnabled(true);
        ActMenu.tvCourse.setEnabled(true);
        ActMenu.tvHome.setEnabled(false);
        ActMenu.ivHome.setEnabled(false);
    }

    @Override
    public void onClick(View view) {
        // The search bar opens ActSearch with the history page and searchType "class". "More" on
        // questions switches ActMenu to the message tab, and "more" on jobs opens the job list
        // page.
        switch (view.getId()) {
            case R.id.ll_home_search:
                Intent intent = new Intent(this, ActSearch.class);
                intent.putExtra("searchType", "class");
                intent.putExtra("url","file:///android_asset/www/historySearch/historySearch.html");
                startActivity(intent);
                break;
            case R.id.btn_home_more1:
                ActMenu.tabHost.setCurrentTabByTag(ActMenu.TABMESSAGE);
                ActMenu.ivMessage.setEnabled(true);
                ActMenu.tvMessage.setEnabled(true);
                ActMenu.tvHome.setEnabled(false);
                ActMenu.ivHome.setEnabled(false);
                break;
            case R.id.btn_home_more2:
                Intent intentRec =  new Intent(this,ActVideoDeail.class);
                intentRec.putExtra("url","file:///android_asset/www/recruitmentList/recruitmentList.html");
                startActivity(intentRec);
                break;
            default:
                break;
        }

    }

    /**
     * 动态改变toolbar的颜色值
     */
    @Override
    public void onScroll(int y) {
        lastPositionY = y;
        // The offset is scaled over 500 px. For example, y = 250 gives 0.5, and the alpha set
        // below becomes (int) 127.5 = 127.
        float alpha = (float) y / 500;
        if (alpha < 0) {
            // A negative offset keeps the toolbar fully transparent.
            alpha = 0;
        }
        if (alpha > 1) {
            // Past 500 px the toolbar stays fully opaque.
            alpha = 1;
        }
        toolbar.getBackground().setAlpha((int) (255 * alpha));
    }

    /**
     * 按两次退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A press more than 2000 ms after the stored time shows the toast, stores the time and
        // consumes the event. For example, a press at 10000 ms stores that time; a second press at
        // 11500 ms has a gap of 1500, so every tracked activity is popped and the process exits.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(ActHome.this, getResources().getString(R.string.again_login_out), Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
                return true;
            }
            ActivityManager.getInstance().popAllActivity();
            System.exit(0);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Set by the SDK callback. DownloadApk.onStart and both ignore buttons dismiss it, so those
     * paths need the dialog to have been created first.
     */
    private Dialog updateDia;

    /**
     * 检查是否有新版本
     */
    private void checkUpdate() {
        // Sends the installed version code with a fixed client type and platform. The server
        // decides whether an update exists.
        int currentVersion = GlobalVars.getVersionCode();
        Map<String, String> params = new HashMap<>();
        params.put("clientType", "client_for_customer");
        params.put("versionCode", String.valueOf(currentVersion));
        params.put("platform", "android");
        RequestHelper.sendAsyncRequest("/rest/clientVersion.do?method=checkUpdates", params, new RequestCallback() {
            @Override
            public void onSuccess(ResponseEntity response) {
                // Any successful response shows the dialog, which gets its content from the
                // returned data. A failed request shows nothing.
                if (response.isSuccess()) {
                    JSONObject data = response.getDataObject();
                    Log.d("--版本更新", data.toString());
                    dialogForServer = new UpdateDialog(ActHome.this);
                    dialogForServer.setBusinessData(data);
                    dialogForServer.setCanceledOnTouchOutside(true);
                    dialogForServer.show();
                }
            }

            @Override
            public void onFailure(Exception ex) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Receives the result of cpUpdateCheck. It builds a custom dialog when there is either an
     * update to download (appUpdateInfo) or an already-downloaded package to install
     * (appUpdateInfoForInstall).
     */
    private class ChinaEliteCheckUpdate implements CPCheckUpdateCallback {

        @Override
        public void onCheckUpdateCallback(final AppUpdateInfo appUpdateInfo,
                                          AppUpdateInfoForInstall appUpdateInfoForInstall) {
            if (appUpdateInfo != null || appUpdateInfoForInstall != null) {
                updateDia = new Dialog(ActHome.this);
                View view = LayoutInflater.from(ActHome.this).inflate(
                        R.layout.bdp_update_activity_confirm_dialog, null);
                TextView tvVersionNew = (TextView) view.findViewById(R.id.update_new_version);
                TextView tvVersionSize = (TextView) view.findViewById(R.id.update_version_size);
                TextView tvVersionContent = (TextView) view.findViewById(R.id.update_version_content);
                TextView tvVersionAppname = (TextView) view.findViewById(R.id.update_version_appname);
                Button button = (Button) view.findViewById(R.id.btn_update_now);
                if (appUpdateInfo != null) {
                    // Skips the version the user chose to ignore: preference key "1" (default -1)
                    // holds the version code written by the "ignore this version" button. The
                    // dialog object has already been created at this point but is never shown.
                    if (SharedPre.readPreference(ActHome.this, "1", -1) == appUpdateInfo.getAppVersionCode()) {
                        return;
                    }

                    tvVersionAppname.setText("" + appUpdateInfo.getAppSname());
                    tvVersionNew.setText("" + appUpdateInfo.getAppVersionName());
                    // Integer division of bytes by 1048576 gives whole MiB. For example,
                    // 15,728,640 bytes shows as "15M", and anything under 1 MiB shows as "0M".
                    tvVersionSize.setText(appUpdateInfo.getAppSize() / 1048576L + "M");
                    tvVersionNew.setText(appUpdateInfo.getAppVersionName());
                    tvVersionContent.setText(appUpdateInfo.getAppChangeLog());
                    // Keeps the download size taken from the update info.
                    progressMax = appUpdateInfo.getAppSize();
                } else if (appUpdateInfo == null && appUpdateInfoForInstall != null) {
                    tvVersionAppname.setText("" + appUpdateInfoForInstall.getAppSName());
                    tvVersionNew.setText("" + appUpdateInfoForInstall.getAppVersionName());
                    // With only an install package available, the size comes from the length of
                    // the file at the install path.
                    tvVersionSize.setText(new File(appUpdateInfoForInstall.getInstallPath()).length() / 1048576L + "M");
                    tvVersionContent.setText("" + appUpdateInfoForInstall.getAppChangeLog());
                }

                view.findViewById(R.id.btn_update_now).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Downloads when there is update info with a non-empty URL, and installs
                        // the downloaded package when there is only install info. The third branch
                        // can only be reached when appUpdateInfo has an empty URL and install info
                        // also exists, since both earlier conditions have failed.
                        if (appUpdateInfo != null && !TextUtils.isEmpty(appUpdateInfo.getAppUrl())) {
                            BDAutoUpdateSDK.cpUpdateDownload(ActHome.this, appUpdateInfo, new DownloadApk());
                        } else if (appUpdateInfo == null && appUpdateInfoForInstall != null) {
                            BDAutoUpdateSDK.cpUpdateInstall(ActHome.this, appUpdateInfoForInstall.getInstallPath());
                        } else if (appUpdateInfo != null && appUpdateInfoForInstall != null) {
                            // 已经下载新版本，但是该版本没有在运行
                            BDAutoUpdateSDK.cpUpdateInstall(ActHome.this, appUpdateInfo.getAppPath());
                        }
                    }
                });
                // Only closes the dialog, so the same version is offered again on the next check.
                view.findViewById(R.id.txt_update_ignore).setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        updateDia.dismiss();
                    }
                });
                view.findViewById(R.id.txt_update_ignore_current).setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        // Stores the offered version code under key "1" so that the check above
                        // skips it next time. That check only runs when appUpdateInfo is non-null.
                        SharedPre.writePreference(ActHome.this, "1", appUpdateInfo != null
                                ? appUpdateInfo.getAppVersionCode() : appUpdateInfoForInstall.getAppVersionCode());
                        updateDia.dismiss();
                    }
                });
                // requestFeature has to come before setContentView, because Android rejects
                // feature requests once content has been added.
                final Window win = updateDia.getWindow();
                win.requestFeature(Window.FEATURE_NO_TITLE);
                updateDia.setContentView(view);
                //高宽
                win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                updateDia.setCanceledOnTouchOutside(true);
                updateDia.show();
            }
        }
    }

    /**
     * 下载
     */
    NotificationCompat.Builder downApkBuilder;
    public NotificationManager mNotifyManger;
    /**
     * Every post uses id 102, so each progress, completion or failure update replaces the previous
     * notification.
     */
    int notifyId = 102;
    private long progressMax;
    /**
     * The download callbacks from cpUpdateDownload. onStart builds the notification and closes the
     * dialog, onPercent posts progress, and completion hands the file to the SDK installer.
     */
    private class DownloadApk implements CPUpdateDownloadCallback{
        @Override
        public void onStart() {
            initNotify();
            updateDia.dismiss();
        }

        @Override
        public void onPercent(int i, long l, long l1) {
            // The first argument is used as a percentage against a maximum of 100.
            setNotify(i);
        }

        @Override
        public void onDownloadComplete(String apkPath) {
            BDAutoUpdateSDK.cpUpdateInstall(ActHome.this, apkPath);
            // Posts the "download complete" state and then cancels the same id straight away, so
            // no notification remains after installation starts.
            downApkBuilder.setContentTitle("下载完成").setProgress(0, 0, false);
            mNotifyManger.notify(notifyId, downApkBuilder.build());
            mNotifyManger.cancel(notifyId);

        }

        @Override
        public void onFail(Throwable throwable, String s) {
            // The notification is posted again so the failure replaces the progress.
            downApkBuilder.setContentTitle("下载失败").setProgress(0, 0, false);
            mNotifyManger.notify(notifyId, downApkBuilder.build());
        }

        @Override
        public void onStop() {

        }
    }


    /**
     * Must run before setNotify or any other use of downApkBuilder, which is null until this
     * point. onStart calls it before any onPercent arrives.
     */
    private void initNotify() {
        downApkBuilder = new NotificationCompat.Builder(ActHome.this);
        downApkBuilder.setWhen(System.currentTimeMillis()).setContentIntent(getDefaultIntent(0)).setOngoing(false).setTicker("下载")
                .setDefaults(Notification.DEFAULT_VIBRATE).setSmallIcon(R.mipmap.logo_elite).setContentTitle("新版本下载");
    }
    /**
     * Posts a determinate bar. For example, progress 40 shows as 40 of 100.
     */
    public void setNotify(int progress){
        downApkBuilder.setProgress(100, progress, false);
        mNotifyManger.notify(notifyId, downApkBuilder.build());
    }
    /**
     * 通知栏条目的点击事件
     */
    public PendingIntent getDefaultIntent(int flags) {
        // Wraps an Intent with no target or action, using request code 1 and the given flags.
        // initNotify passes 0.
        return PendingIntent.getActivity(ActHome.this, 1, new Intent(), flags);
    }

}
