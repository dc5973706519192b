package com.selrevex.doraemonRepairShop;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int com_sina_weibo_sdk_blue=0x7f080000;
        public static final int com_sina_weibo_sdk_loginview_text_color=0x7f080001;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
        public static final int com_sina_weibo_sdk_loginview_padding=0x7f050003;
        public static final int com_sina_weibo_sdk_loginview_padding_bottom=0x7f050007;
        public static final int com_sina_weibo_sdk_loginview_padding_left=0x7f050004;
        public static final int com_sina_weibo_sdk_loginview_padding_right=0x7f050005;
        public static final int com_sina_weibo_sdk_loginview_padding_top=0x7f050006;
        public static final int com_sina_weibo_sdk_loginview_compound_drawable_padding=0x7f050008;
        public static final int com_sina_weibo_sdk_loginview_text_size=0x7f050002;
    }
    public static final class drawable {
        public static final int btn_normal=0x7f020000;
        public static final int btn_selected=0x7f020001;
        public static final int com_sina_weibo_sdk_button_blue=0x7f020002;
        public static final int com_sina_weibo_sdk_button_grey=0x7f020003;
        public static final int com_sina_weibo_sdk_login_button_with_account_text=0x7f020004;
        public static final int com_sina_weibo_sdk_login_button_with_frame_logo=0x7f020005;
        public static final int com_sina_weibo_sdk_login_button_with_original_logo=0x7f020006;
        public static final int dialog_btn=0x7f020007;
        public static final int egame_sdk_btn_close_selector=0x7f020008;
        public static final int egame_sdk_btn_green_selector=0x7f020009;
        public static final int egame_sdk_btn_grey_selector=0x7f02000a;
        public static final int egame_sdk_egame_logo=0x7f02000b;
        public static final int egame_sdk_icon_arrow_right=0x7f02000c;
        public static final int egame_sdk_icon_pay_alipay=0x7f02000d;
        public static final int egame_sdk_icon_pay_more=0x7f02000e;
        public static final int egame_sdk_icon_pay_phone=0x7f02000f;
        public static final int egame_sdk_list_item_selector=0x7f020010;
        public static final int egame_sdk_popup_btn_close_normal=0x7f020011;
        public static final int egame_sdk_popup_btn_close_pressed=0x7f020012;
        public static final int egame_sdk_popup_btn_green_normal=0x7f020013;
        public static final int egame_sdk_popup_btn_green_pressed=0x7f020014;
        public static final int egame_sdk_popup_btn_grey_normal=0x7f020015;
        public static final int egame_sdk_popup_btn_grey_pressed=0x7f020016;
        public static final int egame_sdk_popup_dotted_line=0x7f020017;
        public static final int egame_sdk_popup_import_box=0x7f020018;
        public static final int egame_sdk_popup_loading=0x7f020019;
        public static final int egame_sdk_popup_orange_bg=0x7f02001a;
        public static final int egame_sdk_popup_parting=0x7f02001b;
        public static final int egame_sdk_popup_title=0x7f02001c;
        public static final int egame_sdk_popup_white_bg=0x7f02001d;
        public static final int egame_sdk_pressed=0x7f02001e;
        public static final int egame_sdk_progress_loading_style=0x7f02001f;
        public static final int ehoo_basic_back_normal=0x7f020020;
        public static final int ehoo_basic_back_pressed=0x7f020021;
        public static final int ehoo_basic_back_selector=0x7f020022;
        public static final int ehoo_basic_div_horizontal=0x7f020023;
        public static final int ehoo_basic_titile=0x7f020024;
        public static final int ehoo_else_dot_line=0x7f020025;
        public static final int ehoo_lenovo_alipay_icon=0x7f020026;
        public static final int ehoo_lenovo_union_icon=0x7f020027;
        public static final int ic_com_sina_weibo_sdk_button_blue_focused=0x7f020028;
        public static final int ic_com_sina_weibo_sdk_button_blue_normal=0x7f020029;
        public static final int ic_com_sina_weibo_sdk_button_blue_pressed=0x7f02002a;
        public static final int ic_com_sina_weibo_sdk_button_grey_focused=0x7f02002b;
        public static final int ic_com_sina_weibo_sdk_button_grey_normal=0x7f02002c;
        public static final int ic_com_sina_weibo_sdk_button_grey_pressed=0x7f02002d;
        public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_focused=0x7f02002e;
        public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_normal=0x7f02002f;
        public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_pressed=0x7f020030;
        public static final int ic_com_sina_weibo_sdk_login_with_account_text_focused=0x7f020031;
        public static final int ic_com_sina_weibo_sdk_login_with_account_text_normal=0x7f020032;
        public static final int ic_com_sina_weibo_sdk_login_with_account_text_pressed=0x7f020033;
        public static final int ic_com_sina_weibo_sdk_login_with_text=0x7f020034;
        public static final int ic_com_sina_weibo_sdk_logo=0x7f020035;
        public static final int ic_launcher=0x7f020036;
        public static final int icon=0x7f020037;
        public static final int logo_0=0x7f020038;
        public static final int notify_panel_notification_icon_bg=0x7f020039;
        public static final int popup_bg=0x7f02003a;
    }
    public static final class id {
        public static final int alipay=0x7f09000e;
        public static final int alipay_layout=0x7f090022;
        public static final int appIcon=0x7f090039;
        public static final int button_bar=0x7f090034;
        public static final int close=0x7f090002;
        public static final int confirm=0x7f090009;
        public static final int content_text=0x7f090033;
        public static final int custom_service=0x7f09002b;
        public static final int description=0x7f09003e;
        public static final int fee_info_layout=0x7f090003;
        public static final int fee_tip=0x7f090008;
        public static final int fee_two_layout=0x7f090010;
        public static final int game_gl_surfaceview=0x7f090030;
        public static final int game_name_text=0x7f090004;
        public static final int icon_alipay=0x7f090023;
        public static final int icon_more=0x7f090027;
        public static final int icon_phone=0x7f09001f;
        public static final int input=0x7f090013;
        public static final int line=0x7f09002a;
        public static final int list_layout=0x7f09001d;
        public static final int logo=0x7f090000;
        public static final int main_layout=0x7f09002c;
        public static final int more_layout=0x7f090026;
        public static final int morepay=0x7f09000f;
        public static final int negative_btn=0x7f090035;
        public static final int neutral_btn=0x7f090036;
        public static final int notificationLayout=0x7f090038;
        public static final int number_cancel=0x7f090016;
        public static final int number_layout=0x7f090012;
        public static final int number_pay=0x7f090015;
        public static final int number_tip=0x7f090014;
        public static final int one_cancel=0x7f09000c;
        public static final int one_confirm=0x7f09000b;
        public static final int one_confirm_btn_layout=0x7f09000a;
        public static final int other_pay_layout=0x7f09000d;
        public static final int overlay=0x7f090031;
        public static final int positive_btn=0x7f090037;
        public static final int progress=0x7f090018;
        public static final int progress_bar=0x7f09003d;
        public static final int progress_bar_frame=0x7f09003c;
        public static final int progress_layout=0x7f090017;
        public static final int progress_text=0x7f09003a;
        public static final int progress_tip=0x7f090019;
        public static final int result_tip=0x7f09001b;
        public static final int return_game=0x7f09001c;
        public static final int sms_layout=0x7f09001e;
        public static final int text1_alipay=0x7f090025;
        public static final int text1_more=0x7f090029;
        public static final int text1_phone=0x7f090021;
        public static final int textField=0x7f09002f;
        public static final int text_alipay=0x7f090024;
        public static final int text_more=0x7f090028;
        public static final int text_phone=0x7f090020;
        public static final int time_remaining=0x7f09003b;
        public static final int tip_layout=0x7f09001a;
        public static final int title=0x7f090001;
        public static final int title_text=0x7f090032;
        public static final int tools_desc_text=0x7f090007;
        public static final int tools_name_text=0x7f090005;
        public static final int tools_price_text=0x7f090006;
        public static final int two_tip=0x7f090011;
        public static final int web_pb=0x7f09002d;
        public static final int web_view=0x7f09002e;
    }
    public static final class layout {
        public static final int egame_sdk_fee_layout=0x7f030000;
        public static final int ehoo_other_webview=0x7f030001;
        public static final int game_demo=0x7f030002;
        public static final int logo=0x7f030003;
        public static final int main=0x7f030004;
        public static final int popup=0x7f030005;
        public static final int status_bar_ongoing_event_progress_bar=0x7f030006;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int com_sina_weibo_sdk_login_with_weibo_account=0x7f060001;
        public static final int com_sina_weibo_sdk_login=0x7f060002;
        public static final int com_sina_weibo_sdk_logout=0x7f060003;
        public static final int notification_download_complete=0x7f060004;
        public static final int notification_download_failed=0x7f060005;
        public static final int state_unknown=0x7f060006;
        public static final int kilobytes_per_second=0x7f060018;
        public static final int time_remaining_notification=0x7f06001a;
        public static final int app_id=0x7f06001b;
        public static final int galnofen_apiKey=0x7f06001c;
        public static final int umeng_appkey=0x7f06001d;
        public static final int umeng_channel=0x7f06001e;
        public static final int state_idle=0x7f060007;
        public static final int state_fetching_url=0x7f060008;
        public static final int state_connecting=0x7f060009;
        public static final int state_failed_fetching_url=0x7f060014;
        public static final int state_failed_unlicensed=0x7f060013;
        public static final int state_completed=0x7f06000b;
        public static final int state_downloading=0x7f06000a;
        public static final int state_paused_wifi_unavailable=0x7f06000f;
        public static final int state_paused_network_unavailable=0x7f06000c;
        public static final int state_paused_roaming=0x7f060011;
        public static final int state_paused_network_setup_failure=0x7f06000d;
        public static final int state_paused_sdcard_unavailable=0x7f060012;
        public static final int state_paused_wifi_disabled=0x7f060010;
        public static final int state_paused_by_request=0x7f06000e;
        public static final int state_failed_cancelled=0x7f060016;
        public static final int state_failed_sdcard_full=0x7f060015;
        public static final int state_failed=0x7f060017;
        public static final int time_remaining=0x7f060019;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
        public static final int ButtonBackground=0x7f070007;
        public static final int MyTheme=0x7f070009;
        public static final int NotificationText=0x7f070004;
        public static final int NotificationTextShadow=0x7f070005;
        public static final int NotificationTitle=0x7f070006;
        public static final int NotificationTextSecondary=0x7f070008;
        public static final int com_sina_weibo_sdk_loginview_default_style=0x7f070002;
        public static final int com_sina_weibo_sdk_loginview_silver_style=0x7f070003;
    }
    public static final class raw {
        public static final int galnofen=0x7f040000;
    }
}
