/*
 * Shows the paged comments for one goods item and lets the user add it to the cart, buy it, or
 * open the cart. goodsId and the comment count come from the starting Intent; the count only feeds
 * the header text. Each onResume rebuilds the list and adapter, so comments reload from offset 0
 * whenever the screen returns. Pulling up calls loadDataComment, and loadfinish lets only one page
 * request run at a time. The cart button posts the goods to addToCart and, on success, calls
 * loadShopSataus.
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
import com.velnofen.propertymanage.R;
import com.velnofen.propertymanage.adapter.ActivityCommunityAdapter;
import com.velnofen.propertymanage.bean.ActivityComment;
import com.velnofen.propertymanage.bean.Message;
import com.velnofen.propertymanage.bean.Result;
import com.velnofen.propertymanage.constant.Constant;
import com.velnofen.propertymanage.utils.AppToast;
import com.velnofen.propertymanage.utils.CollectionUtils;
import com.velnofen.propertymanage.utils.GSONUtils;
import com.velnofen.propertymanage.utils.HttpUtil;
import com.velnofen.propertymanage.view.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ShoppingCommentActivity extends BaseActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

    private static final String TAG = "ShoppingCommentActivity";
    private int goodsId;
    private TextView title;
    private List<ActivityComment> mList;
    private XListView listView;
    private ActivityCommunityAdapter adapter;
    /**
     * False while a comment page request is in flight; it is cleared in onStart and set again in
     * onFinish.
     */
    private boolean loadfinish = true;
    private int comments_num = 0;//评论数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopping_comment);
        // Both extras default to -1 when absent. A missing goodsId is then posted to the server as
        // -1, and a missing count shows as "(-1)" in the header.
        goodsId = getIntent().getIntExtra("goodsId", -1);
        comments_num = getIntent().getIntExtra("comments_num",-1);
        // One click handler serves the header cart icon and the add-to-cart and buy-now buttons;
        // see onClick.
        addOnClickListener(R.id.shopping_cart, R.id.buy_now, R.id.header_shopping);
        Title();
        showshoppingcart();
    }

    public void Title() {
        String TITLE = getResources().getString(R.string.comment);
        title = (TextView) findViewById(R.id.header_htv_subtitle);
        // With 12 comments, the header reads the comment string followed by "(12)".
        title.setText(TITLE+"("+comments_num+")");

        initTitle();
        initAction();
    }

    /**
     * Called from onResume, not onCreate. Each return to the screen therefore replaces mList and
     * the adapter and starts paging again from an empty list.
     */
    private void initListView() {
        listView = (XListView) findViewById(R.id.listView_shopping);
        mList = new ArrayList<ActivityComment>();
        adapter = new ActivityCommunityAdapter(this, mList);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);
        listView.setAdapter(adapter);
        listView.startLoadMore();
    }

    private void loadDataComment() {
        RequestParams params = new RequestParams();
        // The offset equals the number of comments already shown. After one full page of
        // Constant.PAGE_SIZE comments, the next request starts right after them.
        params.put("start", adapter.getCount());// 开始数
        params.put("rows", Constant.PAGE_SIZE);// 请求多少条数据
        params.put("commentType", 2);// 商城评论
        params.put("goodsId", goodsId);
        HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/commentList", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                AppToast.toastLongMessage(mContext, "网络连接失败，请检查当前网络！");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String data) {
                TypeToken<Message<List<ActivityComment>>> token = new TypeToken<Message<List<ActivityComment>>>() {
                };
                Message<List<ActivityComment>> dataPackage = GSONUtils.fromJson(data, token);
                if (dataPackage.state == 1) {// 成功
                    if (CollectionUtils.isNotEmpty(dataPackage.body)) {
                        adapter.addAll(dataPackage.body);
                    }
                } else {
                    AppToast.toastShortMessage(mContext, dataPackage.errMsg);
                }
            }

            @Override
            public void onStart() {
                loadfinish = false;
            }

            @Override
            public void onFinish() {
                // Runs after success or failure, so it ends the loading footer and lets the next
                // pull through.
                listView.stopLoadMore();
                loadfinish = true;
            }
        });
    }

    private void loadDataCart() {
        RequestParams params = new RequestParams();
        params.put("goodsId", goodsId);
        params.put("userId", getCurrentUser().userId);
        HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/addToCart", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                AppToast.toastLongMessage(mContext, "网络连接失败，请检查当前网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String data) {
                TypeToken<Message<Result>> token = new TypeToken<Message<Result>>() {
                };
                Message<Result> dataPackage = GSONUtils.fromJson(data, token);
                if (dataPackage.state == 1) {// 成功
                    // Only state 1 with body.result 1 counts as added. In that case loadShopSataus
                    // runs before the toast. Any other result value under state 1 gives no message
                    // at all.
                    if (dataPackage.body.result == 1) {
                        loadShopSataus();
                        AppToast.toastShortMessage(mContext, "宝贝已成功加入购物车！");
                    }
                } else {
                    AppToast.toastShortMessage(mContext, dataPackage.errMsg);
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // The header icon opens the cart, and buy now passes the same goodsId to order
        // confirmation. Add to cart stays on this screen and only posts the request.
        switch (v.getId()) {
            case R.id.header_shopping:
                intent.setClass(mContext, ShoppingTrolleyActivity.class);
                startActivity(intent);
                break;
            case R.id.shopping_cart://添加到购物车
                loadDataCart();
                break;
            case R.id.buy_now://立即购买
                intent.setClass(mContext, OrderConfirmActivity.class);
                intent.putExtra("goodsId", goodsId);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // A pull is skipped while a page is still loading, because a second request would reuse
        // the same start offset and append duplicate comments.
        if (loadfinish) {
            loadDataComment();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, and always before
        // the list is rebuilt.
        loadShopSataus();
        initListView();
    }
}
