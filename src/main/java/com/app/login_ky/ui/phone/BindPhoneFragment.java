/*
 * Lets the user bind a phone number from inside a dialog host. fillViewHolder inflates the layout
 * into the host's view group and only then calls initView, which creates the
 * VerifyOperatePresenter and wires the buttons, so every view lookup depends on that order. Clicks
 * send the phone, zone and code text to the presenter, which reports back through
 * onPhoneOperateSuccess: 1 starts a 60-second resend countdown, 2 shows a success hint and closes
 * the whole dialog. The country picker popup writes "+code" into the zone text, and the presenter
 * drops that first character before sending.
 */
package com.app.login_ky.ui.phone;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.commom_ky.base.SupportBaseFragment;
import com.app.commom_ky.holder.HolderHelper;
import com.app.commom_ky.holder.ISupportDialog;
import com.app.commom_ky.utils.NoDoubleClickUtils;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.login_ky.ui.dialog.KyHintActivityDialog;
import com.app.login_ky.ui.phone.adapter.CountryListAdapter;
import com.app.login_ky.ui.phone.presenter.VerifyOperatePresenter;
import com.app.login_ky.ui.phone.view.VerifyOperateView;

import java.util.Arrays;

/**
 * Description: 绑定手机
 */
public class BindPhoneFragment extends SupportBaseFragment implements VerifyOperateView, View.OnClickListener {

    private VerifyOperatePresenter operatePresenter;

    /**
     * Root of the inflated layout, set in fillViewHolder; every findViewById in initView goes
     * through it, so it must be assigned before initView runs.
     */
    View ky_fragment_bind_phone;

    private TextView ky_button_send_code;

    private EditText ky_edit_phone_input, ky_edit_code_input;

    private TextView ky_text_zone_input;

    /**
     * Holds at most one running countdown; startCountDownTimer cancels the previous one before
     * creating a new one, so repeated code requests never leave two timers writing to the button.
     */
    private CountDownTimer timer;

    private FrameLayout ky_layout_phone;

    /**
     * The dialog host is passed to the base class and is reached later as mSupportDialog to close
     * the whole dialog.
     */
    public BindPhoneFragment(ISupportDialog supportDialog) {
        super(supportDialog);
    }

