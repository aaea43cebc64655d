package com.obravia.randomringtones;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int in_out=0x7f040000;
        public static final int out_in=0x7f040001;
        public static final int refresh_rotate=0x7f040002;
    }
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int a=0x7f020000;
        public static final int add=0x7f020001;
        public static final int aliuser_ic_popup_sync_1=0x7f020002;
        public static final int aliuser_ic_popup_sync_2=0x7f020003;
        public static final int aliuser_ic_popup_sync_3=0x7f020004;
        public static final int aliuser_ic_popup_sync_4=0x7f020005;
        public static final int b=0x7f020006;
        public static final int bg_all=0x7f020007;
        public static final int bg_color=0x7f020008;
        public static final int bg_home=0x7f020009;
        public static final int bg_item=0x7f02000a;
        public static final int btn_pause_song=0x7f02000b;
        public static final int btn_play_song=0x7f02000c;
        public static final int btn_select_song=0x7f02000d;
        public static final int btn_shape=0x7f02000e;
        public static final int desktop_orange_normal=0x7f02000f;
        public static final int desktop_orange_selected=0x7f020010;
        public static final int detail_icon_schedule_ball=0x7f020011;
        public static final int ic_delete_btn=0x7f020012;
        public static final int ic_launcher=0x7f020013;
        public static final int ic_launcher_b=0x7f020014;
        public static final int ic_launcher_b0=0x7f020015;
        public static final int ic_launcher_b1=0x7f020016;
        public static final int ktv_share_icon_plan=0x7f020017;
        public static final int launch=0x7f020018;
        public static final int lock_play=0x7f020019;
        public static final int lock_play_c=0x7f02001a;
        public static final int lock_suspend=0x7f02001b;
        public static final int lock_suspend_c=0x7f02001c;
        public static final int progress_holo_light=0x7f02001d;
        public static final int rename_icon_n=0x7f02001e;
        public static final int tool_favorite_n=0x7f02001f;
        public static final int tool_unfavorite_p=0x7f020020;
        public static final int track_list_control_favorite_n=0x7f020021;
        public static final int track_list_control_unfavorite_p=0x7f020022;
        public static final int volumn_bg=0x7f020023;
        public static final int volumn_front=0x7f020024;
        public static final int volumn_primary=0x7f020025;
    }
    public static final class id {
        public static final int action_settings=0x7f090027;
        public static final int adcontainer=0x7f09000e;
        public static final int btn_cancel=0x7f090002;
        public static final int btn_is_choose_all=0x7f090004;
        public static final int btn_sure=0x7f090005;
        public static final int et_new_song_list=0x7f090014;
        public static final int iv_delete=0x7f090023;
        public static final int iv_if_add=0x7f090017;
        public static final int iv_is_added=0x7f09001c;
        public static final int iv_isplay=0x7f090026;
        public static final int iv_rename=0x7f090021;
        public static final int iv_set_cur=0x7f090010;
        public static final int iv_sync=0x7f090007;
        public static final int ll_add_song_list=0x7f09000c;
        public static final int ll_home=0x7f090006;
        public static final int lv_song_lists=0x7f09000d;
        public static final int lv_total_song=0x7f090001;
        public static final int pb_searching=0x7f090000;
        public static final int rl_add=0x7f090012;
        public static final int rl_added_song=0x7f09000a;
        public static final int rl_delete=0x7f090011;
        public static final int rl_rename=0x7f090020;
        public static final int rl_setup_song_list=0x7f09001f;
        public static final int rl_total_song=0x7f090008;
        public static final int sb_progress=0x7f090025;
        public static final int splash_holder=0x7f090013;
        public static final int tv_add_song_count=0x7f09000b;
        public static final int tv_addsong_artist=0x7f090016;
        public static final int tv_addsong_title=0x7f090015;
        public static final int tv_all_song_count=0x7f090009;
        public static final int tv_has_selected=0x7f090003;
        public static final int tv_list_count=0x7f090019;
        public static final int tv_list_title=0x7f090018;
        public static final int tv_loadall=0x7f09001e;
        public static final int tv_rename=0x7f090022;
        public static final int tv_singer=0x7f090024;
        public static final int tv_song_artist=0x7f09001b;
        public static final int tv_song_title=0x7f09001a;
        public static final int tv_title=0x7f09000f;
        public static final int view_splite=0x7f09001d;
    }
    public static final class layout {
        public static final int activity_added_song=0x7f030000;
        public static final int activity_choose_song_to_add=0x7f030001;
        public static final int activity_home=0x7f030002;
        public static final int activity_item_song_list=0x7f030003;
        public static final int activity_splash=0x7f030004;
        public static final int activity_total_song=0x7f030005;
        public static final int add_song_list=0x7f030006;
        public static final int item_list_choose_song_to_addordelete=0x7f030007;
        public static final int item_list_song=0x7f030008;
        public static final int item_list_total_song=0x7f030009;
        public static final int load_all_list=0x7f03000a;
        public static final int setup_song_list=0x7f03000b;
        public static final int song_menu=0x7f03000c;
    }
    public static final class menu {
        public static final int main=0x7f080000;
    }
    public static final class string {
        public static final int action_settings=0x7f060001;
        public static final int app_name=0x7f060000;
        public static final int hello_world=0x7f060002;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070004;
        public static final int AppTheme=0x7f070000;
        public static final int light_style=0x7f070001;
        public static final int slow_light_style=0x7f070002;
        public static final int split_view_style=0x7f070003;
    }
}
