/*
 * Builds the feedback submission screen inside a support dialog. fillViewHolder inflates the
 * layout into the given parent and then calls initView, which wires the buttons, creates a
 * CustomPresenter and asks it for the question-type list. The presenter answers through the
 * CustomView callbacks: OnTypeListDone stores the types and preselects the first, and onSubmitDone
 * shows a toast and opens the feedback check screen. Tapping the type field opens a popup list
 * built from the stored types, and picking one updates selectedType. The submit button sends
 * selectedType with the trimmed title, description and contact text to the presenter.
 */
package com.app.login_ky.ui.custom;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.commom_ky.base.SupportBaseFragment;
import com.app.commom_ky.holder.HolderHelper;
import com.app.commom_ky.holder.ISupportDialog;
import com.app.commom_ky.utils.NoDoubleClickUtils;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.login_ky.bean.CheckFeedBackBean;
import com.app.login_ky.bean.FeedBackDetail;
import com.app.login_ky.bean.QuestionType;
import com.app.login_ky.ui.custom.adapter.FeedTypeListAdapter;
import com.app.login_ky.ui.custom.presenter.CustomPresenter;
import com.app.login_ky.ui.custom.view.CustomView;

import java.util.List;

public class SubmitFeedBackFragment extends SupportBaseFragment implements View.OnClickListener,CustomView {
    /**
     * Dialog host, also handed to the base class. It is kept so the close button can call
     * onDialogDismiss and so CheckFeedBackFragment can be created on the same host.
     */
    ISupportDialog mSupportDialog;

    public SubmitFeedBackFragment(ISupportDialog dialog) {
        super(dialog);
        mSupportDialog = dialog;
    }

    public static SubmitFeedBackFragment newInstance(ISupportDialog dialog) {
        return new SubmitFeedBackFragment(dialog);
    }
    private EditText mTitleEt;
    private EditText mDescEt;
    private EditText mContactEt;
    private ImageView mDropDownIv;
    private FrameLayout mQuestionTypeFl;
    private TextView mQuestionTypeTv;
    private TextView textUserId;
    private TextView textCheckFb;
    /**
     * Id of the chosen question type, sent on submit. It stays null until OnTypeListDone receives
     * a non-empty list or the user picks a type from the popup.
     */
    private String selectedType;
    /**
     * Types from the presenter, reused each time the popup opens. If this is still null,
     * FeedTypeListAdapter falls back to an empty list and the popup shows no rows.
     */
    private List<QuestionType> typeLists;
    private CustomPresenter mCustomPresenter;
    /**
     * Needs ky_submit_feedback_fragment to be inflated first, which is why fillViewHolder calls it
     * last. Every lookup below runs against that root view.
     */
    public void initView() {
        ky_submit_feedback_fragment.findViewById(ResourceUtils.getViewId("back_ib")).setOnClickListener(this);
        ky_submit_feedback_fragment.findViewById(ResourceUtils.getViewId("delete_bt")).setOnClickListener(this);
        ky_submit_feedback_fragment.findViewById(ResourceUtils.getViewId("submit_bt")).setOnClickListener(this);

        textUserId = ky_submit_feedback_fragment.findViewById(ResourceUtils.getViewId("feedback_fragment_text_userId"));
        mTitleEt = ky_submit_feedback_fragment.findViewById(ResourceUtils.getViewId("title_feed_back_et"));
        mDescEt = ky_submit_feedback_fragment.findViewById(ResourceUtils.getViewId("desc_feed_back_tv"));
        mContactEt = ky_submit_feedback_fragment.findViewById(ResourceUtils.getViewId("contact_feed_back_et"));
        mQuestionTypeFl = ky_submit_feedback_fragment.findViewById(ResourceUtils.getViewId("question_type_fl"));
        mQuestionTypeTv = ky_submit_feedback_fragment.findViewById(ResourceUtils.getViewId("question_type_tv"));
        mDropDownIv = ky_submit_feedback_fragment.findViewById(ResourceUtils.getViewId("drop_down_iv"));
        textCheckFb = ky_submit_feedback_fragment.findViewById(ResourceUtils.getViewId("feedback_fragment_text_check_fb"));

        textCheckFb.setOnClickListener(this);
        mQuestionTypeFl.setOnClickListener(this);
        mCustomPresenter = new CustomPresenter(this);
        // Requests the type list; the result is delivered to the OnTypeListDone callback of
        // CustomView.
        mCustomPresenter.getFeedBackTypeList();
        // With no logged-in user, the id label is set to an empty string.
        if (UserInfoOperateUtil.getLoginUserInfo()!=null){
            textUserId.setText( UserInfoOperateUtil.getLoginUserInfo().getUser_id());
        }else {
            textUserId.setText("");
        }

    }

