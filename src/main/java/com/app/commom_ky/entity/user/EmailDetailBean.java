/*
 * Reply data with an auth_token, an email and a nested mobile object. getMobile returns that
 * wrapper, so reading the number takes getMobile().getMobile(), and the wrapper needs a null check
 * when the key is missing.
 */
package com.app.commom_ky.entity.user;

public class EmailDetailBean {

    private String auth_token;
    private String email;
    private MobileBean mobile;

    public String getAuth_token() {
        return auth_token;
    }

    public String getEmail() {
        return email;
    }

    public MobileBean getMobile() {
        return mobile;
    }

    public static class MobileBean {

        /**
         * The bound phone number, empty when none is bound.
         */
        private String mobile;

        public String getMobile() {
            return mobile;
        }
    }
}
