/*
 * Base class for SupportDialog windows that also act as an MVP BaseView, offering a reused loading
 * spinner, toasts and keyboard hiding on outside taps. show() sets the static showDialog flag and
 * calls SDKDanaClient.activation_login. onDismissDialog clears that flag, and because it is static
 * it is shared by every instance.
 */
package com.app.commom_ky.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.app.commom_ky.base.mvp.BaseView;
import com.app.commom_ky.dana.SDKDanaClient;
import com.app.commom_ky.holder.SupportDialog;
import com.app.commom_ky.utils.ToastUtils;
import com.app.commom_ky.view.LoadingDailog;

public class BaseDialog extends SupportDialog implements BaseView {
    Activity context;
    private LoadingDailog mLoadingDialog;
    public static boolean showDialog;

    public BaseDialog(Activity context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onDismissDialog() {
        showDialog = false;
    }

    @Override
    public void showLoadingView() {
        // The spinner is built once and then reused, because dismissLoadView does not clear the
        // reference.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDailog.Builder(context)
                    .setShowMessage(false)
                    .setCancelable(true)
                    .create();
            mLoadingDialog.show();
        } else {
            mLoadingDialog.show();
        }
    }

    @Override
    public void dismissLoadView() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void loadDataFail(String msg) {
        this.showToast(msg);
    }

    public void showToast(int resId){
        ToastUtils.showShortToast(context, context.getString(resId));
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showShortToast(context, message);
    }

    /**
     * 按下时若点击处在当前输入框之外，则隐藏软键盘
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN checks the focused view; other actions go to the window first and fall
        // back to onTouchEvent if the window does not consume them.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }

        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * 判断点击处坐标是否是EditText主动隐藏输入法
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        //判断得到的焦点控件是否包含EditText
        if ((v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Edges count as outside. With left 100 and width 200, x values of 100 or 300 return
            // true and hide the keyboard, while x 150 with y inside returns false.
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    @Override
    public void show() {
        super.show();

        showDialog = true;

        SDKDanaClient.activation_login();
    }
}
