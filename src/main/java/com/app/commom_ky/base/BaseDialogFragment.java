/*
 * Template for DialogFragments. Subclasses supply the layout id, the gravity and, if they wish,
 * the style, width, height and outside-touch cancel. The base applies the style in onCreate,
 * inflates the layout and sizes and positions the window in onCreateView, then gives the root view
 * to initView. show(Activity, ...) replaces any fragment already held under the same tag.
 */
package com.app.commom_ky.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.commom_ky.utils.ResourceUtils;

public abstract class BaseDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it is called in onCreate.
        // The default style id is looked up by name.
        setStyle(DialogFragment.STYLE_NORMAL, getDialogStyle());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // The dialog and its window already exist while the view is inflated, so the window can be
        // sized here.
        initDialog();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View rootView);

    protected int getDialogStyle() {
        return ResourceUtils.getStyleId("normal_style_dialog");
    }

    /**
     * @return gravity
     */
    protected abstract int getGravity();

    protected boolean getCanceledOnTOuchOutSide() {
        return false;
    }

    protected void initDialog() {
        setCanceledOnTouchOutside(getCanceledOnTOuchOutSide());

        Dialog dialog = getDialog();
        Window window = dialog.getWindow();

        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams wl = window.getAttributes();
        // A width or height of 0 means wrap content. Any other value is used as is, so returning
        // MATCH_PARENT (-1) fills the screen edge to edge.
        if (getDialogWidth() == 0) {
            wl.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            wl.width = getDialogWidth();
        }
        if (getDialogHeight() == 0) {
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            wl.height = getDialogHeight();
        }
        wl.gravity = getGravity();
        window.setAttributes(wl);
    }

    protected void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
    }

    protected void setDialogCancelable(boolean cancelable) {
        if (getDialog() != null) {
            getDialog().setCancelable(cancelable);
        }
    }

    protected void setGravity(int gravity) {
        if (getDialog() != null) {
            Dialog dialog = getDialog();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.gravity = gravity;
            window.setAttributes(wl);
        }
    }

    /**
     * 设置dialog宽度
     */
    protected int getDialogWidth() {
        return 0;
    }

    /**
     * 设置dialog高度
     */
    protected int getDialogHeight() {
        return 0;
    }

    public void show(Activity activity, String tagName) {
        show(activity, null, tagName);
    }

    public void show(Activity activity, Bundle arguments, String tagName) {
        // A null activity returns here if the dialog is showing. Otherwise it fails the
        // FragmentActivity check below, so the fragment manager stays null and the method returns
        // without showing.
        if (activity == null) {
            if (isShowing()) {
                return;
            }
        }

        FragmentManager fragmentManager = null;
        if (activity instanceof FragmentActivity) {
            fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        }
        if (fragmentManager == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The old fragment under this tag is removed in the same transaction, so two dialogs with
        // that tag never stack.
        Fragment prev = fragmentManager.findFragmentByTag(tagName);
        if (prev != null) {
            transaction.remove(prev);
        }
        // Arguments are set before show commits the transaction, and null leaves any earlier
        // arguments in place.
        if (arguments != null) {
            setArguments(arguments);
        }
        show(transaction, tagName);
    }

    protected boolean isShowing() {
        boolean isShowing = false;
        if (getDialog() != null) {
            isShowing = getDialog().isShowing();
        }
        return isShowing;
    }
}
