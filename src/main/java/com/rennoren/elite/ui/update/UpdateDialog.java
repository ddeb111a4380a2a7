/*
 * Shows an app-update prompt filled from a JSON object that setBusinessData must supply before the
 * dialog is first shown, because onCreate reads the version name, size and description from it.
 * "Update now" opens the download URL, built from the server address, with ACTION_VIEW. "Ignore"
 * just dismisses. The hidden "ignore current version" option stores the version code in
 * preferences before dismissing.
 */
package com.rennoren.elite.ui.update;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.rennoren.elite.R;
import com.rennoren.elite.common.application.GlobalVars;
import com.rennoren.elite.common.utils.SharedPre;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用更新
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private JSONObject data;

    public UpdateDialog(Context context) {
        super(context);
        this.context = context;
    }

    public void setBusinessData(JSONObject businessData) {
        this.data = businessData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window win = getWindow();
        // The window feature has to be requested before setContentView, or Android throws an
        // exception.
        win.requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bdp_update_activity_confirm_dialog);
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 放弃更新
        findViewById(R.id.txt_update_ignore).setOnClickListener(this);
        // 当前版本不再提示（隐藏）
        findViewById(R.id.txt_update_ignore_current).setVisibility(View.GONE);
        // The listener stays attached while the view is GONE, so the branch for this id runs only
        // if the view is made visible.
        findViewById(R.id.txt_update_ignore_current).setOnClickListener(this);
        // 立即更新
        findViewById(R.id.btn_update_now).setOnClickListener(this);

        TextView tvVersionNew = (TextView) findViewById(R.id.update_new_version);
        TextView tvVersionSize = (TextView) findViewById(R.id.update_version_size);
        TextView versionContent = (TextView) findViewById(R.id.update_version_content);
        TextView versionAppName = (TextView) findViewById(R.id.update_version_appname);
        // If a key is missing, the JSONException skips the setText calls after it, so those fields
        // keep their layout defaults.
        try {
            versionAppName.setText("萝卜邦");
            tvVersionNew.setText(data.getString("versionName"));
            tvVersionSize.setText(data.getString("size"));
            versionContent.setText(data.getString("versionDesc"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_update_now:
                // The download address is the server base URL with a fixed APK path appended.
                Uri uri = Uri.parse(GlobalVars.getAppServerUrl()+"/apk/shenzhouyingcai.apk");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // NEW_TASK lets startActivity succeed even when the global context is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                GlobalVars.getContext().startActivity(intent);
                break;
            case R.id.txt_update_ignore:
                dismiss();
                break;
            case R.id.txt_update_ignore_current:
                // The current version code is stored under the key "1".
                SharedPre.writePreference(context, "1", GlobalVars.getVersionCode());
                dismiss();
                break;
        }

    }
}
