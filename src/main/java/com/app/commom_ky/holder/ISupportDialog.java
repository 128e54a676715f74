package com.app.commom_ky.holder;

/**
 * Host of a stack of SupportLayoutHolder pages.
 */
public interface ISupportDialog {

    /**
     * Closes the whole dialog, whatever page is on top.
     */
    void onDialogDismiss();
}
