/*
 * Touch handling applies only after setHeader has been called. mStartY and mPulling carry one
 * gesture from down to up, and every other case falls through to normal scrolling.
 */
package com.quameza.android.jxt.common.ui.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 顶部有背景图的ScrollView：在顶部下拉时背景图随之拉伸，松开后复原，拉过一定距离时回调 onTurn
 */
public class PullScrollView extends ScrollView {

    /** 拉伸阻尼 */
    private static final float SCROLL_RATIO = 0.5f;

    private View mHeader;
    private OnTurnListener mOnTurnListener;
    private float mStartY;
    private boolean mPulling;

    public PullScrollView(Context context) {
        super(context);
    }

    public PullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeader(View view) {
        mHeader = view;
    }

    public void setOnTurnListener(OnTurnListener turnListener) {
        mOnTurnListener = turnListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mHeader == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // SCROLL_RATIO halves the finger travel; for example, 200 px down gives dy 100,
                // and with a 200 px header the scale is 1 + 100/200 = 1.5.
                float dy = (ev.getY() - mStartY) * SCROLL_RATIO;
                if (getScrollY() == 0 && dy > 0) {
                    mPulling = true;
                    // Math.max avoids dividing by zero before the header has been laid out.
                    float scale = 1f + dy / Math.max(1, mHeader.getHeight());
                    // Pivot at the top edge, so the header grows downward.
                    mHeader.setPivotY(0);
                    mHeader.setScaleX(scale);
                    mHeader.setScaleY(scale);
                    // Consuming the move stops ScrollView from scrolling while the header is
                    // stretched.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    // Uses the same halved distance: a 300 px header needs dy over 100, meaning
                    // more than 200 px of finger travel. It is checked before the scale is reset.
                    boolean turn = (ev.getY() - mStartY) * SCROLL_RATIO > mHeader.getHeight() / 3f;
                    mHeader.setScaleX(1f);
                    mHeader.setScaleY(1f);
                    mPulling = false;
                    if (turn && mOnTurnListener != null) {
                        mOnTurnListener.onTurn();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    public interface OnTurnListener {
        void onTurn();
    }
}
