// Stand-in for ultra pull-to-refresh's PtrFrameLayout: a layout around one content view that a vertical
// drag at the content's top (refresh) or bottom (load-more) pulls, starting the handler on release.
package in.srain.cube.views.ptr;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class PtrFrameLayout extends ViewGroup {

    public enum Mode {
        NONE, REFRESH, LOAD_MORE, BOTH
    }

    // States; REFRESHED and LOADED are only reported to onStateChanged when a refresh completes.
    protected static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = 2, REFRESHING = 3, LOADING = 4,
            REFRESHED = 5, LOADED = 6;

    private Mode mMode = Mode.BOTH;
    private PtrDefaultHandler2 mHandler;
    private float mResistance = 1.7f;
    private float mRatioToRefresh = 1.2f;
    private int mDurationToClose = 200;
    private int mDurationToCloseHeader = 1000;
    private boolean mPullToRefresh;
    private boolean mKeepHeaderWhenRefresh = true;

    /** Optional header, placed above the content on a pull down and below it on a pull up. */
    protected View mHeader;
    protected final int mHeaderHeight;
    private final int mTouchSlop;
    private int mState = IDLE;
    private float mOffset;
    private float mDownX, mDownY;
    /** True while this frame owns the current gesture. */
    private boolean mDragging;
    private ValueAnimator mAnimator;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Here the header height is fixed at 60 dp, whatever the header view measures. Ultra
        // pull-to-refresh's PtrFrameLayout instead takes it from the measured header view plus its
        // vertical margins, and derives its refresh threshold from that.
        mHeaderHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setPtrHandler(PtrDefaultHandler2 handler) {
        mHandler = handler;
    }

    public void setResistance(float resistance) {
        mResistance = resistance;
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        mRatioToRefresh = ratio;
    }

    public void setDurationToClose(int duration) {
        mDurationToClose = duration;
    }

    public void setDurationToCloseHeader(int duration) {
        mDurationToCloseHeader = duration;
    }

    public void setPullToRefresh(boolean pullToRefresh) {
        mPullToRefresh = pullToRefresh;
    }

    public void setKeepHeaderWhenRefresh(boolean keep) {
        mKeepHeaderWhenRefresh = keep;
    }

    public boolean isRefreshing() {
        return mState == REFRESHING || mState == LOADING;
    }

    /** Ends a refresh or a load-more; the content returns to its place. */
    public void refreshComplete() {
        if (!isRefreshing()) {
            return;
        }
        int done = mState == REFRESHING ? REFRESHED : LOADED;
        mState = IDLE;
        onStateChanged(done, false);
        moveTo(0, mDurationToCloseHeader);
    }

    /** Shows a state in the header; PtrClassicFrameLayout sets its text. */
    protected void onStateChanged(int state, boolean overThreshold) {
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mHeader) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getContent();
        int width = 0, height = 0;
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            width = content.getMeasuredWidth();
            height = content.getMeasuredHeight();
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
        if (mHeader != null) {
            mHeader.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mHeaderHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = getContent();
        if (content != null) {
            content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        }
        if (mHeader != null) {
            mHeader.layout(0, -mHeaderHeight, r - l, 0);
        }
        setOffset(mOffset);
    }

    /** Moves the content by offset (down when positive) and the header along its edge. */
    private void setOffset(float offset) {
        mOffset = offset;
        View content = getContent();
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (mHeader != null) {
            mHeader.setTranslationY(offset >= 0 ? offset : getHeight() + mHeaderHeight + offset);
        }
    }

    private void moveTo(float offset, int duration) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, offset).setDuration(duration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View content = getContent();
        if (content == null || mHandler == null || !isEnabled()) {
            return super.dispatchTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mDragging = false;
                super.dispatchTouchEvent(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mDownY;
                if (!mDragging && mState == IDLE && Math.abs(dy) > mTouchSlop
                        && Math.abs(dy) > Math.abs(event.getX() - mDownX)) {
                    startPull(dy, content, event);
                }
                if (mDragging) {
                    if (mState == PULL_DOWN || mState == PULL_UP) {
                        pull(dy);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mState == PULL_DOWN || mState == PULL_UP) {
                        release();
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private void startPull(float dy, View content, MotionEvent event) {
        if (dy > 0 && (mMode == Mode.REFRESH || mMode == Mode.BOTH)
                && mHandler.checkCanDoRefresh(this, content)) {
            mState = PULL_DOWN;
        } else if (dy < 0 && (mMode == Mode.LOAD_MORE || mMode == Mode.BOTH)
                && mHandler.checkCanDoLoadMore(this, content)) {
            mState = PULL_UP;
        } else {
            return;
        }
        mDragging = true;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // The content loses the gesture from here on.
        MotionEvent cancel = MotionEvent.obtain(event);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    private void pull(float dy) {
        float offset = dy / mResistance;
        setOffset(mState == PULL_DOWN ? Math.max(offset, 0) : Math.min(offset, 0));
        boolean over = Math.abs(mOffset) >= mHeaderHeight * mRatioToRefresh;
        if (over && mPullToRefresh) {
            start();
        } else {
            onStateChanged(mState, over);
        }
    }

    private void release() {
        if (Math.abs(mOffset) >= mHeaderHeight * mRatioToRefresh) {
            start();
        } else {
            mState = IDLE;
            moveTo(0, mDurationToClose);
        }
    }

    private void start() {
        boolean up = mState == PULL_UP;
        mState = up ? LOADING : REFRESHING;
        onStateChanged(mState, true);
        float keep = mKeepHeaderWhenRefresh ? mHeaderHeight : 0;
        moveTo(up ? -keep : keep, mDurationToClose);
        if (up) {
            mHandler.onLoadMoreBegin(this);
        } else {
            mHandler.onRefreshBegin(this);
        }
    }
}
