/*
 * Builds an auto-scrolling carousel on a DecoratorViewPager, with a row of dots below it. init
 * makes one dot per data item, gives the data to a ViewPagerAdapter and, unless type is 3 or there
 * is at most one item, starts a background timer. Every three seconds the timer sends the shared
 * page counter to a Handler, which moves the pager on the Handler's thread. Selecting a page
 * rewrites that counter and recolours the dots, and touching the pager pauses the timer.
 */
package com.velnofen.propertymanage.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velnofen.propertymanage.activity.R;
import com.velnofen.propertymanage.adapter.ViewPagerAdapter;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * ViewPager产生器
 */
public class ViewPagerProduce<T> {

	private DecoratorViewPager viewPager;// 滑动组件

	private LinearLayout pointGroup;// 包含指示器的容器

	private Context context;// 上下文

	/**
	 * Its size fixes the number of dots; page index modulo that size picks the dot to light.
	 */
	private List<T> os;// 数据源

	private ImageView[] pointViews;// 轮播点指示器

	private ViewPagerAdapter.ViewPagerChild<T> viewPagerChild;

	/**
	 * Written by touch events on the UI thread and read by the timer thread, hence volatile.
	 */
	private volatile boolean isContinue = true; // 是否启动定时器

	private int selectPoint = R.drawable.dot_focused; // 默认指示器点选择图标
	private int notSelectPoint = R.drawable.dot_normal; // 默认指示器点未选图标

	/**
	 * Next page index the timer will request; both the timer thread and page selection write it.
	 */
	private AtomicInteger what = new AtomicInteger(0);// 轮播的编号

	private int type;

	/**
	 * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
	 * creates this object, which must have one.
	 */
	private final Handler viewHandler = new HandlerExtension<T>(this);

	/**
	 *
	 * @param type
	 *            轮播的样式
	 * @param os
	 *            数据源
	 * @param viewPagerChild
	 *            子View获取器
	 */
	public ViewPagerProduce(DecoratorViewPager viewPager, LinearLayout pointGroup, Context context, List<T> os,
							int type, ViewPagerAdapter.ViewPagerChild<T> viewPagerChild) {
		this.viewPager = viewPager;
		this.pointGroup = pointGroup;
		this.context = context;
		this.os = os;
		this.viewPagerChild = viewPagerChild;
		this.type = type;
		init();
	}

	/**
	 * Leaves type at 0, so the carousel scrolls whenever there are two or more items.
	 */
	public ViewPagerProduce(DecoratorViewPager viewPager, LinearLayout pointGroup, Context context, T[] os,
			final ViewPagerAdapter.ViewPagerChild<T> viewPagerChild) {
		this.viewPager = viewPager;
		this.pointGroup = pointGroup;
		this.context = context;
		this.os = Arrays.asList(os);
		this.viewPagerChild = viewPagerChild;
		init();
	}

	private void init() {
		// 设置滑动指示点的params
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(8, 8);
		layout.setMargins(3, 0, 3, 0);
		pointViews = new ImageView[os.size()];
		// 添加滑动指示点
		for (int i = 0; i < os.size(); i++) {
			ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(layout);
			if (i == 0) {
				imageView.setImageResource(selectPoint);
			} else {
				imageView.setImageResource(notSelectPoint);
			}
			pointGroup.addView(imageView);
			pointViews[i] = imageView;
		}
		// 适配器
		ViewPagerAdapter<T> viewPagerAdapter = new ViewPagerAdapter<T>(os, context, viewPagerChild, type);
		viewPager.setAdapter(viewPagerAdapter);
		// With type 3 or at most one item, no touch listener or timer is set; the points still
		// follow the page.
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());
		if ((3 == type) || (os.size() <= 1))// 样式3或只有一个child时不轮播
			return;
		// 设置选中那个项
		// 保证在轮播开始的时候看起来是在第一个位置，看起来像轮播
		viewPager.setCurrentItem(pointViews.length * 300);
		what.getAndSet(pointViews.length * 300);
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());
		viewPager.setOnTouchListener(new TouchListener());
		// The first tick fires at once, then every 3000 ms.
		ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		if (type != 3)// 样式3没有定时器
			scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 0, 3000, TimeUnit.MILLISECONDS);
		// The timer stops when the pager leaves its window, as its screen is destroyed.
		viewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				// Nothing restarts the timer on re-attach, so a reattached pager stays still.
				scheduledExecutorService.shutdown();
			}
		});
	}

	private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int index) {
			// Points the timer at the page after the one shown, so auto-scroll resumes from a
			// manual swipe; index 1201 sets the counter to 1202.
			what.getAndSet(index + 1);
			int selected = index % pointViews.length;
			for (int i = 0; i < pointViews.length; i++) {
				if (selected != i) {
					pointViews[i].setImageResource(notSelectPoint);
				} else {
					pointViews[i].setImageResource(selectPoint);
				}
			}
		}

	}

	private class ScrollTask implements Runnable {

		@Override
		public void run() {
			synchronized (viewPager) {
				// While paused, nothing is sent and the counter does not advance.
				if (isContinue) {
					// The handler moves to this page later, and onPageSelected then overwrites the
					// counter with page + 1.
					viewHandler.sendEmptyMessage(what.get()); // 通知handler
					// 发送消息
					what.incrementAndGet();
				}
			}
		}
	}

	// 这个listener就是用来记录什么时候滑动了的
	private final class TouchListener implements View.OnTouchListener {
		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					// A press or drag pauses the timer until the finger lifts.
					isContinue = false;// 是否继续
					break;
				case MotionEvent.ACTION_UP:
					isContinue = true;
					break;
				// Other actions, such as a cancel, also resume scrolling.
				default:
					isContinue = true;
					break;
			}
			// Returning false leaves the event to the pager, so swiping still works.
			return false;
		}

	}

	private final static class HandlerExtension<T> extends Handler {
		private ViewPagerProduce<T> producer;

		public HandlerExtension(ViewPagerProduce<T> producer) {
			this.producer = producer;
		}

		@Override
		public void handleMessage(Message msg) {
			// 设置轮播图片到那个位置
			producer.viewPager.setCurrentItem(msg.what);
		}
	}
}
