/*
 * Shows a paged list of parcel collection records for the current user, filtered by status,
 * courier company and tracking number. The two picker screens return a status label with its
 * position, or a company name with its id, through onActivityResult. The typed number is read only
 * when the query button is pressed. loadData turns these fields into request parameters and
 * appends pages of five rows as the list asks for more, while the loadfinish flag keeps one
 * request running at a time. A query rebuilds the list from its first page, and after the first
 * query every return to the screen rebuilds it again.
 * A page still on its way when a query rebuilds the list is dropped unseen.
 */
package com.velnofen.propertymanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.velnofen.propertymanage.R;
import com.velnofen.propertymanage.adapter.ExpressAdapter;
import com.velnofen.propertymanage.bean.IExpCollectionListBean;
import com.velnofen.propertymanage.bean.Message;
import com.velnofen.propertymanage.constant.Constant;
import com.velnofen.propertymanage.utils.AppToast;
import com.velnofen.propertymanage.utils.CollectionUtils;
import com.velnofen.propertymanage.utils.GSONUtils;
import com.velnofen.propertymanage.utils.HttpUtil;
import com.velnofen.propertymanage.utils.StringUtils;
import com.velnofen.propertymanage.view.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.Header;

/**
 * @description 快件揽收/通知/签收
 */
public class ExpressActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, XListView.IXListViewListener {
    private static final String TAG = "ExpressActivity";
    @ViewInject(id = R.id.express_type)
    private TextView express_type;
    @ViewInject(id = R.id.express_type_layout)
    private RelativeLayout express_type_layout;
    @ViewInject(id = R.id.express_company)
    private TextView express_company;
    @ViewInject(id = R.id.express_company_layout)
    private RelativeLayout express_company_layout;
    @ViewInject(id = R.id.express_id)
    private EditText express_id;
    @ViewInject(id = R.id.express_query)
    private Button express_query;
    @ViewInject(id = R.id.express_list)
    private String repair_ems = null;
    /**
     * Copy of the tracking number taken by initGetText; loadData sends this copy rather than the
     * live field, so edits count only after the query button is pressed.
     */
    private String express_id_text;
    private TextView title;
    private SimpleAdapter adapter1;
    private LinearLayout express_list_layout;
    private XListView listView;

    private ExpressAdapter adapter;
    /**
     * Row list that initListView hands to the adapter; onItemClick reads the tapped record from
     * it.
     */
    private List<IExpCollectionListBean> mList;

    /**
     * False while a request is running: the handler's onStart clears it and onFinish sets it back,
     * and onLoadMore does nothing while it is false.
     * initListView sets it back as well, so a rebuilt list loads its first page at once.
     */
    private boolean loadfinish = true;

    /**
     * Chosen courier company id; 0 means no company filter, and loadData then leaves expCompanyId
     * out.
     */
    private int ems_id = 0;

    /**
     * Status label returned by the type picker; loadData maps it to a numeric status code.
     */
    private String repair_ptc;

