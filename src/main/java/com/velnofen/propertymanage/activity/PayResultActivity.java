/*
 * Shows the outcome of a fee payment and routes back to that fee or into a retry. The "type" extra
 * "2" means a parking fee, any other value a property fee. Result "9000" takes the success branch,
 * which hides the retry button and sets status to 1; otherwise status stays 0. pay_my opens the
 * matching fee detail screen with FeeId and status. pay_again reopens PayDemoActivity with the
 * order, FeeId and type. Both buttons close this screen.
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
import com.velnofen.propertymanage.bean.OrderResult;

public class PayResultActivity extends BaseActivity {
    private String type;
    private TextView pay_over_text;
    private Button pay_my, pay_again;
    private String resultStatus, FeeId;
    /**
     * This is the 0/1 paid state that the detail screens take as "state", the same value the fee
     * list passes them.
     */
    private int status = 0;
    private OrderResult info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);

        resultStatus = getIntent().getStringExtra("jump_type");
        type = getIntent().getStringExtra("type");

        pay_over_text = (TextView) findViewById(R.id.pay_over_text);
        pay_my = (Button) findViewById(R.id.pay_my);
        pay_again = (Button) findViewById(R.id.pay_again);
        FeeId = getIntent().getStringExtra("FeeId");
        info = (OrderResult) getIntent().getSerializableExtra("payinfo");

        addOnClickListener(R.id.pay_my, R.id.pay_again);
        setTextAppearanceSpan();
    }

    private void setTextAppearanceSpan() {
        // Needs the jump_type extra; a null resultStatus throws here.
        if (resultStatus.equals("9000")) {
            SpannableString spanString = new SpannableString(getResources().getText(R.string.pay_result_success));
            TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(
                    this, R.style.green_house);
            spanString.setSpan(textAppearanceSpan, 6, 10,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // After a success only the return-to-fee button is left.
            pay_again.setVisibility(View.GONE);
            pay_over_text.append(spanString);
            // "2" is the parking-fee type, matching the StopPayActivity route in onClick. type
            // must not be null.
            if (type.equals("2")) {
                pay_my.setText(getResources().getString(R.string.to_park));
            } else {
                pay_my.setText(getResources().getString(R.string.to_porp));
            }
            // Marks the fee as paid, so the detail screen opens in its paid state.
            status = 1;
        } else {
            SpannableString spanString = new SpannableString(getResources().getText(R.string.pay_result_failure));
            TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(
                    this, R.style.red_house);
            spanString.setSpan(textAppearanceSpan, 6, 10,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            pay_over_text.append(spanString);
            pay_my.setText(getResources().getString(R.string.cancel));
            status = 0;
            if (type.equals("2")) {
                pay_my.setText(getResources().getString(R.string.to_park));
            } else {
                pay_my.setText(getResources().getString(R.string.to_porp));
            }
        }

    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.pay_my:
                if (type.equals("2")) {
                    intent.setClass(mContext, StopPayActivity.class);
                    // Each detail screen gets the id under its own key, parkFeeId or propFeeId,
                    // the same keys ParkingRateActivity uses.
                    intent.putExtra("parkFeeId", FeeId);
                    intent.putExtra("state", status);
                } else {
                    intent.setClass(mContext, PropertyAndStopActivity.class);
                    intent.putExtra("propFeeId", FeeId);
                    intent.putExtra("state", status);
                }
                startActivity(intent);
                mContext.finish();
                break;
            case R.id.pay_again:
                intent.setClass(mContext, PayDemoActivity.class);
                intent.putExtra("payinfo", info);
                // FeeId and type travel with the retry, so the payment screen still knows which
                // fee and fee kind it is paying.
                intent.putExtra("FeeId", FeeId);
                intent.putExtra("type", type);
                startActivity(intent);
                mContext.finish();
                break;
            default:
                break;
        }
    }

}
