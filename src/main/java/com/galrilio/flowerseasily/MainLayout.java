/*
 * Drawer layout with two children: child 0 is the menu, and child 1 is the content, shifted right
 * by contentXOffset to reveal the menu. toggleMenu and a finger drag on the content both change
 * that offset. Animations run a Scroller that MenuRunnable polls through the Handler every
 * QUERY_INTERVAL ms, passing each position to adjustContentPosition. A four-value state machine
 * ignores toggles and touches while SHOWING or HIDING, and the menu is set GONE when a hide
 * completes.
 */
package com.galrilio.flowerseasily;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class MainLayout extends LinearLayout {

    /**
     * Menu 动画持续时间.
     */
    private static final int SLIDING_DURATION = 500;

    /**
     * Menu 动画每帧刷新时间.
     */
    private static final int QUERY_INTERVAL = 16;

    /**
     * Menu 右边距.
     */
    private static int menuRightMargin = 15;

    /**
     * Menu 可见状态.
     */
    private MenuState currentMenuState = MenuState.HIDDEN;

    private View menu;
    private View content;
    /**
     * Current right shift of content in px, 0 when closed and the menu width when open.
     */
    private int contentXOffset;
    /**
     * The interpolator shapes how getCurrX advances over SLIDING_DURATION.
     */
    private Scroller menuScroller = new Scroller(getContext(), new EaseInInterpolator());
    private Runnable menuRunnable = new MenuRunnable();
    /**
     * Created on the thread that builds the view, so frames run on the UI thread.
     */
    private Handler menuHandler = new Handler();

    public MainLayout(Context context) {
        super(context);
    }

    public MainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    int mainLayoutWidth;
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mainLayoutWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Integer math truncates, e.g. width 1079 gives 1079 * 30 / 100 = 323.
        menuRightMargin = mainLayoutWidth * 30 / 100;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Both children are read once on attach; the layout must have at least two children in
        // this order.
        menu = getChildAt(0);
        content = getChildAt(1);
        content.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return onContentTouch(view, event);
            }
        });
        menu.setVisibility(View.GONE);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Sizes go into LayoutParams only when bounds change, but positions are reapplied every
        // pass so the content keeps its offset across relayouts.
        if (changed) {
            LayoutParams contentLp = (LayoutParams) content.getLayoutParams();
            contentLp.height = getHeight();
            contentLp.width = getWidth();
            LayoutParams menuLp = (LayoutParams) menu.getLayoutParams();
            menuLp.height = getHeight();
            menuLp.width = getWidth() - menuRightMargin;
        }
        menu.layout(l, t, r - menuRightMargin, b);
        content.layout(l + contentXOffset, t, r + contentXOffset, b);
    }

    /**
     * 更新 Menu 状态.
     */
    public void toggleMenu() {

        //如果是动画过程中，则不处理
        if (currentMenuState == MenuState.HIDING || currentMenuState == MenuState.SHOWING) {
            return;
        }

        // 更新 Menu 状态
        switch (currentMenuState) {
            case HIDDEN:
                currentMenuState = MenuState.SHOWING;
                menu.setVisibility(View.VISIBLE);
                // Opening scrolls from 0 to the menu width that onLayout set, width minus
                // menuRightMargin.
                menuScroller.startScroll(0, 0, menu.getLayoutParams().width, 0, SLIDING_DURATION);
                break;
            case SHOWN:
                currentMenuState = MenuState.HIDING;
                // Closing scrolls from the current offset back to 0.
                menuScroller.startScroll(contentXOffset, 0, -contentXOffset, 0, SLIDING_DURATION);
                break;
            default:
                break;
        }

        // 触发 Menu 显示/隐藏动画
        menuHandler.postDelayed(menuRunnable, QUERY_INTERVAL);
        invalidate();
    }

    /**
     * 调整 Menu 位置
     *
     * @param scheduleNextTime 是否还需要执行下一帧
     */
    private void adjustContentPosition(boolean scheduleNextTime) {
        int newXOffset = menuScroller.getCurrX();
        // offsetLeftAndRight is relative, so only the change is applied, e.g. offset 100 and
        // scroller at 160 moves the content 60 px.
        content.offsetLeftAndRight(newXOffset - contentXOffset);
        contentXOffset = newXOffset;
        invalidate();
        if (scheduleNextTime) {
            menuHandler.postDelayed(menuRunnable, QUERY_INTERVAL);
        } else {
            // Reached once computeScrollOffset returns false, when the scroll has settled at its
            // final x.
            onMenuSlidingComplete();
        }
    }

    /**
     * Menu 已经滑到状态位置，更新 Menu 状态.
     */
    private void onMenuSlidingComplete() {
        switch (currentMenuState) {
            case SHOWING:
                currentMenuState = MenuState.SHOWN;
                break;
            case HIDING:
                currentMenuState = MenuState.HIDDEN;
                menu.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Menu 是否已显示.
     *
     * @return Menu 完全显示时为 true
     */
    public boolean isMenuShown() {
        return currentMenuState == MenuState.SHOWN;
    }

    //Menu 状态.
    private enum MenuState {
        HIDING, HIDDEN, SHOWING, SHOWN
    }

    //EaseInInterpolator
    protected class EaseInInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float f) {
            // Maps 0 to 0 and 1 to 1, moving fast early and slowly at the end, e.g. f = 0.5 gives
            // 0.96875.
            return (float) Math.pow(f - 1, 5) + 1;
        }
    }

    //处理 Menu 隐藏/显示
    protected class MenuRunnable implements Runnable {
        public void run() {
            boolean scheduleNextTime = menuScroller.computeScrollOffset();
            adjustContentPosition(scheduleNextTime);
        }
    }

    int prevX = 0;
    boolean isDragging = false;
    int lastDiffX = 0;

    public boolean onContentTouch(View view, MotionEvent event) {
        //如果是动画过程中，则不处理
        if (currentMenuState == MenuState.HIDING || currentMenuState == MenuState.SHOWING) {
            return false;
        }
        // Raw screen x keeps the delta independent of the content view moving under the finger.
        int currentX = (int) event.getRawX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                prevX = currentX;
                // Returning true on down is what makes later move and up events arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!isDragging) {
                    isDragging = true;
                    menu.setVisibility(View.VISIBLE);
                }
                int diffX = currentX - prevX;

                //向右拖动，contentXOffset增大
                //向左拖动，contentXOffset减小
                if (contentXOffset + diffX <= 0) {
                    //防止content被拖到右边不可见
                    diffX = -contentXOffset;
                } else if (contentXOffset + diffX > mainLayoutWidth - menuRightMargin) {
                    //防止content被拖到左边不可见
                    diffX = mainLayoutWidth - menuRightMargin - contentXOffset;
                }
                content.offsetLeftAndRight(diffX);
                contentXOffset += diffX;
                invalidate();
                prevX = currentX;
                lastDiffX = diffX;
                return true;
            case MotionEvent.ACTION_UP:
                // The last move's direction decides the end: right finishes opening, left closes,
                // and a zero lastDiffX starts no new scroll and keeps the state.
                if (lastDiffX > 0) {
                    currentMenuState = MenuState.SHOWING;
                    menuScroller.startScroll(contentXOffset, 0, menu.getLayoutParams().width - contentXOffset, 0, SLIDING_DURATION);
                } else if (lastDiffX < 0) {
                    currentMenuState = MenuState.HIDING;
                    menuScroller.startScroll(contentXOffset, 0, -contentXOffset, 0, SLIDING_DURATION);
                }
                menuHandler.postDelayed(menuRunnable, QUERY_INTERVAL);
                invalidate();

                // Drag fields reset so the next gesture starts fresh from its own down event.
                isDragging = false;
                prevX = 0;
                lastDiffX = 0;
                return true;
        }
        return false;
    }

}
