/*
 * Shows the current user's household parking details and their parking spaces, loaded once from
 * userParkSpaceInfo using the user and community ids. onCreate binds the views and builds the
 * adapter before loadData, so the header fields and adapter that the response handler fills
 * already exist. On success the header gets the community, house number and owner name, and the
 * adapter gets the contact phone and the space list. The pay_look button opens
 * ParkingRateActivity, forwarding this screen's "id" extra unchanged.
 */
package com.velnofen.propertymanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.velnofen.propertymanage.adapter.ParkingRateBillAdapter;
import com.velnofen.propertymanage.bean.IHouseHoldParkSpaceInfoBean;
import com.velnofen.propertymanage.bean.IParkSpaceListBean;
import com.velnofen.propertymanage.bean.Message;
import com.velnofen.propertymanage.utils.AppToast;
import com.velnofen.propertymanage.utils.GSONUtils;
import com.velnofen.propertymanage.utils.HttpUtil;
import com.velnofen.propertymanage.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ParkingRateBillActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private final static String TAG = "ParkingRateBillActivity";
    private TextView community_name, house_number, proprietor_name;
    private MyListView listView;
    private TextView pay_look;
    private ParkingRateBillAdapter adapter;
    private List<IParkSpaceListBean> mList;
    private TextView title;

    /**
     * Comes from the "id" extra, -1 when absent. It is only used to forward to
     * ParkingRateActivity, which picks its endpoint from it.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parking_rate_bill);
        type = this.getIntent().getIntExtra("id", -1);
        addOnClickListener(R.id.pay_look);
        find();
        initListView();
        loadData();
        Title();
    }

    private void find() {
        community_name = (TextView) findViewById(R.id.community_name);
        house_number = (TextView) findViewById(R.id.house_number);
        proprietor_name = (TextView) findViewById(R.id.proprietor_name);
        pay_look = (TextView) findViewById(R.id.pay_look);
    }

    /**
     * Copies the three header values from the response body into their text views.
     */
    private void setDate(IHouseHoldParkSpaceInfoBean info) {
        community_name.setText(info.communityName);
        house_number.setText(info.houseNo);
        proprietor_name.setText(info.householdName);
    }

    public void Title() {
        String TITLE = this.getResources().getString(R.string.parking_rate);
        title = (TextView) findViewById(R.id.header_htv_subtitle);
        title.setText(TITLE);
        initTitle();
        initAction();
    }

    private void initListView() {
        listView = (MyListView) findViewById(R.id.park_listview);
        // Stops the list view from taking focus.
        listView.setFocusable(false);
        mList = new ArrayList<IParkSpaceListBean>();
        adapter = new ParkingRateBillAdapter(this, mList);
        listView.setAdapter(adapter);
    }

    private void loadData() {

        RequestParams params = new RequestParams();
        params.put("userId", getCurrentUser().userId);
        // The endpoint is scoped by both the user and the community taken from the current user.
        params.put("communityId", getCurrentUser().communityId);

        HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/userParkSpaceInfo", params,
                new TextHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        AppToast.toastLongMessage(mContext, "网络连接失败，请检查当前网络！");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String data) {

                        TypeToken<Message<IHouseHoldParkSpaceInfoBean>> token = new TypeToken<Message<IHouseHoldParkSpaceInfoBean>>() {
                        };

                        Message<IHouseHoldParkSpaceInfoBean> dataPackage = GSONUtils.fromJson(data, token);
                        if (dataPackage.state == 1) {
                            // The contact phone is handed to the adapter before the header is
                            // filled and the rows are added.
                            adapter.setContactTel(dataPackage.body.contactTel);
                            setDate(dataPackage.body);
                            adapter.addAll(dataPackage.body.parkSpaceList);
                        } else {
                            AppToast.toastShortMessage(mContext, dataPackage.errMsg);
                        }
                    }

                    @Override
                    public void onStart() {
                        // The progress dialog stays up for the whole request.
                        dialog.show();
                    }

                    @Override
                    public void onFinish() {
                        // loopj calls onFinish after both success and failure, so the dialog is
                        // dismissed either way.
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.pay_look:
                intent.setClass(mContext, ParkingRateActivity.class);
                // Passes the same type on, so the fee list opens the endpoint and detail screen
                // that match it.
                intent.putExtra("id", type);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }
}
