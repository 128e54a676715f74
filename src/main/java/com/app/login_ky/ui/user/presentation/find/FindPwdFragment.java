/*
 * Shows the password-recovery screen reached after the email lookup. It reads the account values
 * from its arguments and builds an email verification page. When a phone is bound it also builds a
 * phone page, and tabs switch between the two. mFragmentList and mTitleList are filled in the same
 * order, so index 0 is the email page and index 1, when present, the phone page, matching the tab
 * indices. fillViewHolder must run first, because it inflates the layout that initView searches.
 */
package com.app.login_ky.ui.user.presentation.find;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.commom_ky.base.SupportBaseFragment;
import com.app.commom_ky.holder.HolderHelper;
import com.app.commom_ky.holder.ISupportDialog;
import com.app.commom_ky.holder.SupportLayoutHolder;
import com.app.commom_ky.utils.ResourceUtils;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/*
* 查找密码
* */

@SuppressLint("UseRequireInsteadOfGet")
public class FindPwdFragment extends SupportBaseFragment implements View.OnClickListener{

    /**
     * Root view inflated in fillViewHolder; it is null until then, and initView looks up every
     * child view from it.
     */
    View ky_fragment_find_pwd;
    /**
     * Child pages in tab order; a tab's index is used directly to pick its page from this list.
     */
    private List<SupportLayoutHolder> mFragmentList = new ArrayList<>();
    private List<String> mTitleList = new ArrayList<>();

    public FindPwdFragment(ISupportDialog supportDialog) {
        super(supportDialog);
    }

    /**
     * The typed email arriving as email_forget is stored under the key "offset", and initView
     * reads it back from that key to hand to both child pages as their offset.
     */
    public static FindPwdFragment newInstance(ISupportDialog supportDialog, boolean isPhoneBind, String auth_token, String
            email, String phone, String email_forget) {
        FindPwdFragment fragment = new FindPwdFragment(supportDialog);
        Bundle args = new Bundle();
        args.putBoolean("isPhoneBind", isPhoneBind);
        args.putString("auth_token", auth_token);
        args.putString("email", email);
        args.putString("phone", phone);
        args.putString("offset", email_forget);
        fragment.setArguments(args);
        return fragment;
    }

    public void initView() {
        String auth_token = "";
        String email = "";
        String phone = "";
        String email_forget = "";
        boolean isPhoneBind = false;
        // When the bundle or a key is missing, each value keeps its default of an empty string or
        // false, so the child pages never receive null from here.
        if (getArguments() != null) {
            isPhoneBind = getArguments().getBoolean("isPhoneBind", false);
            auth_token = getArguments().getString("auth_token", "");
            email = getArguments().getString("email", "");
            phone = getArguments().getString("phone", "");
            email_forget = getArguments().getString("offset", "");
        }

        ky_fragment_find_pwd.findViewById(ResourceUtils.getViewId("ky_button_back")).setOnClickListener(this);

        TabLayout ky_find_pwd_tab_layout = ky_fragment_find_pwd.findViewById(ResourceUtils.getViewId("ky_find_pwd_tab_layout"));
        LinearLayout ky_find_pwd_view_pager = ky_fragment_find_pwd.findViewById(ResourceUtils.getViewId("ky_find_pwd_view_pager"));

        // The linear layout is handed to setContainerView before the first show call below.
        setContainerView(ky_find_pwd_view_pager);

        mFragmentList.add(FindUpdatePwdEmailFragment.newInstance(
                mSupportDialog, auth_token, email, email_forget, true));
        mTitleList.add(mContext.getString(ResourceUtils.getStringId("ky_find_pwd_tab_email")));
        ky_find_pwd_tab_layout.setTabMode(TabLayout.MODE_FIXED);
        ky_find_pwd_tab_layout.setTabGravity(TabLayout.GRAVITY_FILL);
        addTab(ky_find_pwd_tab_layout, mTitleList.get(0));

        // With no bound phone only the email page exists, so the tab bar is hidden and that page
        // is the only one ever shown.
        if (isPhoneBind) {
            mFragmentList.add(FindUpdatePwdPhoneFragment.newInstance(
                    mSupportDialog, auth_token, phone, email, email_forget, true));
            mTitleList.add(mContext.getString(ResourceUtils.getStringId("ky_find_pwd_tab_phone")));
            addTab(ky_find_pwd_tab_layout, mTitleList.get(1));
            ky_find_pwd_tab_layout.setVisibility(View.VISIBLE);
        } else {
            ky_find_pwd_tab_layout.setVisibility(View.GONE);
        }

        //默认显示第一页
        show(mFragmentList.get(0));
        // Tab i is tagged with i and its click shows mFragmentList.get(i); for example, tapping
        // the second tab reads tag 1 and shows the phone page.
        for (int i = 0; i < ky_find_pwd_tab_layout.getTabCount(); i++) {
            TabLayout.Tab tab = ky_find_pwd_tab_layout.getTabAt(i);
            //通过反射拿到Tab内部的view，再给它设置点击事件
            if (tab == null) {
                return;
            }
            // Reflection reads the Tab's declared field named "view" so a click listener can be
            // set on it directly; if the lookup throws, the stack trace is printed and that tab
            // gets no listener.
            Class c = tab.getClass();
            try {
                Field view_f = c.getDeclaredField("view");
                view_f.setAccessible(true);
                View view = (View) view_f.get(tab);
                if (view == null) {
                    return;
                }
                view.setTag(i);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //得到当前的Tab
                        int tag = (int) v.getTag();
                        show(mFragmentList.get(tag));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each tab uses a custom view inflated from layout_tab, with its title written into
     * choose_icon_tab_tv, and is appended after the existing tabs, so call order sets tab order.
     */
    private void addTab(TabLayout tabLayout, String text) {
        TabLayout.Tab tab = tabLayout.newTab();
        @SuppressLint("InflateParams") View view = LayoutInflater.from(mContext).inflate(
                ResourceUtils.getLayoutId("layout_tab"), null);
        TextView ky_tab_name = view.findViewById(ResourceUtils.getViewId("choose_icon_tab_tv"));
        ky_tab_name.setText(text);
        tab.setCustomView(view);
        tabLayout.addTab(tab);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener; it pops this page off the
        // dialog's stack.
        if (v.getId() == ResourceUtils.getViewId("ky_button_back")) {
            pop();
        }
    }


    @Override
    public void fillViewHolder(ViewGroup mContainerView) {
        // Width and height come from dimension resources, so this page is added at a fixed dialog
        // size rather than wrapping its content.
        int width = mContext.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_dialog_width"));
        int height = mContext.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_dialog_height"));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        ky_fragment_find_pwd = HolderHelper.getInstance().fillViewToDialog(
                mContext, ResourceUtils.getLayoutId("ky_fragment_find_pwd"));
        mContainerView.addView(ky_fragment_find_pwd, layoutParams);
        // initView runs only after the view is inflated and added, since it looks up children
        // inside ky_fragment_find_pwd.
        initView();
    }
}
