/*
 * Screen for a user who has not yet registered. It shows the first_register text under the title
 * 我的资料, and its single button opens RegisterActivity. It does not finish itself, so it stays below
 * the registration screen and shows again when the user goes back.
 */
package com.velnofen.propertymanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velnofen.propertymanage.R;

public class GoRegisterActivity extends BaseActivity {
    private TextView register_popup;
    private String popup_content;
    private TextView title;
    private Button go_register;
    private Button cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.go_register);
        register_popup = (TextView) findViewById(R.id.register_popup);
        go_register = (Button) findViewById(R.id.go_register);
        this.addOnClickListener(R.id.go_register);
        Title();
        textshow();
    }

    public void Title() {
        title = (TextView) findViewById(R.id.header_htv_subtitle);
        // Only initAction is called here, unlike the express screens, which also call initTitle.
        title.setText("我的资料");
        initAction();
    }

    private void textshow() {
        popup_content = getResources().getString(R.string.first_register);
        register_popup.setText(popup_content);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Only go_register is registered for clicks, so any other id falls through without action.
        switch (v.getId()) {
            case R.id.go_register:
                intent.setClass(mContext, RegisterActivity.class);
                startActivity(intent);
                break;
        }
    }
}
