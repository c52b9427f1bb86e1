package com.jalralio.icon;

/** 渠道Icon R.java
 *  
 */
public final class R {
    private R() {
    }

    public static final class string {
    	public static final int app_channel = 2131296256;
        private string() {
        }
    }
    
    public static final class drawable {
    	public static final int channel_icon = 2131034115;
    	public static final int channel_bt = 2131034114;
    	public static final int channel_logo = 2131034116;
        private drawable() {
        }
    }
    
    public static final class layout {
        public static final int channel_main = 2131230720;
        private layout() {
        }
    }

    public static final class id {
        public static final int SubmitUserInfo = 2131099648;
        public static final int authenticate = 2131099651;
        public static final int binding = 2131099652;
        public static final int exit = 2131099662;
        public static final int init = 2131099686;
        public static final int login = 2131099695;
        public static final int logout = 2131099706;
        public static final int pay_money = 2131099839;
        public static final int result = 2131099850;
        public static final int share = 2131099851;
        public static final int switch_account = 2131099852;
        private id() {
        }
    }
}
