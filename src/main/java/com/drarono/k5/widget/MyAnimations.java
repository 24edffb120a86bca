/*
 * Builds the satellite menu animations. Opening slides each child of the wrapper from the menu
 * corner to its laid-out place with staggered starts. Closing slides each child back and then
 * hides it. Both directions work out the same corner offset for each child from its position, so
 * the wrapper must be laid out before either call.
 */
package com.drarono.k5.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

import com.drarono.k5.R;

/**
 * 卫星菜单（SatelliteMenuActivity）的动画。
 * 卫星按钮是 wrapper 的子View，XML 中为 INVISIBLE；中心按钮在 wrapper 之外，位于 wrapper 的左下角。
 */
public final class MyAnimations {

	/**
	 * Pixel offsets of the collapsed position from the wrapper's bottom-left corner. initOffset
	 * replaces these defaults with values scaled by screen density.
	 */
	private static int xOffset = 15;
	private static int yOffset = -13;

	private MyAnimations() {
	}

	public static void initOffset(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		// Values are truncated to whole pixels: at density 1.5 this gives 16 and -13.
		xOffset = (int) (10.667 * density);
		yOffset = -(int) (8.667 * density);
	}

	public static Animation createItemClickAnimation(Context context) {
		return AnimationUtils.loadAnimation(context, R.anim.sat_item_anim_click);
	}

	public static Animation getShowAnimation(int durationMillis) {
		Animation animation = new AlphaAnimation(0f, 1f);
		animation.setDuration(durationMillis);
		return animation;
	}

	/**
	 * 从左下角展开卫星按钮
	 */
	public static void startAnimationsIn(ViewGroup wrapper, int durationMillis) {
		int count = wrapper.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = wrapper.getChildAt(i);
			child.setVisibility(View.VISIBLE);
			// Runs from the corner back to zero offset. Fill-after keeps the child at its final
			// frame.
			Animation animation = new TranslateAnimation(getFromX(child), 0f,
					getFromY(wrapper, child), 0f);
			animation.setFillAfter(true);
			animation.setDuration(durationMillis);
			// Starts are spread over 100ms: five children start at 0, 25, 50, 75 and 100ms, and a
			// single child starts at once.
			animation.setStartOffset(count > 1 ? (i * 100) / (count - 1) : 0);
			animation.setInterpolator(new OvershootInterpolator(2f));
			child.startAnimation(animation);
		}
	}

	/**
	 * 收起卫星按钮；被点中的那个（刚播完点击动画）直接隐藏
	 */
	public static void startAnimationsOut(View clicked, Context context, ViewGroup wrapper,
			int durationMillis) {
		int count = wrapper.getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = wrapper.getChildAt(i);
			if (child == clicked) {
				child.clearAnimation();
				child.setVisibility(View.INVISIBLE);
				continue;
			}
			Animation animation = new TranslateAnimation(0f, getFromX(child), 0f,
					getFromY(wrapper, child));
			animation.setFillAfter(true);
			animation.setDuration(durationMillis);
			// Starts are reversed: with five children the first starts at 125ms and the last at
			// 25ms, so the last to open is the first to close.
			animation.setStartOffset(count > 1 ? ((count - i) * 100) / (count - 1) : 0);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					child.setVisibility(View.INVISIBLE);
					child.clearAnimation();
				}
			});
			child.startAnimation(animation);
		}
	}

	private static float getFromX(View child) {
		// Negating left moves the child to the wrapper's left edge before the offset is added.
		return -child.getLeft() + xOffset;
	}

	private static float getFromY(ViewGroup wrapper, View child) {
		// Moves the child's bottom to the wrapper's bottom, then applies the vertical offset.
		return wrapper.getHeight() - child.getBottom() + yOffset;
	}
}
