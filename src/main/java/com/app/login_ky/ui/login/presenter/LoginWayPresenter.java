/*
 * Builds the bottom login-method grid from the configured login types and wires its taps to the
 * view. setBottomLoginWay reads the list from SDKSetUtils, picks the column count by its size, may
 * pad it with a filler entry, then builds a LoginWayAdapter whose clicks go to
 * LoginWayView.toLoginType.
 */
package com.app.login_ky.ui.login.presenter;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.commom_ky.base.mvp.BasePresenter;
import com.app.commom_ky.entity.BaseApiResponse;
import com.app.commom_ky.entity.config.SDKConfigBean;
import com.app.commom_ky.holder.SupportLayoutHolder;
import com.app.commom_ky.http.contract.HttpInterfaceConfig;
import com.app.commom_ky.utils.config.SDKSetUtils;
import com.app.login_ky.ui.login.LoginUpgradeFragment;
import com.app.login_ky.ui.login.adapter.LoginWayAdapter;
import com.app.login_ky.ui.login.view.LoginWayView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部登录方式
 */
public class LoginWayPresenter extends BasePresenter<LoginWayView> {

    public LoginWayPresenter(LoginWayView mView) {
        super(mView);
    }

    public void setBottomLoginWay(SupportLayoutHolder LayoutHolder, Context context, RecyclerView bottomLoginWayRecycler, int pageType) {
        List<SDKConfigBean.SupportLoginBean> supportLoginType = SDKSetUtils.getSupportLoginType();

        // A null config becomes an empty list, so the adapter still gets a list and shows zero
        // items; with zero entries no layout manager is set here.
        if(supportLoginType==null){
            supportLoginType= new ArrayList<>();
        }
        if(supportLoginType.size()!=0){
            // One or two entries use a single column; four or more use two.
            if (supportLoginType.size() == 1) {
                bottomLoginWayRecycler.setLayoutManager(new GridLayoutManager(context, 1));
            } else if (supportLoginType.size() == 2) {
                bottomLoginWayRecycler.setLayoutManager(new GridLayoutManager(context, 1));
            } else if (supportLoginType.size() == 3) {
                // With exactly three types a fourth filler entry fills the two-column grid, e.g.
                // account, google, guest plus "login" gives 2x2; pageType KY_TYPE_LOGIN picks
                // "login", any other page "logout". The entry is appended to the list returned by
                // getSupportLoginType.
                if (pageType==LoginUpgradeFragment.KY_TYPE_LOGIN) {
                    supportLoginType.add(new SDKConfigBean.SupportLoginBean("login",""));
                }else {
                    supportLoginType.add(new SDKConfigBean.SupportLoginBean("logout",""));
                }

                bottomLoginWayRecycler.setLayoutManager(new GridLayoutManager(context, 2));
            } else if (supportLoginType.size() == 4) {
                bottomLoginWayRecycler.setLayoutManager(new GridLayoutManager(context, 2));
            } else {
                bottomLoginWayRecycler.setLayoutManager(new GridLayoutManager(context, 2));
            }
        }


        LoginWayAdapter adapter = new LoginWayAdapter(LayoutHolder, supportLoginType, new LoginWayAdapter.OnLoginWayClickListener() {
            @Override
            public void onLoginWayItemClicked(String type) {
                // The tapped type string is passed on unchanged, so the view receives the filler
                // values "login" and "logout" too.
                getMvpView().toLoginType(type);
            }
        });
        bottomLoginWayRecycler.setAdapter(adapter);
    }


    @Override
    public void onLoadDataSuccess(HttpInterfaceConfig.HttpHelperTag tag, BaseApiResponse response) {

    }
}
