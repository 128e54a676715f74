/*
 * Reply data listing the user's bind states as FbUserModulesBean entries, plus an auth_token.
 */
package com.app.commom_ky.entity.user;

import java.util.List;

public class UserModuleBean {

    /**
     * Null when the key is missing, so check it before iterating.
     */
    private List<FbUserModulesBean> fb_user_modules;
    private String auth_token;

    public List<FbUserModulesBean> getFb_user_modules() {
        return fb_user_modules;
    }

    public String getAuth_token() {
        return auth_token;
    }

    /**
     * One bind state; type is bind_email, bind_mobile, bind_google, bind_facebook, bind_naver,
     * bind_line or bind_twitter.
     */
    public static class FbUserModulesBean {

        private String type;
        /**
         * Gson reads fields directly, so the JSON key is is_bind even though the getter has an
         * unusual name.
         */
        private boolean is_bind;
        private String email;
        private String mobile;

        public String getType() {
            return type;
        }

        public boolean is_bind() {
            return is_bind;
        }

        public String getEmail() {
            return email;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
