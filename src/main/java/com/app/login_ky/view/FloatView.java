/*
 * A FrameLayout holding the ball image and a red dot in its top end corner, which positions itself
 * inside its parent. Placement happens once, at the first layout after the parent has a width: it
 * reads the saved side and height share, snaps to that edge and schedules the half-hide. A touch
 * cancels the half-hide and pulls the ball back to its edge. A touch that moves past the touch
 * slop drags the ball inside the parent; one that does not counts as a click. Release and cancel
 * both schedule mHalfHide again.
 */
package com.app.login_ky.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.app.commom_ky.utils.DisplayUtil;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.config.SDKSetUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The SDK ball over the game. It can be dragged, sticks to the nearer side edge when let go and
 * slides half off that edge when left alone. Its side and height are kept in
 * SDKSetUtils.saveFloatBallPosition as {"left":true,"y":0.3} (y as a share of the free height).
 */
public class FloatView extends FrameLayout {

    /**
     * Milliseconds before the ball slides half off, counted from placement, from spread or from
     * the end of a touch.
     */
    private static final long HALF_HIDE_DELAY = 3000;
    /**
     * Length of each slide animation, in milliseconds.
     */
    private static final long SLIDE_DURATION = 200;

    public interface OnFloatBallClickListener {
        void onFloatBallClicked();
    }

    private final OnFloatBallClickListener mListener;
    private final ImageView mRedDot;
    private final int mTouchSlop;
    /**
     * Set at the first layout with a measured parent; spread does nothing before that, since edgeX
     * needs the widths of both the parent and the ball.
     */
    private boolean mPlaced;
    /**
     * Side the ball sticks to: left by default, replaced by the saved side and again on each drag
     * release.
     */
    private boolean mAtLeft = true;
    private boolean mDragging;
    /**
     * Screen coordinates at ACTION_DOWN. Raw values are used because the view moves under the
     * finger, so coordinates relative to the view would drift during a drag.
     */
    private float mDownRawX;
    private float mDownRawY;
    /**
     * The ball's x and y in the parent at ACTION_DOWN; the raw deltas are added to these.
     */
    private float mDownX;
    private float mDownY;

    private final Runnable mHalfHide = new Runnable() {
        @Override
        public void run() {
            View parent = (View) getParent();
            if (parent != null) {
                // Example: with the ball 120 px wide and the parent 1080 px wide, left gives x -60
                // and right gives 1020, so half the ball stays on screen.
                float x = mAtLeft ? -getWidth() / 2f : parent.getWidth() - getWidth() / 2f;
                animate().x(x).setDuration(SLIDE_DURATION).start();
            }
        }
    };

    public FloatView(Context context, OnFloatBallClickListener listener) {
        super(context);
        mListener = listener;
        // Movement below this distance counts as a tap, not a drag.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        ImageView ball = new ImageView(context);
        ball.setImageResource(ResourceUtils.getMipmapId("ky_float_ball"));
        addView(ball, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRedDot = new ImageView(context);
        mRedDot.setImageResource(ResourceUtils.getMipmapId("ky_float_ball_red_dot"));
        mRedDot.setVisibility(GONE);
        int dotSize = DisplayUtil.dip2px(context, 10);
        // A 10 dp dot in the top end corner, hidden until setRedDotVisible(true).
        addView(mRedDot, new LayoutParams(dotSize, dotSize, Gravity.TOP | Gravity.END));
    }

    public void setRedDotVisible(boolean visible) {
        mRedDot.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Brings the ball fully back to its edge; it slides half off again after a while.
     */
    public void spread() {
        View parent = (View) getParent();
        if (parent == null || !mPlaced) {
            return;
        }
        // Removing the pending half-hide first keeps an older timer from sliding the ball off
        // before the new delay ends.
        removeCallbacks(mHalfHide);
        animate().x(edgeX(parent)).setDuration(SLIDE_DURATION).start();
        postDelayed(mHalfHide, HALF_HIDE_DELAY);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View parent = (View) getParent();
        // A width above 0 means the parent has been measured; placing the ball earlier would work
        // with zero sizes.
        if (!mPlaced && parent != null && parent.getWidth() > 0) {
            mPlaced = true;
            // Share of the free height used when nothing is saved.
            float y = 0.3f;
            String json = SDKSetUtils.getFloatBallPosition();
            if (!TextUtils.isEmpty(json)) {
                JsonObject position = JsonParser.parseString(json).getAsJsonObject();
                mAtLeft = position.get("left").getAsBoolean();
                y = position.get("y").getAsFloat();
            }
            setX(edgeX(parent));
            // Example: parent 2000 px high, ball 120 px, saved y 0.3 gives 0.3 × 1880 = 564.
            setY(y * (parent.getHeight() - getHeight()));
            postDelayed(mHalfHide, HALF_HIDE_DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending half-hide so it does not run after the view has left the window.
        removeCallbacks(mHalfHide);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View parent = (View) getParent();
        if (parent == null) {
            // Without a parent there are no bounds to move within; returning false leaves the
            // event unhandled.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(mHalfHide);
                // Stops any slide in progress and puts the ball fully against its edge, so the
                // drag starts from where the ball is visible.
                animate().cancel();
                setX(edgeX(parent));
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                mDownX = getX();
                mDownY = getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownRawX;
                float dy = event.getRawY() - mDownRawY;
                // Example with a slop of 24: dx 10 and dy 20 give 22.4, still a tap; dx 20 and dy
                // 20 give 28.3 and start a drag, which then lasts for the rest of the gesture.
                if (!mDragging && Math.hypot(dx, dy) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    // Clamped to the parent on both axes, so the ball cannot be dragged out of
                    // view.
                    setX(Math.max(0, Math.min(mDownX + dx, parent.getWidth() - getWidth())));
                    setY(Math.max(0, Math.min(mDownY + dy, parent.getHeight() - getHeight())));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    // The side is chosen by the ball's centre against the parent's centre.
                    // Example: parent 1080 px, ball 120 px at x 500 gives a centre of 560, which
                    // is not below 540, so the ball sticks right.
                    mAtLeft = getX() + getWidth() / 2f < parent.getWidth() / 2f;
                    animate().x(edgeX(parent)).setDuration(SLIDE_DURATION).start();
                    JsonObject position = new JsonObject();
                    position.addProperty("left", mAtLeft);
                    int freeHeight = parent.getHeight() - getHeight();
                    // Saved as a share of the free height so it maps onto parents of other
                    // heights; a free height of 0 or less saves 0 and avoids dividing by zero.
                    // Example: 564 / 1880 = 0.3.
                    position.addProperty("y", freeHeight > 0 ? getY() / freeHeight : 0);
                    SDKSetUtils.saveFloatBallPosition(position.toString());
                } else if (mListener != null) {
                    mListener.onFloatBallClicked();
                }
                postDelayed(mHalfHide, HALF_HIDE_DELAY);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture saves nothing and clicks nothing; it only schedules the
                // half-hide again.
                postDelayed(mHalfHide, HALF_HIDE_DELAY);
                break;
        }
        // Returning true keeps the move and up events of this gesture coming to this view.
        return true;
    }

    /**
     * The x that puts the whole ball inside the parent, against its current side.
     */
    private float edgeX(View parent) {
        return mAtLeft ? 0 : parent.getWidth() - getWidth();
    }
}
