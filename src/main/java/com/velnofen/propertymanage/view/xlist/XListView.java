/*
 * Pull-to-refresh is tracked in onTouchEvent from the raw Y of the down event: while dragging at
 * the top it shows the header hint, and a release past the threshold sets mPullRefreshing and
 * calls onRefresh, after which further refreshes stay blocked until stopRefresh. Loading more
 * starts from a footer click or from scrolling to rest with the last position visible, and stays
 * blocked until stopLoadMore. The list is its own scroll listener and forwards to the one the
 * caller sets.
 */
package com.velnofen.propertymanage.view.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velnofen.propertymanage.activity.R;

/**
 * 可下拉刷新、上拉加载更多的列表。列表头部固定有一行刷新提示（所以点击的行号要减 1），
 * 尾部是“查看更多”：点击它或滚动到底部时加载下一页。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/** 刷新与加载更多的回调 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** 下拉超过这个距离（像素）松开即刷新 */
	private static final int PULL_REFRESH_DELTA = 80;

	private IXListViewListener mListener;
	private OnScrollListener mScrollListener;
	private final LinearLayout mHeaderContent;
	private final TextView mHeaderHint;
	private final View mFooterView;
	private final View mFooterContent;
	private final TextView mFooterHint;
	private final View mFooterProgress;
	private boolean mFooterAdded;
	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad;
	private boolean mPullRefreshing;
	private boolean mPullLoading;
	private float mDownY = -1;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// super is called because the override below only stores the caller's listener for
		// forwarding.
		super.setOnScrollListener(this);
		View header = View.inflate(context, R.layout.xlistview_header, null);
		mHeaderContent = (LinearLayout) header.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		addHeaderView(header, null, false);
		mFooterView = View.inflate(context, R.layout.xlistview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgress = mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		// The footer's content stays hidden until setPullLoadEnable(true).
		mFooterContent.setVisibility(View.GONE);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added once, before the first adapter is set, so the list wraps the adapter
		// with it in place.
		if (!mFooterAdded) {
			addFooterView(mFooterView, null, false);
			mFooterAdded = true;
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	/** 加载下一页：显示“正在加载”并通知监听者 */
	public void startLoadMore() {
		// This guard stops a footer click and a scroll to the bottom from both calling onLoadMore
		// before stopLoadMore.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterHint.setText(R.string.xlistview_header_hint_loading);
		mFooterProgress.setVisibility(View.VISIBLE);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	public void stopLoadMore() {
		mPullLoading = false;
		mFooterHint.setText(R.string.xlistview_footer_hint_normal);
		mFooterProgress.setVisibility(View.GONE);
	}

	public void stopRefresh() {
		mPullRefreshing = false;
		mHeaderContent.setVisibility(View.GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// mDownY below 0 means no DOWN was seen for this gesture, and only a downward drag
			// with the first row showing counts.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& mDownY >= 0 && ev.getRawY() - mDownY > 0) {
				mHeaderContent.setVisibility(View.VISIBLE);
				// A finger 100px below its down point passes 80 and shows the ready hint; at 50px
				// the normal hint shows.
				mHeaderHint.setText(ev.getRawY() - mDownY > PULL_REFRESH_DELTA
						? R.string.xlistview_header_hint_ready
						: R.string.xlistview_header_hint_normal);
			}
			break;
		default:
			// Every action other than DOWN and MOVE, such as UP or CANCEL, ends the pull here.
			if (mEnablePullRefresh && !mPullRefreshing && mDownY >= 0
					&& getFirstVisiblePosition() == 0
					&& ev.getRawY() - mDownY > PULL_REFRESH_DELTA) {
				mPullRefreshing = true;
				mHeaderHint.setText(R.string.xlistview_header_hint_loading);
				if (mListener != null) {
					mListener.onRefresh();
				}
			} else if (!mPullRefreshing) {
				mHeaderContent.setVisibility(View.GONE);
			}
			mDownY = -1;
			break;
		}
		// super still gets every event, so ordinary scrolling and item clicks keep working.
		return super.onTouchEvent(ev);
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		mScrollListener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and the footer, so this fires when the list comes to rest
		// with its last position, the footer once added, on screen.
		if (scrollState == SCROLL_STATE_IDLE
				&& getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
