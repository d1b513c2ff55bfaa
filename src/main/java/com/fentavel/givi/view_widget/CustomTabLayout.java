package com.fentavel.givi.view_widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;

/**
 * Gives each tab a minimum width in proportion to its measured width,
 * so that the tabs together fill the width of the layout.
 */
public class CustomTabLayout extends TabLayout {

	public CustomTabLayout(Context context) {
		super(context);
	}

	public CustomTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Any failure, such as an unexpected child type or a zero total width, keeps the
		// measurement made by super.
		try {
			// With no tabs there is nothing to size.
			if (this.getTabCount() == 0) {
				return;
			}

			//the first child is the strip holding the tab views
			ViewGroup tabLayout = (ViewGroup) this.getChildAt(0);

			int tabCount = tabLayout.getChildCount();

			int[] childWidth = new int[tabCount + 1];

			//store each tab's width, and the sum of all widths in the last slot
			for (int i = 0; i < tabCount; i++) {
				childWidth[i] = tabLayout.getChildAt(i).getMeasuredWidth();
				childWidth[tabCount] += childWidth[i];
			}

			int parentWidth = getMeasuredWidth();

			for (int i = 0; i < tabCount; i++) {
				View tabView = tabLayout.getChildAt(i);
				// Example: tabs measuring 100 and 200 in a 600-wide layout get minimums of 200 and
				// 400. Integer division rounds down.
				int minWidth = childWidth[i] * parentWidth / childWidth[tabCount];
				tabView.setMinimumWidth(minWidth);
			}
		} catch (Throwable ignore) {
		}
	}
}
