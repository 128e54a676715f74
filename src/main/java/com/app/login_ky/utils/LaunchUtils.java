/*
 * Opens the login module's screens on whichever activity is on top of ActivityStack. When no
 * activity is on top nothing is shown; startUserCenter and startBindPhoneHint then log an error.
 */
package com.app.login_ky.utils;

import android.app.Activity;

import com.app.commom_ky.entity.user.LoginInfoBean;
import com.app.commom_ky.utils.ActivityStack;
import com.app.commom_ky.utils.KyLog;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.login_ky.ui.LoginHomeActivity;
import com.app.login_ky.ui.user.UserCenterActivity;

public class LaunchUtils {
    /**
     * Created on the first getInstance call and returned by every later one.
     */
    public static LaunchUtils instance;

    public  static  LaunchUtils getInstance(){
        if(instance==null){
            instance=new LaunchUtils();
        }
        return instance;
    }

    /*
    * 启动用户个人中心界面
    * */
    public void startUserCenter(){
        Activity topActivity = ActivityStack.getTopActivity();
        LoginInfoBean loginUserInfo = UserInfoOperateUtil.getLoginUserInfo();
        if(topActivity!=null&&loginUserInfo!=null){
            // Users whose login info has upgraded equal to 0 get the account-upgrade screen, and
            // any other value opens the user center. A missing top activity or missing login info
            // only logs an error.
            if(loginUserInfo.getUpgraded()==0){
                new LoginHomeActivity(topActivity,LoginHomeActivity.KY_START_ACCOUNT_UPGRADE_CODE).show();
            }else{
                new UserCenterActivity(topActivity).show();
            }
        }else{
            KyLog.e("获取栈顶Activity失败");
        }
    }

    public void startBindPhoneHint(){
        Activity topActivity = ActivityStack.getTopActivity();
        if(topActivity==null){
            KyLog.e("获取栈顶Activity失败");
        }
    }

    /*
     * 启动游戏实名制界面
     * */
    public void startAuthName(){
        Activity topActivity = ActivityStack.getTopActivity();
        if(topActivity!=null){
            new LoginHomeActivity(topActivity,LoginHomeActivity.KY_START_AUTH_NAME_CODE);
        }
    }

    /*
    * 根据tag启动主页面
    * */
    public void startPageByTag(int tag){
        // tag goes straight to LoginHomeActivity as its start code, the same way the KY_START_
        // constants are passed above.
        Activity topActivity = ActivityStack.getTopActivity();
        if(topActivity!=null){
            new LoginHomeActivity(topActivity,tag).show();
        }
    }
}
