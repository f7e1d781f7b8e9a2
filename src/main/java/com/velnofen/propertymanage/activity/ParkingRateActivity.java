/*
 * Shows a paged list of the current user's parking fees (type 3) or property fees (any other type)
 * from the server, filtered by a paid state of 0 or 1 that two buttons choose. Each resume or
 * filter change runs initListView, which builds a fresh list and adapter and starts a load-more;
 * onLoadMore then fetches the next page through loadData. loadData sends the adapter's current row
 * count as the offset. Its response handler compares the adapter captured when the request was
 * made against the current one, so a page meant for a replaced list is dropped. Tapping a row
 * opens the fee's detail screen with its id and the current state.
 */
package com.velnofen.propertymanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.velnofen.propertymanage.adapter.PrakingRatePropertyAdapter;
import com.velnofen.propertymanage.bean.Message;
import com.velnofen.propertymanage.bean.ParkingRateProperty;
import com.velnofen.propertymanage.constant.Constant;
import com.velnofen.propertymanage.utils.AppToast;
import com.velnofen.propertymanage.utils.CollectionUtils;
import com.velnofen.propertymanage.utils.GSONUtils;
import com.velnofen.propertymanage.utils.HttpUtil;
import com.velnofen.propertymanage.view.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ParkingRateActivity extends BaseActivity
        implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    private final static String TAG = "PraiseTheComplaintActivity";
    private ImageView back_left;
    private XListView listView;
    private TextView title;
    private List<ParkingRateProperty> mList;
    private PrakingRatePropertyAdapter adapter;
    /**
     * True while no page request is in flight for the current list. onLoadMore only requests a
     * page while it is true, so two pulls can't ask for the same offset twice.
     */
    private boolean loadfinish = true;

    /**
     * type comes from the "id" extra and picks both the endpoint and the detail screen. state is
     * the status filter sent to the server and passed to detail screens: 0 for the parking_rate_no
     * button, 1 for parking_rate_over.
     */
    private int type, state = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parking_rate);
        // Defaults to -1 when the extra is absent; then no title text is set, the property URL is
        // used and row taps open nothing.
        type = this.getIntent().getIntExtra("id", -1);
        addOnClickListener(R.id.parking_rate_no, R.id.parking_rate_over);
        Title();
    }

    public void Title() {
        title = (TextView) findViewById(R.id.header_htv_subtitle);
        if (type == 3) {
            title.setText(getResources().getString(R.string.parking_rate));
        } else if (type == 4) {
            title.setText(getResources().getString(R.string.property_charges));
        }
        initTitle();
        initAction();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is rebuilt on every resume, so coming back from a detail screen reloads from
        // offset 0 instead of keeping stale rows.
        initListView();
    }

    private void initListView() {
        listView = (XListView) findViewById(R.id.listView_PR);

        mList = new ArrayList<ParkingRateProperty>();
        adapter = new PrakingRatePropertyAdapter(this, mList);

        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);

        listView.setAdapter(adapter);
        // A page still loading belongs to the old list: the new list loads its own first page.
        loadfinish = true;
        listView.stopLoadMore();
        listView.startLoadMore();
        listView.setOnItemClickListener(this);
    }

    private void loadData() {
        String url;
        if (type == 3) {
            url = "http://203.0.113.10:8080/WGBServices/api/userParkFeeList";
        } else {
            url = "http://203.0.113.10:8080/WGBServices/api/userPropFeeList";
        }

        RequestParams params = new RequestParams();
        params.put("userId", getCurrentUser().userId);
        // The offset is the number of rows already shown. With 0 rows the first page starts at 0;
        // after N rows the next request starts at N.
        params.put("start", adapter.getCount());
        params.put("rows", Constant.PAGE_SIZE);
        params.put("status", state);
        // Captures which list this request belongs to; the callbacks compare it with the adapter
        // field, which initListView may have replaced by the time they run.
        final PrakingRatePropertyAdapter loading = adapter;

        HttpUtil.post(url, params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                // loopj still calls onFinish after a failure, so loadfinish is reset and the
                // footer stops loading even here.
                AppToast.toastLongMessage(mContext, "网络连接失败，请检查当前网络！");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String data) {
                if (loading != adapter) return;// the list was rebuilt meanwhile: this page is not its own

                TypeToken<Message<List<ParkingRateProperty>>> token = new TypeToken<Message<List<ParkingRateProperty>>>() {
                };

                Message<List<ParkingRateProperty>> dataPackage = GSONUtils.fromJson(data, token);
                // Only state 1 adds rows. An empty page adds nothing, so the offset stays put and
                // the list simply stops growing.
                if (dataPackage.state == 1) {
                    if (CollectionUtils.isNotEmpty(dataPackage.body)) {
                        adapter.addAll(dataPackage.body);
                    }
                } else {
                    AppToast.toastShortMessage(mContext, dataPackage.errMsg);
                }
            }

            @Override
            public void onStart() {
                // A stale request must not touch loadfinish, which now guards the new list's own
                // first page.
                if (loading != adapter) return;
                loadfinish = false;
            }

            @Override
            public void onFinish() {
                if (loading != adapter) return;
                loadfinish = true;
                // Ends the footer's loading state after success or failure alike.
                listView.stopLoadMore();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.parking_rate_no:
                // Changing the filter discards the shown rows and starts over at offset 0 with the
                // new status.
                state = 0;
                initListView();
                break;
            case R.id.parking_rate_over:
                state = 1;
                initListView();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The list has a header row, so list positions are shifted by one
        if (type == 4) {
            Intent intent = new Intent(mContext, PropertyAndStopActivity.class);
            // Reads the row from mList, the list handed to the adapter when it was built.
            intent.putExtra("propFeeId", mList.get(position - 1).propFeeId);
            intent.putExtra("state", state);
            startActivity(intent);
        } else if (type == 3) {
            Intent intent = new Intent(mContext, StopPayActivity.class);
            intent.putExtra("parkFeeId", mList.get(position - 1).parkFeeId);
            intent.putExtra("state", state);
            startActivity(intent);
        }
    }

    /**
     * Left empty because pull-to-refresh is turned off in initListView; only load-more fetches
     * data.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // A pull while a page is still loading is ignored rather than queued.
        if (loadfinish) {
            loadData();
        }
    }
}
