/*
 * Hosts the two protocol texts as tabs in the dialog. initView registers the pager view as the
 * container and builds two UserProtocolDetailFragment instances, privacy as type 1 and service as
 * type 2, each with a title. It shows the first one. It then uses reflection on each TabLayout.Tab
 * to attach a click listener that calls show() with the fragment at that tab's index.
 * mFragmentList and mTitleList hold their items in the same order, so each index pairs a tab title
 * with its fragment.
 */
package com.app.login_ky.ui.user.presentation;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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

public class UserProtocolFragment extends SupportBaseFragment implements View.OnClickListener {
    /**
     * Root of the inflated ky_fragment_update_pwd layout, which this screen uses for its tabs.
     */
    View ky_fragment_update_pwd;
    /**
     * Fragments in tab order; the fragment at index i is shown when tab i is clicked.
     */
    private List<SupportLayoutHolder> mFragmentList = new ArrayList<>();
    private List<String> mTitleList = new ArrayList<>();

    public UserProtocolFragment(ISupportDialog holder) {
        super(holder);
    }

    public static UserProtocolFragment newInstance(ISupportDialog holder) {
        UserProtocolFragment fragment = new UserProtocolFragment(holder);
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public void initView() {
        ky_fragment_update_pwd.findViewById(ResourceUtils.getViewId("ky_button_back")).setOnClickListener(this);

        ((TextView) ky_fragment_update_pwd.findViewById(ResourceUtils.getViewId("ky_text_title"))).
                setText(mContext.getString(ResourceUtils.getStringId("ky_user_protocol_see")));
        // 绑定标签和内容容器
        TabLayout mTabLayout = ky_fragment_update_pwd.findViewById(ResourceUtils.getViewId("ky_find_pwd_tab_layout"));
        // Registers the pager view as the container; this happens before the first show() call.
        setContainerView(ky_fragment_update_pwd.findViewById(ResourceUtils.getViewId("ky_find_pwd_view_pager")));
        // Type 1 gives the privacy text and type 2 gives the user protocol text, so this order
        // must match the titles added below.
        mFragmentList.add(UserProtocolDetailFragment.newInstance(mSupportDialog, 1));
        mFragmentList.add(UserProtocolDetailFragment.newInstance(mSupportDialog, 2));
        mTitleList.add(mContext.getString(ResourceUtils.getStringId("ky_user_protocol_person")));
        mTitleList.add(mContext.getString(ResourceUtils.getStringId("ky_user_protocol_service")));
        //设置tab模式
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        //添加tab选项卡
        TabLayout.Tab tab1 = mTabLayout.newTab();
        TabLayout.Tab tab2 = mTabLayout.newTab();
        mTabLayout.addTab(tab1.setText(mTitleList.get(0)));
        mTabLayout.addTab(tab2.setText(mTitleList.get(1)));
        // The first tab's fragment is shown at once, before any tab has been clicked.
        show(mFragmentList.get(0));
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            // A null tab or tab view returns from initView entirely, so later tabs get no
            // listener.
            if(tab==null)return;
            // Reads the tab's non-public view field by reflection, so that a plain click listener
            // can be set on the tab's view.
            Class<?> c = tab.getClass();
            Field field;
            try {
                field = c.getDeclaredField("view");
                field.setAccessible(true);
                final View view = (View) field.get(tab);
                if(view==null)return;
                // The index is stored as a tag and read back in the listener to choose the
                // fragment.
                view.setTag(i);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (int) view.getTag();
                        // Only positions 0 and 1 are handled, one for each of the two tabs added
                        // above.
                        if(position==0){
                            show(mFragmentList.get(0));
                        }else if(1 == position){
                            show(mFragmentList.get(1));
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceUtils.getViewId("ky_button_back")) {
            pop();
        }
    }

    @Override
    public void fillViewHolder(ViewGroup viewGroup) {
        ky_fragment_update_pwd = HolderHelper.getInstance().fillViewToDialog(mContext, ResourceUtils.getLayoutId("ky_fragment_update_pwd"));
        viewGroup.addView(ky_fragment_update_pwd);
        initView();
    }
}