    public static BindPhoneFragment newInstance(ISupportDialog supportDialog) {
        BindPhoneFragment fragment = new BindPhoneFragment(supportDialog);
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public void initView() {
        operatePresenter = new VerifyOperatePresenter(this);
        ky_fragment_bind_phone.findViewById(ResourceUtils.getViewId("ky_button_back")).setOnClickListener(this);
        ky_fragment_bind_phone.findViewById(ResourceUtils.getViewId("ky_button_close")).setOnClickListener(this);

        ky_text_zone_input = ky_fragment_bind_phone.findViewById(ResourceUtils.getViewId("ky_text_zone_input"));

        ky_edit_phone_input = ky_fragment_bind_phone.findViewById(ResourceUtils.getViewId("ky_edit_phone_input"));
        ky_edit_code_input = ky_fragment_bind_phone.findViewById(ResourceUtils.getViewId("ky_edit_code_input"));

        ky_button_send_code = ky_fragment_bind_phone.findViewById(ResourceUtils.getViewId("ky_button_send_code"));

        LinearLayout ky_layout_choose_country = ky_fragment_bind_phone.findViewById(ResourceUtils.getViewId("ky_layout_choose_country"));

        ky_layout_phone = ky_fragment_bind_phone.findViewById(ResourceUtils.getViewId("ky_layout_phone"));

        Button ky_button_confirm = ky_fragment_bind_phone.findViewById(ResourceUtils.getViewId("ky_button_confirm"));
        ky_button_send_code.setOnClickListener(this);
        ky_button_confirm.setOnClickListener(this);
        ky_layout_choose_country.setOnClickListener(this);
    }


    @Override
    public void onPhoneOperateSuccess(int operateType) {
        // Only results 1 (code sent) and 2 (phone bound) are handled; the presenter's other values
        // (4, 5, 6) are ignored by this screen.
        if (operateType == 1) {
            startCountDownTimer();
            showToast(ResourceUtils.getStringId("ky_get_code_success"));
        } else if (operateType == 2) {
            String title = mContext.getString(ResourceUtils.getStringId("ky_upgrade_bind_phone"));
            String content = mContext.getString(ResourceUtils.getStringId("ky_upgrade_bind_phone_success"));
            String tip = mContext.getString(ResourceUtils.getStringId("ky_play_game_continue"));
            // The hint dialog is shown first and the host dialog dismissed right after, so the
            // bind screen closes as the confirmation appears.
            new KyHintActivityDialog(mContext, KyHintActivityDialog.TYPE_BIND_PHONE, title, content, tip).show();
            mSupportDialog.onDialogDismiss();
        }
    }

    private void startCountDownTimer() {
        if (timer != null) {
            timer.cancel();
        }
        // The button turns grey while counting and gets its accent colour back in onFinish.
        ky_button_send_code.setTextColor(ContextCompat.getColor(mContext, ResourceUtils.getColorId("ky_color_7b7b7b")));
        // Counts down 60 000 ms in 1 000 ms steps; onTick shows whole seconds by integer division,
        // e.g. 42 700 ms left gives 42 followed by the localized seconds unit.
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (ky_button_send_code != null) {
                    String text = millisUntilFinished / 1000 + mContext.getString(ResourceUtils.getStringId("ky_unit_second"));
                    ky_button_send_code.setText(text);
                }
            }

            @Override
            public void onFinish() {
                if (ky_button_send_code != null) {
                    ky_button_send_code.setText(mContext.getString(ResourceUtils.getStringId("ky_login_second_code_send")));
                    ky_button_send_code.setTextColor(ContextCompat.getColor(mContext, ResourceUtils.getColorId("ky_color_eec883")));
                }
            }
        };
        timer.start();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceUtils.getViewId("ky_button_back")) {
            pop();
        } else if (id == ResourceUtils.getViewId("ky_button_close")) {
            mSupportDialog.onDialogDismiss();
        } else if (id == ResourceUtils.getViewId("ky_button_send_code")) {
            // Rapid repeat taps are filtered by NoDoubleClickUtils before any request is sent.
            if (!NoDoubleClickUtils.isDoubleClick()) {
                // Type 5 is sent as the code purpose; the presenter rejects an empty phone with a
                // toast and strips the first character of the zone text (the "+" added by the
                // picker).
                operatePresenter.getPhoneVerificationCode(ky_edit_phone_input.getText().toString().trim(), ky_text_zone_input.getText().toString().trim(), 5);
            }
        } else if (id == ResourceUtils.getViewId("ky_button_confirm")) {
            if (!NoDoubleClickUtils.isDoubleClick()) {
                // Binding sends the same phone and zone plus the typed code; the presenter only
                // checks that the code is non-empty before showing a loading view.
                operatePresenter.bindingPhone(ky_edit_phone_input.getText().toString().trim(), ky_text_zone_input.getText().toString().trim(),ky_edit_code_input.getText().toString().trim());
            }
        } else if (id == ResourceUtils.getViewId("ky_layout_choose_country")) {
            if (!NoDoubleClickUtils.isDoubleClick()) {
                alertPopWindow();
            }
        }
    }

    private void alertPopWindow() {
        final PopupWindow popupWindow = new PopupWindow();
        // The width copies the measured width of the phone row so the list lines up under it,
        // which relies on that row having been laid out already.
        popupWindow.setWidth(ky_layout_phone.getMeasuredWidth());
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        View popupContent = LayoutInflater.from(mContext).inflate(ResourceUtils.getLayoutId("ky_pop_country_layout"), null);
        RecyclerView mRecyclerView = popupContent.findViewById(ResourceUtils.getViewId("account_list_recyclerView"));
        // Each entry is "name,code", which CountryListAdapter splits into a display label and the
        // dial code.
        String[] countryCodes = mContext.getResources().getStringArray(ResourceUtils.getArray("Country_Codes"));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(new CountryListAdapter(Arrays.asList(countryCodes), new CountryListAdapter.OnCountryClickListener() {
            @Override
            public void onItemClick(String option) {
                popupWindow.dismiss();
                if (ky_text_zone_input != null) {
                    // The "+" is added back because the presenter removes the zone's first
                    // character, e.g. picking "86" shows "+86" and sends "86".
                    String zone_number = "+" + option;
                    ky_text_zone_input.setText(zone_number);
                }
            }
        }));

        popupWindow.setContentView(popupContent);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(ResourceUtils.getStyleId("popwin_anim"));

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        // On API level 24 the popup is placed by hand: the phone row's window coordinates give x,
        // and y is its top plus its measured height, so the list appears directly below the row;
        // other levels use showAsDropDown with no offset.
        if (Build.VERSION.SDK_INT == 24) {
            int[] location = new int[2];
            ky_layout_phone.getLocationInWindow(location);
            popupWindow.showAtLocation(ky_layout_phone, Gravity.NO_GRAVITY, location[0], location[1] + ky_layout_phone.getMeasuredHeight());
        } else {
            popupWindow.showAsDropDown(ky_layout_phone, 0, 0);
        }
    }

    /**
     * Sizes the content from the dialog width and height dimensions, inflates the layout through
     * HolderHelper, adds it to the host's view group, then calls initView, which needs the root
     * view already assigned.
     */
    @Override
    public void fillViewHolder(ViewGroup viewWorkGroup) {
        int width = mContext.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_dialog_width"));
        int height = mContext.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_dialog_height"));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
        ky_fragment_bind_phone = HolderHelper.getInstance().fillViewToDialog(mContext, ResourceUtils.getLayoutId("ky_fragment_bind_phone"));
        viewWorkGroup.addView(ky_fragment_bind_phone, params);
        initView();
    }

}
