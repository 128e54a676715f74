/*
 * Hosts a tabbed choice of ways to change a password: check the current password, verify by email
 * and, only when a phone is bound, verify by phone. initView fills two lists, page holders and tab
 * titles, in the same order, adds one custom tab per title and shows the first page. It then
 * reaches each tab's internal view by reflection and gives it a click listener whose view tag is
 * the index into the page list, so switching pages goes through show() and not through TabLayout
 * selection events. Back pops this fragment.
 */
package com.app.login_ky.ui.user.presentation.update;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.commom_ky.base.SupportBaseFragment;
import com.app.commom_ky.holder.HolderHelper;
import com.app.commom_ky.holder.ISupportDialog;
import com.app.commom_ky.holder.SupportLayoutHolder;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.login_ky.ui.user.presentation.find.FindUpdatePwdEmailFragment;
import com.app.login_ky.ui.user.presentation.find.FindUpdatePwdPhoneFragment;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 修改密码
 */
public class UpdatePwdFragment extends SupportBaseFragment implements View.OnClickListener {

    View ky_fragment_update_pwd;
    private TabLayout ky_find_pwd_tab_layout;
    /**
     * Page i here matches tab i and mTitleList entry i; the tab click handler relies on that
     * order.
     */
    private List<SupportLayoutHolder> mFragmentList = new ArrayList<>();
    private List<String> mTitleList = new ArrayList<>();

    public UpdatePwdFragment(ISupportDialog mSupportDialog) {
        super(mSupportDialog);
    }

    public static UpdatePwdFragment newInstance(ISupportDialog mSupportDialog, boolean isBindPhone, String auth_token, String phone, String email) {
        UpdatePwdFragment updatePwdFragment = new UpdatePwdFragment(mSupportDialog);
        Bundle args = new Bundle();
        args.putBoolean("isBindPhone", isBindPhone);
        args.putString("auth_token", auth_token);
        args.putString("phone", phone);
        args.putString("email", email);
        updatePwdFragment.setArguments(args);
        return updatePwdFragment;
    }

    public void initView() {
        // Defaults kept when the fragment has no arguments.
        boolean isBindPhone = false;
        String auth_token = "";
        String phone = "";
        String email = "";

        if (getArguments() != null) {
            isBindPhone = getArguments().getBoolean("isBindPhone", false);
            auth_token = getArguments().getString("auth_token", "");
            phone = getArguments().getString("phone", "");
            email = getArguments().getString("email", "");
        }

        ky_fragment_update_pwd.findViewById(ResourceUtils.getViewId("ky_button_back")).setOnClickListener(this);
        TextView mTextTitle = ky_fragment_update_pwd.findViewById(ResourceUtils.getViewId("ky_text_title"));
        mTextTitle.setText(mContext.getString(ResourceUtils.getStringId("ky_user_update_pwd")));

        ky_find_pwd_tab_layout = ky_fragment_update_pwd.findViewById(ResourceUtils.getViewId("ky_find_pwd_tab_layout"));
        // Pages passed to show() are placed inside the pager view from the layout.
        setContainerView(ky_fragment_update_pwd.findViewById(ResourceUtils.getViewId("ky_find_pwd_view_pager")));

        mFragmentList.add(UpdatePwdPwdFragment.newInstance(mSupportDialog));
        mFragmentList.add(FindUpdatePwdEmailFragment.newInstance(mSupportDialog, auth_token, email, "", false));
        mTitleList.add(mContext.getString(ResourceUtils.getStringId("ky_update_pwd_tab_pwd")));
        mTitleList.add(mContext.getString(ResourceUtils.getStringId("ky_find_pwd_tab_email")));

        ky_find_pwd_tab_layout.setTabMode(TabLayout.MODE_FIXED);
        ky_find_pwd_tab_layout.setTabGravity(TabLayout.GRAVITY_FILL);

        addTab(mTitleList.get(0));
        addTab(mTitleList.get(1));

        // Gives two tabs or three; with a bound phone the pages at indexes 0, 1 and 2 are
        // password, email and phone.
        if (isBindPhone) {
            mFragmentList.add(FindUpdatePwdPhoneFragment.newInstance(mSupportDialog, auth_token, phone, email, "", false));
            mTitleList.add(mContext.getString(ResourceUtils.getStringId("ky_find_pwd_tab_phone")));
            addTab(mTitleList.get(2));
        }

        // The password page is shown first, without waiting for a tab click.
        show(mFragmentList.get(0));

        // Hook each tab's internal view so a click switches the shown page
        for (int i = 0; i < ky_find_pwd_tab_layout.getTabCount(); i++) {
            TabLayout.Tab tab = ky_find_pwd_tab_layout.getTabAt(i);
            // A null tab or a null view ends the whole loop with return, so later tabs get no
            // listener.
            if (tab == null) return;
            Class<?> tabClass = tab.getClass();
            Field tabView = null;
            try {
                // Reads TabLayout.Tab's field named "view"; if it is absent or unreadable the
                // exception is printed and that tab gets no listener, while the loop moves on.
                tabView = tabClass.getDeclaredField("view");
                tabView.setAccessible(true);
                final View view = (View) tabView.get(tab);
                if (view == null) return;
                // The tag carries the index; a tap on the third tab reads 2 and shows the phone
                // page.
                view.setTag(i);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (int) view.getTag();
                        show(mFragmentList.get(position));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inflates layout_tab with no parent, writes the title into its text view and uses it as the
     * tab's custom view.
     */
    private void addTab(String title) {
        TabLayout.Tab tab = ky_find_pwd_tab_layout.newTab();
        View tabView = LayoutInflater.from(mContext).inflate(ResourceUtils.getLayoutId("layout_tab"), null);
        TextView chooseIcon = tabView.findViewById(ResourceUtils.getViewId("choose_icon_tab_tv"));
        chooseIcon.setText(title);
        tab.setCustomView(tabView);
        ky_find_pwd_tab_layout.addTab(tab);
    }

    @Override
    public void fillViewHolder(ViewGroup contentView) {
        ky_fragment_update_pwd = HolderHelper.getInstance().fillViewToDialog(mContext, ResourceUtils.getLayoutId("ky_fragment_update_pwd"));
        contentView.addView(ky_fragment_update_pwd);

        // initView runs only after the root is added, because it looks up views inside it.
        initView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getViewId("ky_button_back")) {
            pop();
        }
    }
}
