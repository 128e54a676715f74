package com.app.login_ky.utils;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.commom_ky.utils.DisplayUtil;
import com.app.commom_ky.utils.FloatNoDisplayUtil;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.login_ky.view.FloatView;

/**
 * Shows the float ball inside the current activity's content view, except on the activities
 * FloatNoDisplayUtil lists. One ball exists at a time; showing it over another activity moves it
 * there. A click opens the user center and is then reported to the listener given with the last
 * showFloatView.
 */
public class FloatUtil {

    private static FloatUtil instance;
    private FloatView mFloatView;
    private FloatView.OnFloatBallClickListener mListener;

    public static FloatUtil getInstance() {
        if (instance == null) {
            instance = new FloatUtil();
        }
        return instance;
    }

    public void showFloatView(Context context, FloatView.OnFloatBallClickListener listener) {
        mListener = listener;
        showFloatView(context);
    }

    /**
     * The red dot follows UserInfoOperateUtil.isIsHasNewMsg() each time the ball is shown.
     */
    public void showFloatView(Context context) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()
                || FloatNoDisplayUtil.getInstance().isNoDisplayActivity((Activity) context)) {
            return;
        }
        Activity activity = (Activity) context;
        if (mFloatView != null && mFloatView.getContext() != activity) {
            hideFloatView(activity);
        }
        if (mFloatView == null) {
            mFloatView = new FloatView(activity, new FloatView.OnFloatBallClickListener() {
                @Override
                public void onFloatBallClicked() {
                    LaunchUtils.getInstance().startUserCenter();
                    if (mListener != null) {
                        mListener.onFloatBallClicked();
                    }
                }
            });
            int size = DisplayUtil.dip2px(activity, 48);
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(mFloatView, new FrameLayout.LayoutParams(size, size));
        }
        mFloatView.setRedDotVisible(UserInfoOperateUtil.isIsHasNewMsg());
        mFloatView.spread();
    }

    /**
     * Removes the ball from whichever activity holds it.
     */
    public void hideFloatView(Context context) {
        if (mFloatView != null) {
            ViewGroup parent = (ViewGroup) mFloatView.getParent();
            if (parent != null) {
                parent.removeView(mFloatView);
            }
            mFloatView = null;
        }
    }

    /**
     * 点击游戏窗体时，让浮窗完全展开
     */
    public void spreadFloatView() {
        if (mFloatView != null) {
            mFloatView.spread();
        }
    }
}
