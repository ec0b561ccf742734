/*
 * Read-only model of the update answer. The outer info nests three beans beside the verification,
 * one-click login, account cancellation and agreement settings. Only info has a setter; every
 * other field has a getter alone, so ints default to 0 and strings or beans to null when unset.
 * WholeDomainListBean is Serializable. PrivacyAgreementConfigBean is Parcelable and writes and
 * reads its three fields in the same order.
 */
package com.fendatro.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of "update": the init configuration of the game and the platform's domain list.
 */
public class Initialation extends BaseData {

    /**
     * The only field with a setter; it is null until set, so check it before any nested getter.
     */
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public static class InfoBean {
        /** 1: the domain in use is fine; anything else: switch to the list's first domains. */
        private int domain_status;
        /**
         * May be null, and so may each of its seven lists.
         */
        private WholeDomainListBean whole_domain_list;
        private PrivacyAgreementConfigBean privacy_agreement_config;
        /**
         * May be null; its two switches read 0 when unset.
         */
        private ConfigBean config;
        /** Verification before login / register: 1 on, 0 off. */
        private int check_login_virtual;
        /**
         * Register counterpart of check_login_virtual, with the same 1/0 meaning.
         */
        private int check_reg_virtual;
        /** 1: web verification (the *_url pages), 2: local code verification. */
        private int virtual_check_type;
        private String check_login_virtual_url;
        private String check_reg_virtual_url;
        /** Key of the local code verification. */
        private String local_check_key;
        private int can_one_click_login;
        private int is_show_account_cancel;
        private String account_cancel_url;
        /** Pages of the user agreement and of the privacy agreement. */
        private String only_agreement;
        private String only_privacy;
        /** "1": the installed-app list is reported after login. */
        private String use_check_info;

        public int getDomain_status() {
            return domain_status;
        }

        public WholeDomainListBean getWhole_domain_list() {
            return whole_domain_list;
        }

        public PrivacyAgreementConfigBean getPrivacy_agreement_config() {
            return privacy_agreement_config;
        }

        public ConfigBean getConfig() {
            return config;
        }

        public int getCheck_login_virtual() {
            return check_login_virtual;
        }

        public int getCheck_reg_virtual() {
            return check_reg_virtual;
        }

        public int getVirtual_check_type() {
            return virtual_check_type;
        }

        public String getCheck_login_virtual_url() {
            return check_login_virtual_url;
        }

        public String getCheck_reg_virtual_url() {
            return check_reg_virtual_url;
        }

        public String getLocal_check_key() {
            return local_check_key;
        }

        public int getCan_one_click_login() {
            return can_one_click_login;
        }

        public int getIs_show_account_cancel() {
            return is_show_account_cancel;
        }

        public String getAccount_cancel_url() {
            return account_cancel_url;
        }

        public String getOnly_agreement() {
            return only_agreement;
        }

        public String getOnly_privacy() {
            return only_privacy;
        }

        public String getUse_check_info() {
            return use_check_info;
        }

        /** The domains of each kind; written to domain.ini, so Serializable. */
        public static class WholeDomainListBean implements Serializable {
            /**
             * Each list may be null; the seven kinds match the seven lists of CacheUrls.
             */
            private List<String> face;
            private List<String> adnotify;
            private List<String> bdlogs;
            private List<String> image;
            private List<String> poster;
            private List<String> ipv4;
            private List<String> ipv6;

            public List<String> getFace() {
                return face;
            }

            public List<String> getAdnotify() {
                return adnotify;
            }

            public List<String> getBdlogs() {
                return bdlogs;
            }

            public List<String> getImage() {
                return image;
            }

            public List<String> getPoster() {
                return poster;
            }

            public List<String> getIpv4() {
                return ipv4;
            }

            public List<String> getIpv6() {
                return ipv6;
            }
        }

        /** The privacy agreement shown from the account center (handed over as a Parcelable). */
        public static class PrivacyAgreementConfigBean implements Parcelable {
            private int privacy_agreement_status;
            private String privacy_agreement_title;
            private String privacy_agreement_content;

            /**
             * Leaves status at 0 and both strings null.
             */
            public PrivacyAgreementConfigBean() {
            }

            /**
             * Reads in the order writeToParcel writes: status, title, content. Changing one side
             * alone shifts every later value.
             */
            protected PrivacyAgreementConfigBean(Parcel in) {
                privacy_agreement_status = in.readInt();
                privacy_agreement_title = in.readString();
                privacy_agreement_content = in.readString();
            }

            /**
             * Android rebuilds instances through this public static CREATOR; newArray serves
             * Parcelable arrays.
             */
            public static final Creator<PrivacyAgreementConfigBean> CREATOR = new Creator<PrivacyAgreementConfigBean>() {
                @Override
                public PrivacyAgreementConfigBean createFromParcel(Parcel in) {
                    return new PrivacyAgreementConfigBean(in);
                }

                @Override
                public PrivacyAgreementConfigBean[] newArray(int size) {
                    return new PrivacyAgreementConfigBean[size];
                }
            };

            @Override
            public int describeContents() {
                // No file descriptors are written, so no content flags are reported.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The write order must match the Parcel constructor's read order.
                dest.writeInt(privacy_agreement_status);
                dest.writeString(privacy_agreement_title);
                dest.writeString(privacy_agreement_content);
            }

            public int getPrivacy_agreement_status() {
                return privacy_agreement_status;
            }

            public String getPrivacy_agreement_title() {
                return privacy_agreement_title;
            }

            public String getPrivacy_agreement_content() {
                return privacy_agreement_content;
            }
        }

        /** Account center switches: messages (mCus) and customer service (sCus), 1 = shown. */
        public static class ConfigBean {
            /**
             * Read through getMCus and getSCus; both are 0 when unset.
             */
            private int mCus;
            private int sCus;

            public int getMCus() {
                return mCus;
            }

            public int getSCus() {
                return sCus;
            }
        }
    }
}
