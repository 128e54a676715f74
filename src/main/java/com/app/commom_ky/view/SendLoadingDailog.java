/*
 * The loading dialog with a fixed different message. It has its own Builder with the same
 * defaults, message shown and not cancelable, because the parent Builder's create always makes a
 * plain LoadingDailog.
 */
package com.app.commom_ky.view;

import android.content.Context;

/**
 * The loading dialog shown while a purchase is delivered, with the text "ky_send_loading".
 */
public class SendLoadingDailog extends LoadingDailog {

    SendLoadingDailog(Context context, boolean showMessage, boolean cancelable) {
        // Only the message name differs; layout, style and outside-touch rule come from the parent
        // constructor.
        super(context, "ky_send_loading", showMessage, cancelable);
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

        public SendLoadingDailog create() {
            return new SendLoadingDailog(context, isShowMessage, isCancelable);
        }
    }
}
