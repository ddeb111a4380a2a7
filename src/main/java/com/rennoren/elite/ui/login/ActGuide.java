/*
 * Shows the guide layout, and its start button opens ActMenu. The guide then finishes, so pressing
 * back from the menu does not return to it.
 */
package com.rennoren.elite.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rennoren.elite.R;
import com.rennoren.elite.ui.menu.ActMenu;

/**
 * First-launch guide: a welcome and a button into the menu.
 */
public class ActGuide extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_guide);
        findViewById(R.id.btn_guide_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActGuide.this, ActMenu.class));
                finish();
            }
        });
    }
}
