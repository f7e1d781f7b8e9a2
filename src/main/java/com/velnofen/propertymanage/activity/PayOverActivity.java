/*
 * Shows the outcome of an order payment from the "jump_type" result string and the "payinfo" order
 * passed in the intent. "9000" takes the success branch; any other value shows the failure text
 * and turns the continue button into a retry. On success, continue opens ExactlyActivity with
 * jump_type 2; on failure it reopens PayDemoActivity with the same order. The pay_my button opens
 * the order list. Users with role 3 don't see that button.
 */
package com.velnofen.propertymanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velnofen.propertymanage.alipay.PayDemoActivity;
import com.velnofen.propertymanage.app.AppManager;
import com.velnofen.propertymanage.bean.OrderResult;

public class PayOverActivity extends BaseActivity {
    private TextView pay_over_text;
    private Button continue_shopping, pay_my;
    private String resultStatus;
    private OrderResult info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_over);
        resultStatus = getIntent().getStringExtra("jump_type");
        info = (OrderResult) getIntent().getSerializableExtra("payinfo");

        pay_over_text = (TextView) findViewById(R.id.pay_over_text);
        continue_shopping = (Button) findViewById(R.id.continue_shopping);
        pay_my = (Button) findViewById(R.id.pay_my);
        addOnClickListener(R.id.continue_shopping, R.id.pay_my);
        // Role 3 gets no button to the order list; only the continue or retry button remains.
        if (getCurrentUser().role==3) {
            pay_my.setVisibility(View.GONE);
        }
        setTextAppearanceSpan();
    }

    private void setTextAppearanceSpan() {
        // Needs the jump_type extra: a null resultStatus would throw here.
        if (resultStatus.equals("9000")) {
            SpannableString spanString = new SpannableString(getResources().getText(R.string.pay_over_success));
            TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(this, R.style.green_house);
            // Styles characters 6 through 9 (end index 10 is exclusive), so the string resource
            // must have at least 10 characters or setSpan throws. EXCLUSIVE_EXCLUSIVE keeps text
            // inserted at either edge unstyled.
            spanString.setSpan(textAppearanceSpan, 6, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            pay_over_text.append(spanString);
        } else {
            SpannableString spanString = new SpannableString(getResources().getText(R.string.pay_over_failure));
            TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(this, R.style.red_house);
            spanString.setSpan(textAppearanceSpan, 6, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            pay_over_text.append(spanString);
            // On failure the continue button is relabelled for the retry path that onClick takes.
            continue_shopping.setText("重新支付");


        }


    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {

            case R.id.continue_shopping:
                if (resultStatus.equals("9000")) {
                    intent.setClass(mContext, ExactlyActivity.class);
                    intent.putExtra("jump_type", 2);
                } else {
                    intent.setClass(mContext, PayDemoActivity.class);
                    intent.putExtra("payinfo", info);
                }
                startActivity(intent);
                // This screen closes after either route, so back does not return to a finished
                // payment result.
                finish();
                break;
            case R.id.pay_my:
                // Any open MyOrderActivity is closed through AppManager before a new one starts
                // with status 0.
                AppManager.getAppManager().finishActivity(MyOrderActivity.class);
                intent.setClass(mContext, MyOrderActivity.class);
                intent.putExtra("status", 0);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

}
