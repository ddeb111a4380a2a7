/*
 * Shows the question list as an HTML page in the inherited web view and drives that page from
 * native controls by loading javascript: URLs. On creation it asks the server for the question
 * count across all types and for the type list. The type list fills listRight: its selected
 * entries make up the horizontal top strip, and the checkboxes in the right drawer decide which
 * entries are selected. Tapping a strip entry or the "all" label sets typeId, reloads the page
 * through loadData and updates the count text. Pull gestures call the page's paging functions
 * after a one-second delay, and a RESULT_OK or 102 result from a child screen triggers a refresh.
 */
package com.rennoren.elite.ui.message;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennoren.elite.R;
import com.rennoren.elite.adapter.MsgRightAdapter;
import com.rennoren.elite.adapter.MsgTopAdapter;
import com.rennoren.elite.common.ActivityManager;
import com.rennoren.elite.common.base.BaseWebActivity;
import com.rennoren.elite.common.network.RequestCallback;
import com.rennoren.elite.common.network.RequestHelper;
import com.rennoren.elite.common.network.ResponseEntity;
import com.rennoren.elite.modle.JsonDataSet;
import com.rennoren.elite.modle.MsgRightData;
import com.rennoren.elite.modle.MsgTopData;
import com.rennoren.elite.ui.course.ActSearch;
import com.rennoren.elite.widget.jazzlistview.HorizontalListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActMessage extends BaseWebActivity implements GestureDetector.OnGestureListener  {

    /**
     * Request code used when opening ActMessageSend. onActivityResult does not check it and reacts
     * to the result code alone.
     */
    public static int MESSAGEREQUESTCODE = 100;
    @ViewInject(R.id.refresh_message)
    private PtrClassicFrameLayout mPtrFrame;
    @ViewInject(R.id.iv_publish)
    private ImageView ivPublish;
    @ViewInject(R.id.iv_search)
    private ImageView ivSearch;
    @ViewInject(R.id.iv_message_spinner)
    private ImageView ivSpinner;
    @ViewInject(R.id.hlist_msg_top)
    private HorizontalListView horizontalListView;
    @ViewInject(R.id.right_drawer_list)
    private ListView lvRightDrawer;
    @ViewInject(R.id.tv_close_slider)
    private TextView tvClose;
    @ViewInject(R.id.tv_message_all)
    private TextView tvMessageAll;
    /**
     * Static so that the static setText can reach it, which means every instance of this activity
     * shares this one field.
     */
    @ViewInject(R.id.tv_reply_num)
    private static TextView tvReplyNum;
    @ViewInject(R.id.createMessage)
    private RelativeLayout createMessage;
    @ViewInject(R.id.dralayout)
    private DrawerLayout drawerLayout;
    @ViewInject(R.id.ll_msg_spiner)
    private LinearLayout llSpinner;
    private MsgTopAdapter topAdapter;
    private MsgTopData msgTopData;
    private MsgRightData msgData;
    private ArrayList<MsgTopData> listTop;
    private List<MsgRightData> listRight;
    private MsgRightAdapter msgRightAdapter;
    private JSONObject jsonData;
    /**
     * Current type filter. It is null until a strip entry or the "all" label is tapped, "" for all
     * types, and otherwise the id of a type from listRight.
     */
    private String typeId;
    /**
     * Paging function name and argument read by loadMore. They persist between calls, so a call
     * that finds no pageNum entry reuses the previous pair.
     */
    private String method;
    private String num;

    /**
     * Time of the last back press that showed the exit hint. Starting at 0 makes the first press
     * always show the hint.
     */
    private long exitTime = 0;
    /**
     * Index in listRight of the type last tapped in the top strip, passed to ActMessageSend as "id".
     * Stays 0 until a strip entry is tapped.
     */
    private int intentId=0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be injected before anything below touches mPtrFrame, the list views or the
        // click targets.
        ViewUtils.inject(this);
        loadDefaultUrl();
        // An empty typeId asks for the count over all types, which matches the unfiltered page
        // loaded by loadDefaultUrl.
        setMessageNumber("");

        // Asynchronous, so listTop and topAdapter stay null until the type list arrives.
        getData();
        initRefresh();
        setListener();
    }

    private void setListener(){
        llSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });

        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentSearch=new Intent(ActMessage.this, ActSearch.class);
                intentSearch.putExtra("searchType","message");
                intentSearch.putExtra("url", "file:///android_asset/www/historySearchMessage/historySearchMessage.html");
                startActivity(intentSearch);
            }
        });

        ivPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActMessage.this, ActMessageSend.class);
                intent.putExtra("id", intentId);
                startActivityForResult(intent, MESSAGEREQUESTCODE);
            }
        });

        tvMessageAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the type list has loaded there is no strip to clear, so the tap is
                // ignored.
                if (topAdapter != null){
                    topAdapter.setSelectedItem(-1);
                    topAdapter.notifyDataSetChanged();
                    tvMessageAll.setTextColor(getResources().getColor(R.color.title_bg));
                    // Reloads page 1 with no type filter. intentId is left at its last value, so
                    // the publish screen still preselects the previously tapped type.
                    String jsUrl = "javascript:loadData(1,'','true')";
                    mWebview.loadUrl(jsUrl);
                    typeId="";
                    setMessageNumber(typeId);
                }
            }
        });

        horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tvMessageAll.setTextColor(getResources().getColor(R.color.text_nomal));
                topAdapter.setSelectedItem(position);
                topAdapter.notifyDataSetChanged();
                typeId = listTop.get(position).typeId;
                // Keeps the last index in listRight whose id matches. For example, with ids [a, b,
                // c] and a tap on the strip entry for "c", intentId becomes 2. If nothing matches,
                // intentId keeps its old value.
                for (int i = 0; i < listRight.size(); i++) if (listRight.get(i).getId().equals(typeId)) intentId = i;
                // The type id goes through toJsString so that no character in it can end the
                // JavaScript string literal.
                String jsUrl = "javascript:loadData(1,"+toJsString(typeId)+",'true')";
                mWebview.loadUrl(jsUrl);
                setMessageNumber(typeId);
            }
        });

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawers();
            }
        });
    }
    
    private static String toJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder("'");
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.append("'").toString();
    }

    /**
     * Expects a JSON object string and shows its totalCount as is, without the wording used by
     * setMessageNumber. A missing key shows as "", and malformed JSON is only logged.
     */
    public static void setText(String params){
        try {
            JSONObject json = new JSONObject(params);
            tvReplyNum.setText(json.optString("totalCount"));
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
    
    private void initRefresh(){
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        // PtrDefaultHandler2 handles both directions: pulling down starts refreshData and pulling
        // up starts loadMore.
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                loadMore();
            }
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData();
            }
        });

        // Resistance slows how far the content follows the finger, and the 1.2 ratio means the
        // header must be pulled to 1.2 times its height before a refresh starts.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // Waits for release before starting the refresh, and keeps the header visible until
        // refreshComplete is called.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Updates the count at once, then reloads page 1 one second later. refreshComplete runs in the
     * same delayed task, so the header stays up until the reload has been issued.
     */
    private void refreshData(){
        setMessageNumber(typeId);
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mWebview.loadUrl("javascript:getData(1)");
                mPtrFrame.refreshComplete();
            }
        }, 1000);
    }

    private void setMessageNumber(String typeId){
        Map<String,String> params = new HashMap<>();
        params.put("typeId",typeId);
        // Posts the current typeId to querySize. On success it reads data.totalCount, falling back
        // to "0" if the key is missing, so a total of 12 shows as 共12条提问. A rejected response and
        // a network failure each show their own toast.
        RequestHelper.sendAsyncRequest("/rest/question.do?method=querySize",params, new RequestCallback() {
            @Override
            public void onSuccess(ResponseEntity response) {
                if(response.isSuccess()){
                    JSONObject data = response.getDataObject();
                    String num = "0";
                    try{
                        num = data.getString("totalCount");
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    tvReplyNum.setText("共"+num+"条提问");
                }else{
                    Toast.makeText(ActMessage.this, "提问数量查询失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onFailure(Exception ex) {
                Toast.makeText(ActMessage.this, "请检查网络连接", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reads the page plugin's pageNum entry as a JSON object with method and value. optString
     * never returns null, so the ternaries always take its result, and a missing key gives "".
     * After one second, a value of "1" means there are no more pages; otherwise method "getData"
     * with value "3" loads javascript:getData(3). With no entry ever seen, both fields are null
     * and the frame just closes.
     */
    private void loadMore(){
        try {
            if (JsonDataSet.getParamsForPagePlugin().get("pageNum") != null){
                jsonData = new JSONObject(JsonDataSet.getParamsForPagePlugin().get("pageNum"));
                method = jsonData.optString("method") == null ? "":jsonData.optString("method");
                num = jsonData.optString("value") == null ? "" : jsonData.optString("value");
            }
        }catch (JSONException e){
            e.printStackTrace() ;
        }
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (num != null && method != null){
                    if (num.equals("1")){
                        Toast.makeText(getActivity(),"没有更多了",Toast.LENGTH_SHORT).show();
                        mPtrFrame.refreshComplete();
                    }else{
                        mWebview.loadUrl("javascript:"+method+"("+num+")");
                        mPtrFrame.refreshComplete();
                    }
                }else{
                    mPtrFrame.refreshComplete();
                }
            }
        }, 1000);
    }

    /**
     * Rebuilds the strip from scratch on each call: selected entries of listRight in list order,
     * wrapped in a new adapter. Five loaded types with only the first three selected give a
     * three-entry strip.
     */
    private void initTitle(){
        listTop = new ArrayList<>();
        for (int i = 0; i < listRight.size(); i++){
            msgTopData = new MsgTopData();
            if (listRight.get(i).isSelect()){
                msgTopData.typeId = listRight.get(i).getId();
                msgTopData.typeName = listRight.get(i).getType();
                listTop.add(msgTopData);
            }
        }
        topAdapter = new MsgTopAdapter(ActMessage.this, listTop);
        topAdapter.notifyDataSetChanged();
        horizontalListView.setAdapter(topAdapter);
    }

    private void initDrawerLayout(){
        msgRightAdapter = new MsgRightAdapter(ActMessage.this,listRight);
        lvRightDrawer.setAdapter(msgRightAdapter);
        lvRightDrawer.setCacheColorHint(Color.TRANSPARENT);

        lvRightDrawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the tapped type in or out of the strip. The current top adapter is
                // notified, and then initTitle replaces it with one built from the new selection.
                listRight.get(position).setSelect(!listRight.get(position).isSelect());
                msgRightAdapter.notifyDataSetChanged();
                topAdapter.notifyDataSetChanged();
                initTitle();
            }
        });
    }

    /**
     * Fetches the type list, fills listRight and then builds the drawer and the strip.
     * initDrawerLayout runs before initTitle, but its click handler only uses topAdapter on a tap,
     * and by then initTitle has set it in this same callback.
     */
    private void getData(){
        listRight = new ArrayList<>();

        RequestHelper.sendAsyncRequest("/rest/type.do?method=getTypeListInfo", null, new RequestCallback() {
            @Override
            public void onSuccess(ResponseEntity response) {
                if (response.isSuccess()){
                    JSONArray jsonArray = response.getDataObject().optJSONArray("typeList");

                    for (int i = 0; i < jsonArray.length(); i++){
                        msgData = new MsgRightData();
                        JSONObject object = jsonArray.optJSONObject(i);
                        msgData.setId(object.optString("id"));
                        msgData.setType(object.optString("type_name"));

                        // Only the first three types start out selected and appear in the strip.
                        // The rest start unselected with their checkbox hidden. With five types,
                        // indexes 0 to 2 are shown and 3 and 4 are not.
                        if (i<3){
                            msgData.setSelect(true);
                        }else{
                            msgData.setSelect(false);
                            msgData.setShowCheckBox(false);
                        }
                        listRight.add(msgData);
                    }

                    initDrawerLayout();
                    initTitle();
                } else {
                    Toast.makeText(ActMessage.this, "获取分类失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onFailure(Exception ex) {
                Toast.makeText(ActMessage.this, "请检查网络连接", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.act_message;
    }

    @Override
    protected String getUrl() {
        return  "file:///android_asset/www/messageList/messageList.html";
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

    @Override
    protected void onPageFinisged() {

    }

    /**
     * The gesture callbacks all return false or do nothing, so they handle no touch events.
     */
    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2) {
        return false;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Double press to exit. A back press more than 2000 ms after the last hint shows the hint
        // again and consumes the event. A second press within 2000 ms pops every activity through
        // ActivityManager and ends the process.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis()-exitTime) > 2000) {
                Toast.makeText(ActMessage.this, getResources().getString(R.string.again_login_out), Toast.LENGTH_SHORT).show(); 
                exitTime = System.currentTimeMillis();
                return true;
            } else {
                ActivityManager.getInstance().popAllActivity();
                System.exit(0);
            }
        }
        return super.onKeyDown(keyCode, event);
    } 
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ActMessageSend returns RESULT_OK after publishing. A result code of 102 also refreshes,
        // and any other result changes nothing.
        if (resultCode == RESULT_OK) {
           refreshData();
        }
        if (resultCode == 102){
            refreshData();
        }
    }   

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
