/*
 * Keeps the activity's main content view sized to the area the soft keyboard leaves visible. A
 * global-layout listener records the view's first measured height once. On each later layout pass,
 * adjustLayoutParams compares the window's visible frame with the root view's height. It either
 * shrinks the content to the visible height or restores the recorded height.
 */
package app.common;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 键盘弹出或隐藏时，调整Activity主布局的高度
 */
public class KeyboardAdjuster {
	
	/**
	 * 当前主布局
	 */
	public View contentView;

	/**
	 * 当前主布局的布局参数
	 */
	public android.widget.FrameLayout.LayoutParams contentParams;

	/**
	 * 用来记录主布局没有弹出键盘时的高度
	 */
	public int initialHeight;

	/**
	 * 上次的可见高度
	 */
	public int lastVisibleHeight;

	/**
	 * 第一次布局
	 */
	public boolean firstLayout = true;

	/**
	 * @param mActivity 需要调用的activity
	 */
	public KeyboardAdjuster (Activity mActivity) {
		contentView = ((FrameLayout) mActivity.findViewById(android.R.id.content)).getChildAt(0);
		contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout () {
				// initialHeight is taken only on the first layout pass, before any keyboard is
				// shown, and is the height restored when the keyboard hides.
				if (firstLayout) {
					initialHeight = contentView.getHeight();
					firstLayout = false;
				}
				adjustLayoutParams(mActivity);
			}
		});
		contentParams = (android.widget.FrameLayout.LayoutParams) contentView.getLayoutParams();
	}

	/**
	 * 重新调整跟布局的高度
	 */
	private void adjustLayoutParams (Activity mActivity) {
		Rect r1 = new Rect();
		mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r1);
		int statusBarHeight = r1.top;
		Rect r2 = new Rect();
		contentView.getWindowVisibleDisplayFrame(r2);
		// The status bar height is added back so that visibleHeight is measured from the top of
		// the screen, like totalHeight.
		int visibleHeight = r2.bottom - r2.top + statusBarHeight;
		// requestLayout below triggers another global layout. This early return stops the loop
		// once the visible height stops changing.
		if (visibleHeight == lastVisibleHeight) {
			return;
		}
		View rootView = contentView.getRootView();
		int totalHeight = rootView.getHeight();
		int diff = totalHeight - visibleHeight;
		// The keyboard counts as shown when more than a quarter of the root height is hidden. For
		// example, with totalHeight 2000 and visibleHeight 1200, diff is 800, which is over 500,
		// so the height becomes 1200. With visibleHeight 1950, diff is 50, so initialHeight is
		// restored.
		if (diff > totalHeight / 4) {// 键盘弹出
			contentParams.height = totalHeight - diff;
		} else {// 键盘隐藏
			contentParams.height = initialHeight;
		}
		contentView.requestLayout();
		lastVisibleHeight = visibleHeight;
	}
}
