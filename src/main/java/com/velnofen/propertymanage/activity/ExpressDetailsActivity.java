/*
 * Loads one parcel collection record, chosen by the collectionId extra, and shows its number,
 * company, remark and a three-step progress of collected, notified and signed. While the request
 * in loadData runs, the inherited dialog is shown, and a successful body goes to initData, which
 * fills in the dates and highlights the step that matches the record's status. The sign button
 * opens a popup for this record. When that popup returns data, the record is fetched again so the
 * screen shows its new status.
 */
package com.velnofen.propertymanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.velnofen.propertymanage.R;
import com.velnofen.propertymanage.bean.IExpCollectionInfoBean;
import com.velnofen.propertymanage.bean.Message;
import com.velnofen.propertymanage.utils.AppToast;
import com.velnofen.propertymanage.utils.GSONUtils;
import com.velnofen.propertymanage.utils.HttpUtil;
import com.velnofen.propertymanage.utils.StringUtils;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.Header;

/**
 * @description 快件揽收/通知/签收
 */
public class ExpressDetailsActivity extends BaseActivity {
    private static final String TAG = "ExpressDetailsActivity";
    @ViewInject(id = R.id.collect_type)
    private TextView collect_type;
    @ViewInject(id = R.id.notice_type)
    private TextView notice_type;
    @ViewInject(id = R.id.sign_type)
    private TextView sign_type;
    @ViewInject(id = R.id.collect_date)
    private TextView collect_date;
    @ViewInject(id = R.id.collect_time)
    private TextView collect_time;
    @ViewInject(id = R.id.notice_date)
    private TextView notice_date;
    @ViewInject(id = R.id.notice_time)
    private TextView notice_time;
    @ViewInject(id = R.id.sign_date)
    private TextView sign_date;
    @ViewInject(id = R.id.sign_time)
    private TextView sign_time;
    @ViewInject(id = R.id.sign_buton)
    private Button sign_buton;
    @ViewInject(id = R.id.express_id)
    private TextView express_id;
    @ViewInject(id = R.id.express_company)
    private TextView express_company;
    @ViewInject(id = R.id.remarks)
    private TextView remarks;
    @ViewInject(id = R.id.view1)
    private View view1;
    @ViewInject(id = R.id.view2)
    private View view2;
    @ViewInject(id = R.id.view3)
    private View view3;
    @ViewInject(id = R.id.view4)
    private View view4;
    @ViewInject(id = R.id.num1)
    private TextView num1;
    @ViewInject(id = R.id.num2)
    private TextView num2;
    @ViewInject(id = R.id.num3)
    private TextView num3;
    /**
     * Raw date-time strings for the three steps; each is split on a space into a date part and a
     * time part.
     */
    private String time1, time2, time3;
    @ViewInject(id = R.id.remarks_text)
    private TextView remarks_text;
    private TextView title;
    private String collectionId;
    /**
     * Scratch array for the split parts, overwritten for each step.
     */
    private String[] temp = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.express_details);
        this.addOnClickListener(R.id.sign_buton);
        // Read once here; loadData and the sign popup both send this same id.
        collectionId = getIntent().getStringExtra("collectionId");
        Title();
        loadData();
    }

    public void Title() {
        String TITLE = getResources().getString(R.string.express_details);
        title = (TextView) findViewById(R.id.header_htv_subtitle);
        title.setText(TITLE);
        initTitle();
        initAction();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        RequestParams params = new RequestParams();
        // Only the user id and record id are sent; a successful reply carries one record wrapped
        // in a Message.
        params.put("userId", getCurrentUser().userId);
        params.put("collectionId", collectionId);
        HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/expCollectInfo", params,
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        AppToast.toastLongMessage(mContext, "网络连接失败，请检查当前网络！");

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String data) {
                        TypeToken<Message<IExpCollectionInfoBean>> token = new TypeToken<Message<IExpCollectionInfoBean>>() {
                        };

                        Message<IExpCollectionInfoBean> dataPackage = GSONUtils.fromJson(
                                data, token);
                        // State 1 means success; any other state shows the server's errMsg and
                        // leaves the screen as it was.
                        if (dataPackage.state == 1) {
                            initData(dataPackage.body);
                        } else {
                            AppToast.toastShortMessage(mContext, dataPackage.errMsg);
                        }
                    }

                    @Override
                    public void onStart() {
                        // dialog is not declared in this class; it stays up from the start of the
                        // request until onFinish, which runs after both success and failure.
                        dialog.show();
                    }

                    @Override
                    public void onFinish() {
                        dialog.dismiss();
                    }

                });
    }

    /**
     * Each status fills in the dates known at that step: status 1 has only the collect date, 2
     * adds the notify date, and 3 adds the sign date, with the notify date optional. A string with
     * one space, such as "D T", puts "D" in the date view and "T" in the time view. Any other
     * status sets only the remark, company and number.
     */
    private void initData(IExpCollectionInfoBean info) {
        remarks.setText(info.remark);
        express_company.setText(info.expCompanyName);
        express_id.setText(info.expNo);
        // Status 1: the collect step's circle and label turn blue, and the connectors view1 and
        // view2 take the main color.
        if (info.status.shortValue() == 1) {
            time1 = info.collectDate;
            temp = time1.split(" ");
            collect_date.setText(temp[0]);
            collect_time.setText(temp[1]);
            view1.setBackgroundResource(R.color.app_bg_main_color);
            view2.setBackgroundResource(R.color.app_bg_main_color);
            num1.setBackgroundResource(R.drawable.round_shape_blue);
            collect_type.setBackgroundResource(R.drawable.button_blue);
            collect_type.setTextColor(getResources().getColor(R.color.white));
        }
        // Status 2 fills in both the collect and notify dates but highlights only the notify step
        // and the connectors view2 and view3.
        if (info.status.shortValue() == 2) {
            time1 = info.collectDate;
            temp = time1.split(" ");
            collect_date.setText(temp[0]);
            collect_time.setText(temp[1]);
            time2 = info.informDate;
            temp = time2.split(" ");
            notice_date.setText(temp[0]);
            notice_time.setText(temp[1]);
            view2.setBackgroundResource(R.color.app_bg_main_color);
            view3.setBackgroundResource(R.color.app_bg_main_color);
            num2.setBackgroundResource(R.drawable.round_shape_blue);
            notice_type.setBackgroundResource(R.drawable.button_blue);
            notice_type.setTextColor(getResources().getColor(R.color.white));
        }
        if (info.status.shortValue() == 3) {
            time1 = info.collectDate;
            temp = time1.split(" ");
            collect_date.setText(temp[0]);
            collect_time.setText(temp[1]);
            // A record can reach signed without a notify date, so that date is shown only when
            // present.
            if (!StringUtils.isEmptyAll(info.informDate)) {
                time2 = info.informDate;
                temp = time2.split(" ");
                notice_date.setText(temp[0]);
                notice_time.setText(temp[1]);
            }
            time3 = info.confirmDate;
            temp = time3.split(" ");
            sign_date.setText(temp[0]);
            sign_time.setText(temp[1]);
            // A signed parcel is not signed again: the button is relabelled, grayed and made
            // unclickable, so the popup is not opened for it.
            sign_buton.setText("确认签收");
            sign_buton.setBackgroundResource(R.color.gray);
            sign_buton.setClickable(false);
            // Earlier steps and connectors are dimmed to gray so that only the signed step stands
            // out.
            view1.setBackgroundResource(R.color.gray30);
            view2.setBackgroundResource(R.color.gray30);
            view3.setBackgroundResource(R.color.app_bg_main_color);
            view4.setBackgroundResource(R.color.app_bg_main_color);
            num3.setBackgroundResource(R.drawable.round_shape_blue);
            sign_type.setBackgroundResource(R.drawable.button_blue);
            num1.setBackgroundResource(R.drawable.round_shape_gray);
            collect_type.setBackgroundResource(R.drawable.noline);
            num2.setBackgroundResource(R.drawable.round_shape_gray);
            notice_type.setBackgroundResource(R.drawable.noline);
            sign_type.setTextColor(getResources().getColor(R.color.white));
            collect_type.setTextColor(getResources().getColor(R.color.black));
            notice_type.setTextColor(getResources().getColor(R.color.black));
        }

    }

    /**
     * Reloads only when the popup started under 2006 returns data; a popup that returns nothing
     * leaves the screen unchanged.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 2006:
                if (data != null) {
                    loadData();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.sign_buton:
                // popup_type 11 and the record id tell the popup what to act on; its result comes
                // back under 2006 and triggers a reload.
                intent.setClass(mContext, RegisterPopupActivity.class);
                intent.putExtra("popup_type", 11);
                intent.putExtra("collectionId", collectionId);
                startActivityForResult(intent, 2006);
                break;
            default:
                break;
        }
    }
}
