/*
 * Stand-in for the SlidingMenu library (not served on Maven Central): a small working side-menu
 * view with only the members this project calls. The content lies above a left and a right menu
 * and slides aside to show one of them; a horizontal swipe opens or closes a menu, from anywhere
 * (TOUCHMODE_FULLSCREEN) or from the screen's edge only (TOUCHMODE_MARGIN).
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int LEFT_RIGHT = 2;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;

	private int iMode = LEFT;
	private int iTouchModeAbove = TOUCHMODE_MARGIN;
	private View iContent;
	private View iMenu;
	private View iSecondaryMenu;
	private View iShownMenu;
	private float iDownX;

	public SlidingMenu(Context aContext) {
		super(aContext);
	}

	public void setMode(int aMode) {
		iMode = aMode;
	}

	public void setContent(View aContent) {
		iContent = aContent;
		addView(aContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View aMenu) {
		iMenu = addMenu(aMenu, Gravity.START);
	}

	public void setSecondaryMenu(View aMenu) {
		iSecondaryMenu = addMenu(aMenu, Gravity.END);
	}

	private View addMenu(View aMenu, int aGravity) {
		aMenu.setVisibility(INVISIBLE);
		// behind the content, four fifths of the screen wide
		addView(aMenu, 0, new LayoutParams(menuWidth(), LayoutParams.MATCH_PARENT, aGravity));
		return aMenu;
	}

	private int menuWidth() {
		return getResources().getDisplayMetrics().widthPixels * 4 / 5;
	}

	public void setTouchModeAbove(int aTouchMode) {
		iTouchModeAbove = aTouchMode;
	}

	public int getTouchModeAbove() {
		return iTouchModeAbove;
	}

	public boolean isMenuShowing() {
		return iShownMenu != null;
	}

	public void showMenu() {
		show(iMenu, menuWidth());
	}

	public void showSecondaryMenu() {
		show(iMode == LEFT ? null : iSecondaryMenu, -menuWidth());
	}

	public void showContent() {
		show(null, 0);
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}

	/**
	 * Moves at once, where the library's showMenu and showContent animate the slide.
	 */
	private void show(View aMenu, int aContentOffset) {
		if (aMenu == null) {
			aContentOffset = 0;
		}
		iShownMenu = aMenu;
		for (View lMenu : new View[]{iMenu, iSecondaryMenu}) {
			if (lMenu != null) {
				lMenu.setVisibility(lMenu == aMenu ? VISIBLE : INVISIBLE);
			}
		}
		if (iContent != null) {
			iContent.setTranslationX(aContentOffset);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent aEvent) {
		if (aEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
			iDownX = aEvent.getX();
		} else if (aEvent.getActionMasked() == MotionEvent.ACTION_MOVE) {
			float lSwipe = aEvent.getX() - iDownX;
			float lMargin = 48 * getResources().getDisplayMetrics().density;
			if (Math.abs(lSwipe) < lMargin) {
				return false;
			}
			if (isMenuShowing()) {
				showContent();
			} else if (lSwipe > 0 && (iTouchModeAbove == TOUCHMODE_FULLSCREEN || iDownX < lMargin)) {
				showMenu();
			} else if (lSwipe < 0 && (iTouchModeAbove == TOUCHMODE_FULLSCREEN || iDownX > getWidth() - lMargin)) {
				showSecondaryMenu();
			} else {
				return false;
			}
			return true;
		}
		return false;
	}
}
