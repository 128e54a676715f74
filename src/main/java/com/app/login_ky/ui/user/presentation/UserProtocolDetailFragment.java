/*
 * Shows one protocol text inside the dialog. newInstance stores a type in the arguments, and
 * initView, called from fillViewHolder after inflation, uses that type to pick the text from
 * SDKSetUtils.
 */
package com.app.login_ky.ui.user.presentation;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.commom_ky.base.SupportBaseFragment;
import com.app.commom_ky.holder.HolderHelper;
import com.app.commom_ky.holder.ISupportDialog;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.config.SDKSetUtils;

public class UserProtocolDetailFragment extends SupportBaseFragment {
    View ky_fragment_user_protocol_detail;

    public UserProtocolDetailFragment(ISupportDialog holder) {
        super(holder);
    }

    public static UserProtocolDetailFragment newInstance(ISupportDialog holder,int type) {
        UserProtocolDetailFragment fragment = new UserProtocolDetailFragment(holder);
        Bundle bundle=new Bundle();
        bundle.putInt("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void initView() {
        if(getArguments()!=null){
            // A missing key reads as 0, which takes the else branch like any value other than 1.
            int type=getArguments().getInt("type",0);
            TextView ky_text_content=ky_fragment_user_protocol_detail.findViewById(ResourceUtils.getViewId("ky_text_content"));
            // Type 1 shows the privacy protocol; every other type, including 2, shows the user
            // protocol.
            if(type==1){
                ky_text_content.setText(SDKSetUtils.getUserPrivacyProtocol());
            }else {
                ky_text_content.setText(SDKSetUtils.getUserProtocol());
            }
        }
    }


    @Override
    public void fillViewHolder(ViewGroup viewGroup) {
        ky_fragment_user_protocol_detail = HolderHelper.getInstance().fillViewToDialog(mContext, ResourceUtils.getLayoutId("ky_fragment_user_protocol_detail"));
        viewGroup.addView(ky_fragment_user_protocol_detail);
        initView();
    }
}