    /**
     * Position of the chosen status, sent back to the picker; -2 before any choice, and -1 if a
     * picker result carries no pos.
     */
    private int pos = -2;
    /**
     * Set to 1 by the first query; once it is above zero, onResume rebuilds the list.
     */
    private int first = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.express);
        express_list_layout = (LinearLayout) this
                .findViewById(R.id.express_list_layout);
        this.addOnClickListener(R.id.express_query, R.id.express_company_layout,
                R.id.express_type_layout);
        Title();
        initGetText();
        initListView();
    }

    public void Title() {
        String TITLE = getResources().getString(R.string.express);
        title = (TextView) findViewById(R.id.header_htv_subtitle);
        title.setText(TITLE);
        initTitle();
        initAction();
    }

    private void initGetText() {
        // Trimmed so surrounding spaces are not sent as part of the number.
        express_id_text = express_id.getText().toString().trim();

    }

    /**
     * Each call makes a new row list and adapter, so rows shown earlier are dropped and paging
     * restarts at start 0. Pull-up loading is on and pull-down refresh is off.
     */
    private void initListView() {
        listView = (XListView) findViewById(R.id.express_list);
        mList = new ArrayList<IExpCollectionListBean>();
        adapter = new ExpressAdapter(this, mList);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);// 允许加载更多
        listView.setPullRefreshEnable(false);// 禁止刷新
        listView.setXListViewListener(this);// 加载更多监听
        // A page still on its way belongs to the old list: the new list loads its first page now.
        listView.stopLoadMore();
        loadfinish = true;
        listView.startLoadMore();
        listView.setOnItemClickListener(this);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        RequestParams params = new RequestParams();
        // The paging offset is the number of rows already shown: with 10 rows loaded, the next
        // request asks for 5 rows starting at 10.
        params.put("start", adapter.getCount());
        params.put("rows", Constant.PAGE_SIZE);
        params.put("userId", getCurrentUser().userId);

        // Maps the label to a code: 已代收 gives 1, 已通知 gives 2, 已签收 gives 3. Any other label sends
        // no status.
        if (!StringUtils.isEmptyAll(repair_ptc)) {
            if (repair_ptc.equals("已代收")) {
                params.put("status", 1);
            } else if (repair_ptc.equals("已通知")) {
                params.put("status", 2);
            } else if (repair_ptc.equals("已签收")) {
                params.put("status", 3);
            }
        }
        if (!StringUtils.isEmptyAll(express_id_text))
            params.put("expNo", express_id_text);

        if (ems_id != 0) {
            params.put("expCompanyId", ems_id);
        }

        final ExpressAdapter current = adapter;
        HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/expCollectList", params,
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                                          Throwable throwable) {
                        AppToast.toastLongMessage(mContext, "网络连接失败，请检查当前网络！");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String data) {
                        if (current != adapter) return;// a page of a list since rebuilt is dropped
                        System.out.println("-->>:" + data);
                        TypeToken<Message<List<IExpCollectionListBean>>> token = new TypeToken<Message<List<IExpCollectionListBean>>>() {
                        };
                        Message<List<IExpCollectionListBean>> dataPackage = GSONUtils
                                .fromJson(data, token);
                        // State 1 means success, and only a non-empty body is appended. Any other
                        // state shows the server's errMsg and keeps the current rows.
                        if (dataPackage.state == 1) {
                            if (CollectionUtils.isNotEmpty(dataPackage.body))
                                adapter.addAll(dataPackage.body);
                        } else {
                            AppToast.toastShortMessage(mContext, dataPackage.errMsg);
                        }
                    }

                    @Override
                    public void onStart() {
                        if (current != adapter) return;
                        loadfinish = false;
                    }

                    @Override
                    public void onFinish() {
                        // onFinish runs after both success and failure, so the list always leaves
                        // its load-more state and loadfinish reopens loading.
                        if (current != adapter) return;// a rebuilt list's own page does that
                        listView.stopLoadMore();
                        loadfinish = true;
                    }
                });
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.express_company_layout:
                // Opens the company picker with the current id and name so it can show the
                // existing choice; its answer comes back under request code 1012.
                intent.setClass(mContext, PopListActivity.class);
                intent.putExtra("express", 1);
                intent.putExtra("ems_id", ems_id);
                intent.putExtra("repair_ems", repair_ems);
                startActivityForResult(intent, 1012);
                break;
            case R.id.express_type_layout:
                // Opens the status picker with the current position and label; its answer comes
                // back under request code 1010.
                intent.setClass(mContext, PopListSmallActivity.class);
                intent.putExtra("express", 2);
                intent.putExtra("pos", pos);
                intent.putExtra("repair_ptc", repair_ptc);
                startActivityForResult(intent, 1010);
                break;
            case R.id.express_query:
                // Rereads the typed number, then rebuilds the list so paging restarts with the
                // current filters.
                initGetText();
                initListView();
                first = 1;
                break;
            default:
                break;
        }
    }

    /**
     * Copies a picker's answer into the filter fields and labels without reloading. The new
     * filters apply on the next query, or, once a query has run, on the rebuild that onResume does
     * right after this returns.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 选择页面被取消时没有返回数据
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 1010:
                repair_ptc = data.getStringExtra("repair_ptc");
                pos = data.getIntExtra("pos", -1);
                express_type.setText(repair_ptc);
                break;
            case 1012:
                repair_ems = data.getStringExtra("repair_ems");
                express_company.setText(repair_ems);
                ems_id = data.getIntExtra("ems_id", resultCode);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(mContext, ExpressDetailsActivity.class);
        // The click position is one past the row index, so position 1 opens mList entry 0.
        intent.putExtra("collectionId", mList.get(position - 1).collectionId);
        startActivity(intent);
    }

    /**
     * Left empty because initListView turns pull-down refresh off.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // loadData is reached only from here, so this check is what stops page requests from
        // overlapping.
        if (loadfinish) {
            loadData();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Before any query the list keeps its rows across resumes; after one, each resume starts
        // again from the first page.
        if (first>0) {
            initListView();
        }
    }
}
