package com.hs.huohuadinggou;

public final class R {
    private R(){}

    /*-----------------app---------------*/
    public static final class id {
        public static int btn_close = 2131230855;
        public static int tv_title = 2131231329;

        private id(){}
    }

    public static final class layout {
        public static int custom_port_dialog_action_bar = 2131427364;

        private layout() {
        }
    }

    public static final class drawable {
        public static int image_reg_send_ticket = 2131165309;
        public static int launch_background = 2131165310;
        public static int login_close = 2131165311;
        public static int login_customer = 2131165312;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558421;

        private mipmap() {
        }
    }

    public static final class style {
        public static int LaunchTheme = 2131755211;
        public static int NormalTheme = 2131755247;

        private style() {
        }
    }

    public static final class xml {
        public static int network_security_config = 2131886083;
        public static int path_provider_config = 2131886084;

        private xml(){}
    }
}
