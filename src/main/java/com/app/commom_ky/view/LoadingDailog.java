/*
 * The dialog is built entirely in its constructor, so its layout, text and cancel rules are set
 * before show. The Builder defaults to showing the message and to not cancelable.
 */
package com.app.commom_ky.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.app.commom_ky.utils.ResourceUtils;

/**
 * A spinner in a small dialog, with the text "ky_loading" under it when the message is shown.
 */
public class LoadingDailog extends Dialog {

    LoadingDailog(Context context, String messageName, boolean showMessage, boolean cancelable) {
        super(context, ResourceUtils.getStyleId("dialog"));
        setContentView(ResourceUtils.getLayoutId("ky_dialog_loading"));
        TextView message = findViewById(ResourceUtils.getViewId("ky_text_loading"));
        if (showMessage) {
            // messageName is a string resource name. An unknown name gives id 0, and setText then
            // throws Resources.NotFoundException.
            message.setText(ResourceUtils.getStringId(messageName));
        } else {
            // GONE, so the hidden text takes no room in the layout.
            message.setVisibility(View.GONE);
        }
        setCancelable(cancelable);
        // An outside touch never closes the dialog, even when setCancelable(true) lets back cancel
        // it.
        setCanceledOnTouchOutside(false);
    }

    public static class Builder {
        private final Context context;
        private boolean isShowMessage = true;
        private boolean isCancelable = false;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setShowMessage(boolean isShowMessage) {
            this.isShowMessage = isShowMessage;
            return this;
        }

        public Builder setCancelable(boolean isCancelable) {
            this.isCancelable = isCancelable;
            return this;
        }

        public LoadingDailog create() {
            return new LoadingDailog(context, "ky_loading", isShowMessage, isCancelable);
        }
    }
}
