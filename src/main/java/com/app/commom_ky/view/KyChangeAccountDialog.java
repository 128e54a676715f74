/*
 * A two-button dialog whose title, body and button labels come from the constructor. Its layout
 * ky_dialog_change_account and its style "dialog" are looked up by name. The texts are put into
 * the views in onCreate, so they are fixed once the dialog is built. The listener can be set or
 * replaced at any time before a click; without one, a click only closes the dialog.
 */
package com.app.commom_ky.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.commom_ky.inter.OnDialogClickListener;
import com.app.commom_ky.utils.ResourceUtils;

/**
 * A confirm dialog. Either button closes it before the listener hears of the choice.
 */
public class KyChangeAccountDialog extends Dialog implements View.OnClickListener {
    private final String title;
    private final String content;
    private final String confirmText;
    private final String cancelText;
    private OnDialogClickListener mListener;

    public KyChangeAccountDialog(Activity context, String title, String content, String confirmText, String cancelText) {
        // An unknown style name gives 0, and the dialog then uses the default dialog theme.
        super(context, ResourceUtils.getStyleId("dialog"));
        this.title = title;
        this.content = content;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId("ky_dialog_change_account"));
        ((TextView) findViewById(ResourceUtils.getViewId("ky_text_title"))).setText(title);
        ((TextView) findViewById(ResourceUtils.getViewId("ky_text_content"))).setText(content);
        TextView confirm = findViewById(ResourceUtils.getViewId("ky_button_confirm"));
        TextView cancel = findViewById(ResourceUtils.getViewId("ky_button_cancel"));
        confirm.setText(confirmText);
        cancel.setText(cancelText);
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Closing first means the dialog is already gone when the listener runs, and it closes
        // even when no listener is set.
        dismiss();
        if (mListener == null) {
            return;
        }
        // Any view other than the confirm button counts as cancel; only the two buttons have this
        // listener.
        if (v.getId() == ResourceUtils.getViewId("ky_button_confirm")) {
            mListener.onConfirm();
        } else {
            mListener.onCancel();
        }
    }
}
