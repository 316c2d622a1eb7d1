package com.zenberix.kit;

public final class R {
  private R() {
  }

    public static final class string {
        public static final int app_name = 2131558429;
        public static final int tip_custom_not_null = 2131558473;
        public static final int tip_permission_btn_cancel = 2131558474;
        public static final int tip_permission_btn_ok = 2131558475;
        public static final int tip_permission_btn_ok_setting = 2131558476;
        public static final int tip_permission_msg_ask = 2131558477;
        public static final int tip_permission_msg_setting = 2131558478;
        public static final int tip_permission_title = 2131558479;

        private string() {
        }
    }
}
