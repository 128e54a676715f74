/*
 * Displays a citation code made elsewhere and lets the user copy it, save a snapshot of the
 * screen, go back or close the dialog. newInstance stores the code in a static field, and initView
 * later writes that field into the text view, so the page shows whatever the most recent
 * newInstance call set. fillViewHolder must run before any click arrives, because onClick reads
 * views that initView assigns. Saving captures the view as a bitmap on the UI thread, then writes
 * it to storage on a separate thread once write permission is held.
 */
package com.app.login_ky.ui.login;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.commom_ky.base.SupportBaseFragment;
import com.app.commom_ky.holder.HolderHelper;
import com.app.commom_ky.holder.ISupportDialog;
import com.app.commom_ky.utils.BitmapUtils;
import com.app.commom_ky.utils.NoDoubleClickUtils;
import com.app.commom_ky.utils.PermissionUtils;
import com.app.commom_ky.utils.ResourceUtils;

public class CitationResFragment  extends SupportBaseFragment implements View.OnClickListener{
    /**
     * Shared by all instances, it is set in newInstance and read only in initView.
     */
    private static String citation;
    private View ky_fragment_citation;
    private ImageView ky_button_back;
    private TextView tx_citation_code;
    private Button ky_button_copy,ky_button_remake,ky_button_save;
    public CitationResFragment(ISupportDialog supportDialog) {
        super(supportDialog);
    }
    public static CitationResFragment newInstance(ISupportDialog supportDialog,String citationCode) {
        CitationResFragment citationResFragment = new CitationResFragment(supportDialog);
        citationResFragment.setArguments(new Bundle());
        citation = citationCode;
        return citationResFragment;
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceUtils.getViewId("delete_bt")) {
            if (!NoDoubleClickUtils.isDoubleClick()) {
                mSupportDialog.onDialogDismiss();
            }
        } else if (id == ResourceUtils.getViewId("ky_button_back")) {
            pop();
        }else if(id == ResourceUtils.getViewId("ky_button_copy")){
            String code = tx_citation_code.getText().toString();
            setClipboard(code);
        }else if(id == ResourceUtils.getViewId("ky_button_remake")){
            pop();
        }else if(id == ResourceUtils.getViewId("ky_button_save")){
            // The bitmap is captured before the permission check, so the snapshot shows the screen
            // as it was at the tap even if a permission prompt then appears.
            Bitmap screenBm = getScreenBm(ky_fragment_citation);
            PermissionUtils.checkAndRequestPermission(mContext,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, 1001,
                    new PermissionUtils.PermissionRequestSuccessCallBack() {
                        @Override
                        public void onHasPermission() {
                            // The write runs on a new thread, and the toast and dismiss below run
                            // at once without waiting for it to finish.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    BitmapUtils.saveToSD(mContext,screenBm);
                                }
                            }).start();
                            showToast("保存済み");
                            mSupportDialog.onDialogDismiss();
                        }
                    });
        }
    }

    private Bitmap getScreenBm(View view) {
        // Destroying the old cache first makes buildDrawingCache render the current contents.
        // Copying the result into an immutable ARGB_8888 bitmap keeps it valid after the drawing
        // cache is later reused or cleared.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        return view.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
    }

    private void setClipboard(String citationCode) {
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
        ClipData clipData = ClipData.newPlainText("Label", citationCode);
        // 把数据集设置（复制）到剪贴板
        cm.setPrimaryClip(clipData);
        // This toast takes a string resource id, whereas the save path passes literal text.
        showToast(ResourceUtils.getStringId("ky_citation_copy_success"));
    }
    @Override
    public void fillViewHolder(ViewGroup container) {
        int dialogWidth = mContext.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_dialog_width"));
        int dialogHeight = mContext.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_dialog_height"));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(dialogWidth, dialogHeight);
        ky_fragment_citation = HolderHelper.getInstance().fillViewToDialog(mContext,ResourceUtils.getLayoutId("ky_fragment_citation_res") );
        container.addView(ky_fragment_citation,layoutParams);
        initView();
    }

    private void initView() {
        ky_fragment_citation.findViewById(ResourceUtils.getViewId("delete_bt")).setOnClickListener(this);
        ky_button_back = ky_fragment_citation.findViewById(ResourceUtils.getViewId("ky_button_back"));
        ky_button_back.setOnClickListener(this);
        tx_citation_code = ky_fragment_citation.findViewById(ResourceUtils.getViewId("tx_citation_code"));
        ky_button_copy = ky_fragment_citation.findViewById(ResourceUtils.getViewId("ky_button_copy"));
        ky_button_copy.setOnClickListener(this);
        ky_button_remake = ky_fragment_citation.findViewById(ResourceUtils.getViewId("ky_button_remake"));
        ky_button_remake.setOnClickListener(this);
        ky_button_save = ky_fragment_citation.findViewById(ResourceUtils.getViewId("ky_button_save"));
        ky_button_save.setOnClickListener(this);
        // The code is filled in last, after every view has been found.
        tx_citation_code.setText(citation);
    }
}
