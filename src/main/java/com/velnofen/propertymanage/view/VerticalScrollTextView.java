/*
 * Draws a list of strings that scrolls upward continuously, with a larger dark style on even lines
 * and a smaller lighter one on odd lines. setVn_list copies the list into a static field, so every
 * instance draws whichever list was set last. Each onDraw paints every line at an offset from the
 * view's bottom edge minus step, requests another frame, and advances step by 0.3 px, wrapping it
 * back when the text has scrolled past the top.
 */
package com.velnofen.propertymanage.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.velnofen.propertymanage.utils.PixelUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 垂直向上滚动显示字符串list的文本控件，偶数行与奇数行使用不同的字体大小和颜色
 * 
 */
public class VerticalScrollTextView extends TextView {
	/**
	 * Vertical scroll offset in pixels; larger values move all lines up. It starts at 45 dp and
	 * returns to 45 dp, or to 0 for a single line, when a pass completes.
	 */
	private float step = PixelUtil.dp2px(45);// 记录绘制到哪里. 每次绘制增加0.3 效果就是整体向上移动
	private Paint mPaint = new Paint();
	private List<String> textList = new ArrayList<String>();// 文字从上 到下显示
	private List<String> vn_list;
	/**
	 * Static: shared by every instance and replaced by setVn_list on any of them.
	 */
	private static List<String> vn_list_notice = new ArrayList<String>();
	private float width;
	private String text;

	public VerticalScrollTextView(Context context) {
		super(context);
	}

	public List<String> getVn_list() {
		return vn_list;
	}

	public void setVn_list(List<String> vn_list) {
		this.vn_list = vn_list;
		vn_list_notice = vn_list;
	}

	 public VerticalScrollTextView(Context context, AttributeSet attrs) {
	 super(context, attrs);
	 }

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		width = View.MeasureSpec.getSize(widthMeasureSpec);

		int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);

		// Any width mode other than EXACTLY, such as wrap_content, throws during layout.
		if (widthMode != View.MeasureSpec.EXACTLY) {

			throw new IllegalStateException(
					"ScrollLayout only canmCurScreen run at EXACTLY mode!");
		}
		text = this.getText().toString();

		if (text == null || text.length() == 0) {
			return;
		}

		textList.clear();
	}

	@SuppressLint("DrawAllocation")
	@Override
	public void onDraw(Canvas canvas) {
		// With nothing to draw it still invalidates, so the view keeps redrawing until a list is
		// set.
		if (vn_list_notice.size() == 0) {
			invalidate();
			return;
		}
		for (int i = 0; i < vn_list_notice.size(); i++) {
			if (i % 2 == 0) {
				mPaint.setTextSize(PixelUtil.dp2px(20));// 设置文字大小
				mPaint.setColor(Color.rgb(64, 64, 64));// 设置文字颜色
			} else {
				mPaint.setTextSize(PixelUtil.dp2px(16));// 设置文字大小
				 mPaint.setColor(Color.rgb(102, 102, 102));
			}

			canvas.drawText(vn_list_notice.get(i), 0,// X轴开始位置
					i % 2 == 0 ?
							getHeight()// Y轴方向的位置,随着每次的增加 取得那种字符串要向上移动的效果
							+ i
							* (mPaint.getTextSize() + PixelUtil
									.dp2px(6))// 上下行的距离
							- step + PixelUtil.dp2px(15):
								getHeight()// Y轴方向的位置,随着每次的增加 取得那种字符串要向上移动的效果
								+ i
								* (mPaint.getTextSize() + PixelUtil
										.dp2px(10))// 上下行的距离
								- step + PixelUtil.dp2px(10)
					, mPaint);

		}
		// Requesting a redraw from inside onDraw is what drives the animation, moving the text up
		// 0.3 px per frame.
		invalidate();

		if (vn_list_notice.size() == 1) {
			step += 0.3f;
			// mPaint's text size here is the last line's size from the loop above; for a single
			// line it is the 20 dp even-line size, and step restarts at 0.
			if (step >= getHeight() + vn_list_notice.size()
					* mPaint.getTextSize()) {
				step = 0;
			}
		} else {
			step += 0.3f;
			
			// For several lines a pass ends at height + count*textSize + 45 dp; in the example
			// above that is 200 + 2*16 + 45 = 277, after which step returns to its 45 dp start.
			if (step >= getHeight() + vn_list_notice.size()
					* mPaint.getTextSize() + PixelUtil.dp2px(45)) {
				step = PixelUtil.dp2px(45);
			}
		}

	}
}
