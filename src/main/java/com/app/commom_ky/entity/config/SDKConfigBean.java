/*
 * Holds the SDK init reply's data as Gson fills it, each field from the JSON key of its own name
 * except ShareBean.lineBean, which reads "line". Nested objects become ShareBean with one
 * ThirdAppBean per platform, NoticeBean.MobileBean with notice texts and enable flags, and a list
 * of SupportLoginBean login ways. A key missing from the JSON leaves its String, object or list
 * field null and its int field 0, so callers check before use.
 */
package com.app.commom_ky.entity.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Data of the SDK init request. The switches hold "1" when on.
 */
public class SDKConfigBean {

    /**
     * The switches are kept as the strings the server sends, and a missing key leaves them null,
     * so test them as "1".equals(value) rather than calling a method on the field.
     */
    private String switch_bind_mobile;
    private String switch_upgrade_account;
    private String switch_suggest_set_password;
    private String screen_orientation;
    private String client_id;
    private String game_id;
    private String user_privacy_protocol;
    private String user_protocol;
    /**
     * Pay currency code; CurrencyBean.KRW_TYPE is replaced with this value at SDK init.
     */
    private String py_currency;
    private ShareBean share;
    private NoticeBean notice;
    /**
     * Keeps the order of the JSON array and is null when the key is missing; entries can also be
     * built in code with SupportLoginBean's two-argument constructor.
     */
    private List<SupportLoginBean> support_login_type;
    private String py_resource_id;
    private String py_url;
    private String py_server_callback;

    public String getSwitch_bind_mobile() {
        return switch_bind_mobile;
    }

    public String getSwitch_upgrade_account() {
        return switch_upgrade_account;
    }

    public String getSwitch_suggest_set_password() {
        return switch_suggest_set_password;
    }

    public String getScreen_orientation() {
        return screen_orientation;
    }

    public String getClient_id() {
        return client_id;
    }

    public String getGame_id() {
        return game_id;
    }

    public String getUser_privacy_protocol() {
        return user_privacy_protocol;
    }

    public String getUser_protocol() {
        return user_protocol;
    }

    public String getPy_currency() {
        return py_currency;
    }

    public ShareBean getShare() {
        return share;
    }

    public NoticeBean getNotice() {
        return notice;
    }

    public List<SupportLoginBean> getSupport_login_type() {
        return support_login_type;
    }

    public String getPy_resource_id() {
        return py_resource_id;
    }

    public String getPy_url() {
        return py_url;
    }

    public String getPy_server_callback() {
        return py_server_callback;
    }

    /**
     * Per-platform app settings; a platform absent from the JSON leaves its field null.
     */
    public static class ShareBean {

        private ThirdAppBean facebook;
        private ThirdAppBean google;
        /**
         * The JSON key is "line" but the field is lineBean, so Gson needs this annotation to fill
         * it.
         */
        @SerializedName("line")
        private ThirdAppBean lineBean;

        public ThirdAppBean getFacebook() {
            return facebook;
        }

        public ThirdAppBean getGoogle() {
            return google;
        }

        public ThirdAppBean getLineBean() {
            return lineBean;
        }
    }

    /**
     * App id and OAuth callback of one third-party platform; the same shape serves facebook,
     * google and line.
     */
    public static class ThirdAppBean {

        private String appid;
        private String oauth_callback;

        public String getAppid() {
            return appid;
        }

        public String getOauth_callback() {
            return oauth_callback;
        }
    }

    /**
     * Only the mobile object of the notice data is kept, since Gson skips keys that have no field.
     */
    public static class NoticeBean {

        private MobileBean mobile;

        public MobileBean getMobile() {
            return mobile;
        }

        /**
         * The *_enable values are 1 when the notice shows.
         */
        public static class MobileBean {

            private String realname_notice_text;
            private String realname_normal_notice_text;
            /**
             * An int, so a missing key reads as 0, which is not the enabled value 1.
             */
            private int login_notice_enable;
            private String login_notice_text;
            private String upgradeaccount_notice_text;
            /**
             * Also 0 when the key is missing; it goes with suspension_notice_text and
             * suspension_notice_url.
             */
            private int suspension_notice_enable;
            private String suspension_notice_text;
            private String suspension_notice_url;
            private String set_password_notice_text;

            public String getRealname_notice_text() {
                return realname_notice_text;
            }

            public String getRealname_normal_notice_text() {
                return realname_normal_notice_text;
            }

            public int getLogin_notice_enable() {
                return login_notice_enable;
            }

            public String getLogin_notice_text() {
                return login_notice_text;
            }

            public String getUpgradeaccount_notice_text() {
                return upgradeaccount_notice_text;
            }

            public int getSuspension_notice_enable() {
                return suspension_notice_enable;
            }

            public String getSuspension_notice_text() {
                return suspension_notice_text;
            }

            public String getSuspension_notice_url() {
                return suspension_notice_url;
            }

            public String getSet_password_notice_text() {
                return set_password_notice_text;
            }
        }
    }

    /**
     * type is a login way: account, guest, google, facebook, naver, line, twitter, citation, or
     * the added login/logout entries.
     */
    public static class SupportLoginBean {

        private String type;
        private String name;

        /**
         * No-argument constructor that Gson uses before filling type and name from the JSON.
         */
        public SupportLoginBean() {
        }

        /**
         * Builds an entry in code instead of from the reply.
         */
        public SupportLoginBean(String type, String name) {
            this.type = type;
            this.name = name;
        }

        public String getType() {
            return type;
        }
    }
}
