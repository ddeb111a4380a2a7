/*
 * Lets the user publish a question with a title, a content and a type chosen from a right-side
 * drawer. onCreate reads the "id" extra as an index into the type list, then fetches the types
 * from the same endpoint ActMessage uses. When they arrive, initDrawerLayout preselects the entry
 * at that index and sets typeId. Tapping 发布 checks both fields, and reportQuestion then posts
 * typeId, title and content; on success it returns RESULT_OK and closes. One progress dialog
 * covers both requests.
 */
package com.rennoren.elite.ui.message;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rennoren.elite.R;
import com.rennoren.elite.adapter.MsgSingleAdapter;
import com.rennoren.elite.common.base.BaseWebActivity;
import com.rennoren.elite.common.network.ParamBuilder;
import com.rennoren.elite.common.network.RequestCallback;
import com.rennoren.elite.common.network.RequestHelper;
import com.rennoren.elite.common.network.ResponseEntity;
import com.rennoren.elite.common.utils.toobar.ToolBarView;
import com.rennoren.elite.modle.MsgRightData;
import com.rennoren.elite.widget.StartDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActMessageSend extends BaseWebActivity implements View.OnClickListener{
    @ViewInject(R.id.msg_send_title)
    private ToolBarView title;
    /**
     * Progress dialog shared by the type request and the publish request. It must exist before
     * getData shows it.
     */
    private Dialog  dialog;
    @ViewInject(R.id.msg_send_list)
    private ListView msgSendList;
    @ViewInject(R.id.drawlay_msg_send)
    private DrawerLayout dlSide;
    @ViewInject(R.id.tv_close_slider)
    private TextView tvClose;
    @ViewInject(R.id.edt_msg_titel)
    private EditText edtTitle;
    @ViewInject(R.id.edt_msg_content)
    private EditText edtContent;
    @ViewInject(R.id.tvType)
    private TextView tvType;
    @ViewInject(R.id.ll_msg_type)
    private LinearLayout llType;
    private MsgSingleAdapter singleAdapter;
    private ArrayList<MsgRightData> listRight;
    private MsgRightData msgData;
    /**
     * Index into listRight of the type to preselect. It defaults to 0, the first type.
     */
    private int intentId;
    /**
     * Id sent with the question. It is null until the types load, then set by initDrawerLayout and
     * by each drawer tap.
     */
    private String typeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set here directly; getContentLayoutRes returns 0 and getUrl returns null.
        setContentView(R.layout.act_message_send);
        ViewUtils.inject(this);

        dialog  = StartDialog.initDialog(this,"");
        // ActMessage sends the index of the last strip type tapped, or 0 if none was tapped.
        intentId = getIntent().getIntExtra("id", 0);
        initView();
        getData();
    }

    private void initView(){
        title.showCenterTitle("发帖");
        title.showLeftBack(this);
        title.showRightText("发布", getResources().getColor(R.color.title_bg), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only exactly empty fields are rejected; a title or content made only of spaces
                // is still sent.
                if (edtTitle.getText().toString().equals("") || edtContent.getText().toString().equals("")){
                    Toast.makeText(ActMessageSend.this, "请输入完整信息", Toast.LENGTH_SHORT).show();
                } else {
                    reportQuestion();
                }
            }
        });
        
        llType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlSide.openDrawer(Gravity.RIGHT);
            }
        });
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlSide.closeDrawers();
            }
        });
    }

    private void reportQuestion(){
        dialog.show();
        String title = edtTitle.getText().toString();
        String content = edtContent.getText().toString();
        // Falls back to the first type if no type has been set yet; with no types loaded there is
        // none to publish under.
        if (typeId == null){
            if (listRight.isEmpty()) {
                dialog.dismiss();
                Toast.makeText(ActMessageSend.this, "获取分类失败", Toast.LENGTH_SHORT).show();
                return;
            }
            typeId = listRight.get(0).getId()+"";
        }

        // Sends typeId, title and content as a map to addQuestion.
        RequestHelper.sendAsyncRequest("/rest/business/question.do?method=addQuestion", ParamBuilder.buildParam("typeId", typeId).append("title", title).append("content", content).toHashMap(),new RequestCallback() {
            @Override
            public void onSuccess(ResponseEntity response) {
                if (response.isSuccess()){
                    Toast.makeText(ActMessageSend.this, "发布成功", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(ActMessageSend.this, response.getErrorMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            // Dismisses the progress dialog. Only a published question returns RESULT_OK, so
            // ActMessage refreshes, and closes this screen; otherwise the typed text stays.
            @Override
            public void onComplete() {
                dialog.dismiss();
            }

            @Override
            public void onFailure(Exception ex) {
                Toast.makeText(ActMessageSend.this, "请检查网络连接", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads the same type list as ActMessage. The first type's name is shown until initDrawerLayout
     * replaces it with the entry at intentId.
     */
    private void getData(){
        dialog.show();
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
                        String name = object.optString("type_name");
                        msgData.setType(name);
                        listRight.add(msgData);
                        if (i==0){
                            tvType.setText(name);
                        }
                    }
                    initDrawerLayout();
                } else {
                    Toast.makeText(ActMessageSend.this, "获取分类失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onComplete() {
                dialog.dismiss();
            }

            @Override
            public void onFailure(Exception ex) {
                Toast.makeText(ActMessageSend.this, "请检查网络连接", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requires intentId to be a valid index into listRight. For example, with an index of 2 the
     * third type is scrolled into view, highlighted, shown in tvType and stored as typeId.
     */
    private void initDrawerLayout(){
        singleAdapter = new MsgSingleAdapter(ActMessageSend.this,listRight);
        msgSendList.setAdapter(singleAdapter);
        msgSendList.setCacheColorHint(Color.TRANSPARENT);
        msgSendList.setSelection(intentId);
        singleAdapter.setSelectedItem(intentId);
        tvType.setText(listRight.get(intentId).getType());
        typeId = listRight.get(intentId).getId();

        msgSendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Moves the highlight to the tapped type and makes it the type the question will
                // be published under.
                singleAdapter.setSelectedItem(position);
                singleAdapter.notifyDataSetChanged();

                tvType.setText(listRight.get(position).getType());
                typeId = listRight.get(position).getId();
            }
        });
    }
    @Override
    protected int getContentLayoutRes() {
        // 0 because onCreate sets the layout itself.
        return 0;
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
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(WebView view, String url) {

    }

    @Override
    protected void onPageFinisged() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
        }
    }

    @Override
    public void onBackPressed() {
        // An open type drawer is closed first. Otherwise the screen finishes without a result, so
        // ActMessage does not refresh.
        if (dlSide.isDrawerOpen(findViewById(R.id.drawlay_msg_send_view))){
            dlSide.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }
}