    @Override
    public void OnTypeListDone(List<QuestionType> lists) {
        typeLists = lists;
        // A null or empty list leaves the label and selectedType as they were. Otherwise the first
        // entry becomes the default: for types [A, B], A is shown and A's id is submitted until
        // the user picks B.
        if (lists != null && lists.size() > 0) {
            mQuestionTypeTv.setText(lists.get(0).getName());
            selectedType = lists.get(0).getId();
        }
    }

    @Override
    public void onSubmitDone() {
        // After a successful post, the user is taken to the feedback list screen on the same
        // dialog host.
        showToast(ResourceUtils.getStringId("ky_submit_feedback_success"));
        start(CheckFeedBackFragment.newInstance(mSupportDialog));
    }

    @Override
    public void onCheckListDone(List<CheckFeedBackBean.ItemsBean> items) {

    }

    @Override
    public void onFeedDetailDone(FeedBackDetail detail) {

    }

    private void alertPopWindow() {

        PopupWindow popupWindow = new PopupWindow();

        // The popup takes the type field's measured width, so the field must already be laid out
        // when it is tapped.
        popupWindow.setWidth(mQuestionTypeFl.getMeasuredWidth());
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        View contentView = LayoutInflater.from(mContext).inflate(ResourceUtils.getLayoutId("ky_pop_account_layout"), null);

        RecyclerView recyclerView = contentView.findViewById(ResourceUtils.getViewId("account_list_recyclerView"));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(new FeedTypeListAdapter(typeLists, new FeedTypeListAdapter.OnQuestionTypeClickListener() {
            @Override
            public void onQuestionTypeClicked(QuestionType items) {
                mQuestionTypeTv.setText(items.getName());
                selectedType = items.getId();
                popupWindow.dismiss();
            }
        }));
        popupWindow.setContentView(contentView);
        // A background drawable, together with focusable and outside-touchable, lets a tap outside
        // the list close the popup and fire the dismiss listener.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(ResourceUtils.getStyleId("popwin_anim"));
        // The drop-down arrow is hidden while the list is open. It is shown again in onDismiss,
        // whether the popup closes by a selection or by an outside touch.
        mDropDownIv.setVisibility(View.GONE);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mDropDownIv.setVisibility(View.VISIBLE);
            }
        });
        // On API 24 the popup is placed at the anchor's window location instead of as a drop-down
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            int[] location = new int[2];
            mQuestionTypeFl.getLocationInWindow(location);
            popupWindow.showAtLocation(mQuestionTypeFl, Gravity.NO_GRAVITY, location[0], location[1]);
        } else {
            // A y offset of minus the field's height puts the popup's top on the field's top
            // instead of below it. For a 48px field the offset is -48, so the list covers the
            // field.
            popupWindow.showAsDropDown(mQuestionTypeFl, 0, -mQuestionTypeFl.getMeasuredHeight());
        }
    }

    /**
     * Root view of the inflated layout. fillViewHolder sets it, and initView uses it for all view
     * lookups.
     */
    View ky_submit_feedback_fragment;

    /**
     * Ids are looked up by name through ResourceUtils and compared with the clicked view. The back
     * button pops this fragment, while the close button dismisses the whole dialog.
     */
    public void onClick(View view) {
        if (view.getId() == ResourceUtils.getViewId("back_ib")) {
            pop();
        }else if (view.getId() == ResourceUtils.getViewId("delete_bt")) {
            mSupportDialog.onDialogDismiss();
        }
        else if (view.getId() == ResourceUtils.getViewId("submit_bt")) {
            // A tap that NoDoubleClickUtils reports as a double click is ignored.
            if (!NoDoubleClickUtils.isDoubleClick()) {

                String title = mTitleEt.getText().toString().trim();
                String desc = mDescEt.getText().toString().trim();
                String contact = mContactEt.getText().toString().trim();

                // Values go to the presenter trimmed but otherwise unchecked, so empty strings and
                // a null selectedType are passed unchanged.
                mCustomPresenter.postFeedback(selectedType,title,desc,contact);
            }

        }else if (view.getId() == ResourceUtils.getViewId("question_type_fl")) {
            alertPopWindow();
        }else if (view.getId() == ResourceUtils.getViewId("feedback_fragment_text_check_fb")) {
            start(CheckFeedBackFragment.newInstance(mSupportDialog));

        }
    }


    /**
     * Sizes the content from the ky_dialog_width and ky_dialog_height_kefu dimensions, adds it to
     * the parent, then runs initView. Calling initView before this point would find no root view.
     */
    public void fillViewHolder(ViewGroup parent) {
        int width = mContext.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_dialog_width"));
        int height = mContext.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_dialog_height_kefu"));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
        ky_submit_feedback_fragment = HolderHelper.getInstance().fillViewToDialog(mContext, ResourceUtils.getLayoutId("ky_submit_feedback_fragment"));
        parent.addView(ky_submit_feedback_fragment, params);
        initView();
    }
}
