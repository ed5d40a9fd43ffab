/*
 * Vertical layout that stacks a header label, a list built by the subclass and a footer label, and
 * turns vertical drags at the ends of the list into refresh requests. onInterceptTouchEvent takes
 * the gesture once startPull detects a pull; onTouchEvent then updates the label and, on release
 * past the threshold, calls refresh, which notifies the listener. New pulls are ignored until the
 * owner calls onRefreshComplete.
 */
package com.quameza.android.jxt.common.ui.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quameza.android.jxt.teacher.R;

/**
 * 下拉刷新/上拉加载的容器：头部提示、可刷新的视图、底部提示
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {

    public enum Mode {
        /** 只能下拉刷新 */
        PULL_FROM_START,
        /** 下拉刷新和上拉加载 */
        BOTH;

        /**
         * Only BOTH allows pulling up at the bottom; PULL_FROM_START, the default, allows only the
         * top pull.
         */
        boolean canPullEnd() {
            return this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends AbsListView> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int PULL_START = 1;
    private static final int PULL_END = 2;

    private T mRefreshableView;
    private TextView mHeader;
    private TextView mFooter;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mListener;
    private boolean mRefreshing;
    private int mTouchSlop;
    private float mDownY;
    /**
     * 0 when no pull is active, otherwise PULL_START or PULL_END; set by startPull and cleared on
     * each down event and by onRefreshComplete.
     */
    private int mPulling;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = createLabel(context);
        mFooter = createLabel(context);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Zero height with weight 1 lets the list fill whatever space the two wrap-content labels
        // leave.
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView createLabel(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        // 12 dp of vertical padding converted to pixels, for example 24 px at density 2.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        label.setPadding(0, pad, 0, pad);
        label.setVisibility(GONE);
        return label;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** 可刷新视图已在顶部 */
    private boolean isReadyForPullStart() {
        T lv = mRefreshableView;
        // An empty list counts as being at the top; otherwise the first item must be visible with
        // its top no higher than the top padding.
        return lv.getChildCount() == 0
                || (lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() >= lv.getPaddingTop());
    }

    /** 可刷新视图已在底部 */
    private boolean isReadyForPullEnd() {
        T lv = mRefreshableView;
        int count = lv.getChildCount();
        // The same check at the bottom: the last item is visible and its bottom lies within the
        // bottom padding.
        return count == 0 || (lv.getLastVisiblePosition() == lv.getCount() - 1
                && lv.getChildAt(count - 1).getBottom() <= lv.getHeight() - lv.getPaddingBottom());
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener = listener;
    }

    /**
     * 刷新结束，收起提示
     */
    public void onRefreshComplete() {
        // The owner must call this when loading ends; until then mRefreshing stays true and both
        // touch handlers ignore pulls.
        mRefreshing = false;
        mPulling = 0;
        mHeader.setVisibility(GONE);
        mFooter.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mRefreshing) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning true takes the rest of the gesture away from the list and sends it to
                // onTouchEvent.
                return startPull(ev.getY() - mDownY);
            default:
                break;
        }
        return false;
    }

    /**
     * 可刷新的视图没有接收触摸时（如列表为空）也在这里处理拖动
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mRefreshing) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mPulling = 0;
                // Returning true on down keeps later events coming here when the list does not
                // consume them.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPulling != 0 || startPull(event.getY() - mDownY)) {
                    // The release threshold is one sixth of this view's height: in a 600 px view,
                    // a drag of more than 100 px shows the release label and starts a refresh when
                    // the finger lifts.
                    boolean enough = Math.abs(event.getY() - mDownY) > getHeight() / 6f;
                    if (mPulling == PULL_START) {
                        showLabel(mHeader, enough ? R.string.ptr_release_label : R.string.ptr_pull_label);
                    } else {
                        showLabel(mFooter, enough ? R.string.ptr_release_label : R.string.ptr_pull_up_label);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                // If the finger lifts short of the threshold or without a pull, the labels are
                // hidden and no refresh starts.
                if (mPulling != 0 && Math.abs(event.getY() - mDownY) > getHeight() / 6f) {
                    refresh();
                } else {
                    onRefreshComplete();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                onRefreshComplete();
                return true;
            default:
                return true;
        }
    }

    private boolean startPull(float dy) {
        // dy is positive when the finger moves down, and it must exceed the touch slop. A downward
        // drag at the top is checked before the bottom, and this method never clears mPulling, so
        // a pull keeps the direction it was given first.
        if (dy > mTouchSlop && isReadyForPullStart()) {
            mPulling = PULL_START;
        } else if (-dy > mTouchSlop && mMode.canPullEnd() && isReadyForPullEnd()) {
            mPulling = PULL_END;
        }
        return mPulling != 0;
    }

    private void refresh() {
        // Set before the listener runs, so a listener that calls onRefreshComplete at once still
        // leaves the view idle.
        mRefreshing = true;
        if (mPulling == PULL_START) {
            showLabel(mHeader, R.string.ptr_refreshing_label);
            if (mListener != null) {
                mListener.onPullDownToRefresh(this);
            }
        } else {
            showLabel(mFooter, R.string.ptr_refreshing_label);
            if (mListener != null) {
                mListener.onPullUpToRefresh(this);
            }
        }
    }

    private void showLabel(TextView label, int resId) {
        label.setText(resId);
        label.setVisibility(VISIBLE);
    }
}
