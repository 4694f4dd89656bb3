/*
 * Maps each string resource name the app uses to the int id that Android's Resources API turns
 * into localized text. A caller passes one of these constants to Context.getString,
 * Resources.getString or TextView.setText, and the framework looks the id up in the string table
 * packaged with the app for the current configuration. The class holds no mutable state and no
 * methods, so no call order applies. Each value packs three parts in the standard Android id
 * layout: the top byte 0x7f marks the application's own package, the next byte 0x0b the resource
 * type shared by the constants here, and the low 16 bits the entry index.
 */
package com.zensatra;

/**
 * Every field is a static final int with a constant initializer, so Java treats it as a
 * compile-time constant and copies the number into each class that reads it instead of loading it
 * at run time. Changing a value here therefore leaves already-built callers on the old number
 * until they are rebuilt. A value that no longer matches the packaged table makes
 * Resources.getString return a different entry or throw Resources.NotFoundException.
 */
public final class R$string {
    /**
     * Worked decoding: 0x7f0b011e splits into package byte 0x7f, type byte 0x0b and entry 0x011e,
     * which is 256 + 30 = 286. The framework uses that entry index to pick the string inside the
     * type's table for the active locale.
     */
    public static final int about_us_text=0x7f0b011e;
    /**
     * Entry 0x011f is one past about_us_text, so the two about_us strings occupy neighbouring
     * slots 286 and 287.
     */
    public static final int about_us_versiontext=0x7f0b011f;
    /**
     * Declaration order is alphabetical by name, not by id. Account has entry 0x01a7, while the
     * fields on either side hold 0x011f and 0x0025, so code must not assume the values ascend down
     * this list.
     */
    public static final int account=0x7f0b01a7;
    public static final int action_settings=0x7f0b0025;
    /**
     * The three add_white_device fields take entries 0x000d, 0x000f and 0x000e. The _name variant
     * (0x000e) lies numerically between the base entry and the _mac one, even though it is
     * declared last, which is another case where id order and name order differ.
     */
    public static final int add_white_device=0x7f0b000d;
    public static final int add_white_device_mac=0x7f0b000f;
    public static final int add_white_device_name=0x7f0b000e;
    /**
     * The add-rule group is split across the table. Addbandwidthrule is 0x0219, while the two
     * longer variants below are 0x021f and 0x021e, with the ...withoutme entry one below the
     * ...withappointeddevice entry despite being declared after it.
     */
    public static final int addbandwidthrule=0x7f0b0219;
    public static final int addbandwidthrulewithappointeddevice=0x7f0b021f;
    public static final int addbandwidthrulewithoutme=0x7f0b021e;
    public static final int addclient_text=0x7f0b0007;
    public static final int anquanjiance=0x7f0b010c;
    /**
     * The question and answer strings interleave in id order: qusetionN holds 0x01fb + 2·(N−1) and
     * answerN the next entry. For N = 1 that gives 0x01fb and 0x01fc. For N = 14 it gives 0x01fb +
     * 26 = 0x0215 and 0x0216, matching qusetion14 and answer14.
     */
    public static final int answer1=0x7f0b01fc;
    /**
     * Answer10 through answer14 are declared before answer2 because names sort character by
     * character and '1' precedes '2'. By id, answer10 still follows answer9 (0x020c) two steps on
     * at 0x020e, since qusetion10 takes 0x020d in between.
     */
    public static final int answer10=0x7f0b020e;
    public static final int answer11=0x7f0b0210;
    public static final int answer12=0x7f0b0212;
    public static final int answer13=0x7f0b0214;
    public static final int answer14=0x7f0b0216;
    public static final int answer2=0x7f0b01fe;
    public static final int answer3=0x7f0b0200;
    public static final int answer4=0x7f0b0202;
    public static final int answer5=0x7f0b0204;
    public static final int answer6=0x7f0b0206;
    public static final int answer7=0x7f0b0208;
    public static final int answer8=0x7f0b020a;
    public static final int answer9=0x7f0b020c;
    /**
     * App_name is entry 0x001e, that is 30. The value is only a lookup key; the displayed text
     * lives in the resource table, so editing or translating that text needs no change to this
     * class.
     */
    public static final int app_name=0x7f0b001e;
    public static final int approve_title=0x7f0b01bc;
    public static final int authority=0x7f0b0029;
    public static final int authority_child_textview=0x7f0b00e4;
    public static final int authority_image=0x7f0b0031;
    public static final int authority_transform_textview=0x7f0b00e5;
    public static final int auto_filter=0x7f0b00b2;
    public static final int auto_filter_classify=0x7f0b00b3;
    public static final int auto_filter_text=0x7f0b00b6;
    public static final int auto_produce=0x7f0b0153;
    public static final int autologin_note=0x7f0b022a;
    public static final int automatch=0x7f0b0008;
    public static final int autosettingtext=0x7f0b01fa;
    public static final int back_exit=0x7f0b013c;
    /**
     * The backup and settings fields fill one unbroken run from 0x008c to 0x0094: settings_backup
     * 0x008c, setting_backup 0x008d, backup_now 0x008e, settings_state 0x008f, settings_store
     * 0x0090, store_now 0x0091, setting_choice 0x0092, backuplogtime 0x0093 and backuplogname
     * 0x0094. The nine ids sit together although their names are scattered through the list.
     */
    public static final int backup_now=0x7f0b008e;
    public static final int backuplogname=0x7f0b0094;
    public static final int backuplogtime=0x7f0b0093;
    public static final int backupsetting=0x7f0b0048;
    public static final int bandipandport=0x7f0b0233;
    public static final int bandwidthappointeddeviceruletips=0x7f0b0222;
    public static final int bandwidthcontrolmode=0x7f0b0223;
    public static final int bandwidthcontroltext=0x7f0b0218;
    public static final int bandwidthinhome=0x7f0b01f2;
    public static final int bandwidthratesetting=0x7f0b0224;
    public static final int bandwidthrulestring=0x7f0b021a;
    public static final int bandwidthruletips=0x7f0b0221;
    public static final int bandwidthsize_text=0x7f0b021d;
    public static final int bandwidthstring=0x7f0b0038;
    public static final int bandwidthtips=0x7f0b01f4;
    public static final int bandwidthtotalinhome=0x7f0b0220;
    /**
     * Blackliststate (0x0010) is directly followed by whiteliststate 0x0011, whiteliststate2
     * 0x0012, white_note 0x0013, whitelisttips 0x0014 and whiteliststoptips 0x0015, a six-entry
     * run declared in two distant places.
     */
    public static final int blackliststate=0x7f0b0010;
    /**
     * Blacktitle (0x0005) directly follows whitetitle (0x0004), declared far below. Both sit among
     * the lowest entries here, next to showssidinfo 0x0002 and startchange 0x0003.
     */
    public static final int blacktitle=0x7f0b0005;
    public static final int broadband=0x7f0b01aa;
    public static final int btnfinish=0x7f0b01f8;
    public static final int buttonwifi=0x7f0b0251;
    /**
     * Cancel (0x0123) and confirm (0x0124, declared further down) are adjacent entries. The
     * myrouter backup restore, delete and edit fields fill 0x0121 through 0x0127 around them.
     */
    public static final int cancel=0x7f0b0123;
    public static final int cancel_check=0x7f0b00dd;
    public static final int cancel_receive_file=0x7f0b01c6;
    public static final int cancel_send_file=0x7f0b01c5;
    public static final int capture_tip=0x7f0b0151;
    public static final int change_mode=0x7f0b0006;
    public static final int change_router_pin_hint=0x7f0b014a;
    public static final int changeroutername_textview=0x7f0b00c7;
    public static final int changessid_textview=0x7f0b006d;
    public static final int changessid_title=0x7f0b0128;
    public static final int changewifi_pin_title=0x7f0b0129;
    public static final int changewifipin_current_ssid=0x7f0b007b;
    public static final int changewifipin_textview=0x7f0b0071;
    public static final int check=0x7f0b0028;
    /**
     * Check_check sits inside an unbroken run from 0x007c to 0x008b of sixteen check_ fields, from
     * check_last_score to check_mydevice. The other check-prefixed fields lie outside that run:
     * check 0x0028, check_image 0x0030, check_new_pin 0x0075, check_wifipin 0x00be,
     * check_this_score 0x014e and check_error 0x0173.
     */
    public static final int check_check=0x7f0b007f;
    public static final int check_connectivity=0x7f0b0089;
    public static final int check_default_score=0x7f0b007e;
    public static final int check_dns=0x7f0b0087;
    public static final int check_error=0x7f0b0173;
    public static final int check_filter=0x7f0b0086;
    public static final int check_firewwall=0x7f0b0085;
    public static final int check_image=0x7f0b0030;
    public static final int check_internet=0x7f0b008a;
    public static final int check_last_check_time=0x7f0b007d;
    public static final int check_last_score=0x7f0b007c;
    public static final int check_mydevice=0x7f0b008b;
    public static final int check_network_evaluate=0x7f0b0095;
    public static final int check_network_security=0x7f0b0096;
    public static final int check_new_pin=0x7f0b0075;
    public static final int check_optimize=0x7f0b0082;
    public static final int check_outloginrouter=0x7f0b0088;
    public static final int check_router_pin=0x7f0b0083;
    public static final int check_security=0x7f0b0080;
    public static final int check_ssid_hide=0x7f0b0084;
    public static final int check_this_score=0x7f0b014e;
    public static final int check_wifi_pin=0x7f0b0081;
    public static final int check_wifipin=0x7f0b00be;
    /**
     * The child-method fields form a contiguous run from 0x00e6 to 0x00f8. It runs
     * child_defined_method, child_new_method, transform_defined_method,
     * childlock_illustrate_textview and so on up to child_new_illustrate, right after
     * authority_child_textview 0x00e4 and authority_transform_textview 0x00e5.
     */
    public static final int child_defined_method=0x7f0b00e6;
    public static final int child_new_allowed_textview=0x7f0b00f6;
    public static final int child_new_build_new_method=0x7f0b00ec;
    public static final int child_new_choose_device=0x7f0b00ed;
    public static final int child_new_choose_device_please=0x7f0b00ee;
    public static final int child_new_choose_time=0x7f0b00f2;
    /**
     * The end-time entry (0x00f5) is one above the start-time entry (0x00f4) but is declared
     * first, because "end" sorts before "start".
     */
    public static final int child_new_end_time=0x7f0b00f5;
    public static final int child_new_illustrate=0x7f0b00f8;
    public static final int child_new_import=0x7f0b00f7;
    public static final int child_new_input_name=0x7f0b00f1;
    public static final int child_new_method=0x7f0b00e7;
    public static final int child_new_method_title=0x7f0b00ea;
    public static final int child_new_settime=0x7f0b00f3;
    public static final int child_new_start_time=0x7f0b00f4;
    public static final int child_new_time_method_textview=0x7f0b00ef;
    /**
     * The childlock modify, save, notice and delete fields hold the twelve consecutive entries
     * from 0x0130 (childlock_modify_title) to 0x013b (childlock_delete_thisitem).
     * Childlock_close_zong takes 0x013a within that run.
     */
    public static final int childlock_close_zong=0x7f0b013a;
    public static final int childlock_current_state=0x7f0b0139;
    /**
     * The failure strings form their own run from 0x019d to 0x01a1: getchildlock_list_failed,
     * childlock_delete_fail, childlock_openthis_fail, childlock_new_fail and
     * childlock_modify_fail. It begins one entry after sunday_text (0x019c).
     */
    public static final int childlock_delete_fail=0x7f0b019e;
    public static final int childlock_delete_thisitem=0x7f0b013b;
    public static final int childlock_everyday=0x7f0b0137;
    public static final int childlock_fist_newadd=0x7f0b0138;
    public static final int childlock_illustrate_textview=0x7f0b00e9;
    public static final int childlock_modify_cf=0x7f0b0133;
    public static final int childlock_modify_defaultname=0x7f0b0132;
    public static final int childlock_modify_fail=0x7f0b01a1;
    public static final int childlock_modify_right_btn=0x7f0b0134;
    public static final int childlock_modify_save=0x7f0b0136;
    public static final int childlock_modify_ter=0x7f0b0131;
    public static final int childlock_modify_title=0x7f0b0130;
    public static final int childlock_new_fail=0x7f0b01a0;
    public static final int childlock_noset_firsttime=0x7f0b00eb;
    public static final int childlock_not_support=0x7f0b0195;
    public static final int childlock_notice=0x7f0b0135;
    public static final int childlock_openthis_fail=0x7f0b019f;
    /**
     * Chile_new_method_name is declared after every childlock field because "chile" sorts after
     * "childlock", yet its entry 0x00f0 sits in the middle of the child_new run, between 0x00ef
     * and 0x00f1.
     */
    public static final int chile_new_method_name=0x7f0b00f0;
    public static final int choose_all_text=0x7f0b01c1;
    public static final int clear_title=0x7f0b01ea;
    public static final int confirm=0x7f0b0124;
    public static final int confirmsetting=0x7f0b016c;
    public static final int countinline=0x7f0b004a;
    public static final int create_time=0x7f0b0169;
    public static final int current_dns=0x7f0b00a9;
    public static final int current_setting_title=0x7f0b01a5;
    public static final int current_ssid=0x7f0b006e;
    public static final int currentname_textview=0x7f0b0077;
    public static final int custombandwidth=0x7f0b01f3;
    /**
     * The default_device fields run from 0x0059 (default_deviceinfo_name) through 0x005f
     * (default_device_connect_velocity) in the order name, producter, macaddress, ipaddress,
     * lasttime, connectway, connect_velocity. The myrouter run then continues directly at 0x0060.
     */
    public static final int default_device_connect_velocity=0x7f0b005f;
    public static final int default_device_connectway=0x7f0b005e;
    public static final int default_device_ipaddress=0x7f0b005c;
    public static final int default_device_lasttime=0x7f0b005d;
    public static final int default_device_macaddress=0x7f0b005b;
    public static final int default_device_producter=0x7f0b005a;
    public static final int default_deviceinfo_name=0x7f0b0059;
    public static final int defaultdevice=0x7f0b0050;
    public static final int defaultip=0x7f0b004f;
    public static final int delete_file=0x7f0b01d9;
    public static final int deletebandwidthtext=0x7f0b01f9;
    public static final int devicedetail=0x7f0b004d;
    public static final int deviceinfo=0x7f0b0049;
    public static final int deviceinfo_state=0x7f0b0053;
    public static final int devicename=0x7f0b004c;
    public static final int deviceotherinfo=0x7f0b0052;
    public static final int devicesetting=0x7f0b0051;
    public static final int devicesettingtext=0x7f0b004e;
    public static final int dhcptype=0x7f0b01a9;
    /**
     * The DNS-check fields hold six consecutive entries in this order: dns_legal_check 0x00a8,
     * current_dns 0x00a9, dns_suppliter 0x00aa, legal_check_text 0x00ab, dns_legal_btn 0x00ac and
     * dns_legal_state 0x00ad.
     */
    public static final int dns_legal_btn=0x7f0b00ac;
    public static final int dns_legal_check=0x7f0b00a8;
    public static final int dns_legal_state=0x7f0b00ad;
    public static final int dns_suppliter=0x7f0b00aa;
    public static final int downloadtest=0x7f0b0255;
    public static final int dynamic_hint_setting=0x7f0b017e;
    public static final int easysurfing_common=0x7f0b002c;
    public static final int easysurfing_text=0x7f0b002d;
    public static final int equipmentphysicalexamination=0x7f0b0046;
    /**
     * Ertongsuo (0x010b) belongs to a nine-entry run from 0x010a to 0x0112. It starts with
     * saoyisao, continues through anquanjiance, wangluoceshi, luyouqi and xitongshezhi, and ends
     * with the three luyouqi-prefixed list entries.
     */
    public static final int ertongsuo=0x7f0b010b;
    public static final int evaluate_channel_again_text=0x7f0b0109;
    public static final int evaluate_channel_comment=0x7f0b0102;
    public static final int evaluate_channel_comment_textview=0x7f0b00e3;
    public static final int evaluate_channel_explain=0x7f0b0106;
    public static final int evaluate_channel_opti_text=0x7f0b0107;
    public static final int evaluate_channel_textview=0x7f0b009e;
    public static final int evaluate_channel_void=0x7f0b0108;
    public static final int evaluate_check_comment=0x7f0b00d9;
    public static final int evaluate_done=0x7f0b009b;
    public static final int evaluate_end_shake=0x7f0b00d2;
    /**
     * The evaluate fields fall in three bands: 0x0097–0x009e, 0x00d2–0x00e3 and 0x00f9–0x0109. The
     * middle band also contains signal_strength (0x00dc) and cancel_check (0x00dd), and the last
     * one contains signal_comment_title with its two numbered companions at 0x0103–0x0105.
     */
    public static final int evaluate_explain=0x7f0b0097;
    public static final int evaluate_explain_detailed=0x7f0b00fa;
    public static final int evaluate_explain_textview=0x7f0b00ff;
    public static final int evaluate_homenet_evaluate=0x7f0b00d8;
    public static final int evaluate_illustrate=0x7f0b00f9;
    public static final int evaluate_illustrate_start=0x7f0b0100;
    public static final int evaluate_input_location=0x7f0b00e1;
    public static final int evaluate_location_input=0x7f0b00de;
    public static final int evaluate_location_sampled=0x7f0b00df;
    public static final int evaluate_location_sampled_fix=0x7f0b00e0;
    public static final int evaluate_qualite_textview=0x7f0b00fc;
    public static final int evaluate_quality_illustrate=0x7f0b00fb;
    public static final int evaluate_radar_channel_distrub=0x7f0b00d7;
    public static final int evaluate_radar_signal=0x7f0b00d6;
    public static final int evaluate_radar_title=0x7f0b00d5;
    public static final int evaluate_save_shake=0x7f0b009a;
    public static final int evaluate_shake_place=0x7f0b00d3;
    public static final int evaluate_shake_result=0x7f0b0099;
    public static final int evaluate_shakeplace_edit=0x7f0b00d4;
    public static final int evaluate_signal_comment=0x7f0b0101;
    public static final int evaluate_signal_comment_textview=0x7f0b00e2;
    /**
     * Evaluate_signal_strong (0x00da) and evaluate_signal_weak (0x00db) are adjacent, with
     * signal_strength at 0x00dc right after them.
     */
    public static final int evaluate_signal_strong=0x7f0b00da;
    public static final int evaluate_signal_textview=0x7f0b009d;
    public static final int evaluate_signal_weak=0x7f0b00db;
    public static final int evaluate_ssid=0x7f0b009c;
    public static final int evaluate_start=0x7f0b0098;
    public static final int evaluate_use_method=0x7f0b00fd;
    public static final int evaluate_use_method_textview=0x7f0b00fe;
    public static final int fast_share=0x7f0b0166;
    /**
     * The feedback results hold 0x0119 to 0x011c in the order success, fail, empty, contact_empty,
     * so declaration order here runs exactly opposite to id order.
     */
    public static final int feedback_contact_empty=0x7f0b011c;
    public static final int feedback_empty=0x7f0b011b;
    public static final int feedback_fail=0x7f0b011a;
    public static final int feedback_success=0x7f0b0119;
    public static final int file_explore_title=0x7f0b01d8;
    public static final int file_share_shortcut=0x7f0b01f0;
    public static final int fileshare=0x7f0b01d6;
    public static final int fileshare_sdcard_notload=0x7f0b01d4;
    public static final int filter_list_state=0x7f0b00b0;
    public static final int filter_list_text=0x7f0b00af;
    public static final int fire_wall_text=0x7f0b00b8;
    public static final int firewall_setting_title=0x7f0b013e;
    public static final int firewall_state=0x7f0b00bd;
    /**
     * Hidden_float_view 0x0262, float_view_message1 0x0263 and float_view_message2 0x0264 are
     * consecutive. The last one is 2·256 + 100 = 612 as an entry index, and manual_login 0x0260
     * and i_know 0x0261 sit just before them.
     */
    public static final int float_view_message1=0x7f0b0263;
    public static final int float_view_message2=0x7f0b0264;
    public static final int forbiddenswitch=0x7f0b0230;
    public static final int free_receive_title=0x7f0b01d2;
    /**
     * Free_share_I_receive and free_share_I_share come before free_share_common because uppercase
     * 'I' (0x49) sorts below lowercase 'c' (0x63) in character order.
     */
    public static final int free_share_I_receive=0x7f0b01d3;
    public static final int free_share_I_share=0x7f0b01d1;
    public static final int free_share_common=0x7f0b001f;
    public static final int free_share_title=0x7f0b01d0;
    /**
     * Friday_text is 0x019a, four above monday_text (0x0196). Arithmetic such as monday_text + 4
     * lands on it only while the seven day entries keep this exact consecutive numbering.
     */
    public static final int friday_text=0x7f0b019a;
    public static final int friendselect_wifi_warning=0x7f0b01e8;
    public static final int general_way_donnot_detailed_text=0x7f0b0194;
    public static final int generate=0x7f0b015f;
    public static final int getchildlock_list_failed=0x7f0b019d;
    public static final int goBack=0x7f0b0036;
    public static final int guaranteeminrate=0x7f0b0226;
    public static final int hand_produce=0x7f0b0154;
    public static final int hello_world=0x7f0b0026;
    public static final int help=0x7f0b002a;
    public static final int help_image=0x7f0b0032;
    public static final int hidden_float_view=0x7f0b0262;
    public static final int hidessid_setting_title=0x7f0b013f;
    public static final int hidewifiname=0x7f0b003d;
    /**
     * The fence levels occupy four consecutive entries, high 0x00b9, middle 0x00ba, low 0x00bb and
     * nofence 0x00bc, so their id order matches the high-to-none sequence rather than the
     * alphabetical one.
     */
    public static final int high_level_fence=0x7f0b00b9;
    /**
     * The pin levels follow the same pattern a few entries later: high_level_pin 0x00c1, middle
     * 0x00c2, low 0x00c3, nopin 0x00c4, then higher_level_pin 0x00c5 after them, although "higher"
     * is declared right after "high".
     */
    public static final int high_level_pin=0x7f0b00c1;
    public static final int higher_level_pin=0x7f0b00c5;
    public static final int homenet_apk_qr=0x7f0b0176;
    public static final int hometext=0x7f0b0021;
    public static final int howto_detailed_first=0x7f0b01c8;
    public static final int howto_detailed_second=0x7f0b01c9;
    public static final int huluxiatext=0x7f0b0237;
    public static final int i_know=0x7f0b0261;
    public static final int initial_modify_title=0x7f0b01a4;
    /**
     * Most initial_setting fields lie in a run from 0x0177 to 0x0193 that also holds
     * dynamic_hint_setting 0x017e and skip_text 0x0180. Initial_modify_title 0x01a4 and the
     * dynamicip_illu_another and netpage entries at 0x01ab and 0x01ac fall outside it.
     */
    public static final int initial_setting_broadband_title=0x7f0b017f;
    public static final int initial_setting_choice_way=0x7f0b018e;
    public static final int initial_setting_down_text=0x7f0b0177;
    public static final int initial_setting_final_illu=0x7f0b0188;
    public static final int initial_setting_final_step=0x7f0b0187;
    /**
     * Firststep, secondstep and thirdstep are the consecutive entries 0x018b, 0x018c and 0x018d,
     * so their numeric order matches the step order.
     */
    public static final int initial_setting_firststep=0x7f0b018b;
    public static final int initial_setting_input_name=0x7f0b018f;
    public static final int initial_setting_input_pin=0x7f0b0190;
    public static final int initial_setting_login_illu=0x7f0b017a;
    public static final int initial_setting_login_illu_head=0x7f0b017c;
    public static final int initial_setting_login_title=0x7f0b0178;
    public static final int initial_setting_netpage=0x7f0b01ac;
    public static final int initial_setting_next=0x7f0b018a;
    public static final int initial_setting_next_illu=0x7f0b0186;
    public static final int initial_setting_next_router_title=0x7f0b0179;
    public static final int initial_setting_next_step=0x7f0b0181;
    public static final int initial_setting_next_wifi_name_hint=0x7f0b0184;
    public static final int initial_setting_next_wifi_pin_hint=0x7f0b0185;
    public static final int initial_setting_next_wifi_title=0x7f0b0182;
    public static final int initial_setting_next_wifipin=0x7f0b0183;
    public static final int initial_setting_secondstep=0x7f0b018c;
    public static final int initial_setting_text=0x7f0b0191;
    public static final int initial_setting_thirdstep=0x7f0b018d;
    public static final int initial_setting_title=0x7f0b0189;
    public static final int initial_setting_tplogin_illu=0x7f0b017b;
    public static final int initial_setting_tplogin_illu_head=0x7f0b017d;
    /**
     * Dynamicip_illu_another is 0x01ab, far from its siblings dynamicip_illu_first 0x0192 and
     * dynamicip_illu_sec 0x0193, even though all three are declared together.
     */
    public static final int initial_setting_way_dynamicip_illu_another=0x7f0b01ab;
    public static final int initial_setting_way_dynamicip_illu_first=0x7f0b0192;
    public static final int initial_setting_way_dynamicip_illu_sec=0x7f0b0193;
    public static final int initrouterinfo=0x7f0b0045;
    public static final int input_password=0x7f0b015e;
    public static final int input_pin=0x7f0b007a;
    public static final int input_your_contact=0x7f0b0118;
    public static final int input_your_propose=0x7f0b0117;
    public static final int inputadminpin=0x7f0b024e;
    public static final int intenteasmtext=0x7f0b01db;
    public static final int intenteasmtitle=0x7f0b01da;
    public static final int invite_client_illu=0x7f0b01b7;
    public static final int invite_firend=0x7f0b01cf;
    public static final int invite_friend_title=0x7f0b01b6;
    public static final int invite_friend_title_illu=0x7f0b01ae;
    public static final int invite_hint_first=0x7f0b01ad;
    public static final int invite_message_hint=0x7f0b01b2;
    public static final int invite_wifi_message=0x7f0b01b1;
    public static final int invite_wifi_qr=0x7f0b01b0;
    public static final int legal_check_text=0x7f0b00ab;
    public static final int limitmaxrate=0x7f0b0227;
    /**
     * The lkz-prefixed fields fill an unbroken run of 22 entries from 0x0238 (lkz_app_name) to
     * 0x024d (lkz_wifi_speed_test). Within the run the speed_test ids climb from testing 0x0239
     * through failed 0x0244, followed by speed_hint, the four category strings, and the three
     * location dialog strings at 0x024a–0x024c.
     */
    public static final int lkz_app_name=0x7f0b0238;
    public static final int lkz_location_dialog_cancel_button=0x7f0b024a;
    public static final int lkz_location_open_wlan_button=0x7f0b024c;
    public static final int lkz_location_wifi_not_open=0x7f0b024b;
    public static final int lkz_speed_chat=0x7f0b0246;
    public static final int lkz_speed_game=0x7f0b0248;
    public static final int lkz_speed_hint=0x7f0b0245;
    public static final int lkz_speed_test_average_speed=0x7f0b023c;
    public static final int lkz_speed_test_failed=0x7f0b0244;
    public static final int lkz_speed_test_loiter_warn=0x7f0b0243;
    public static final int lkz_speed_test_max_speed=0x7f0b023a;
    public static final int lkz_speed_test_neighbor_discover=0x7f0b0242;
    public static final int lkz_speed_test_network_speed=0x7f0b023b;
    public static final int lkz_speed_test_ping=0x7f0b023d;
    public static final int lkz_speed_test_progress=0x7f0b0240;
    public static final int lkz_speed_test_retest=0x7f0b0241;
    public static final int lkz_speed_test_sent_bytes=0x7f0b023f;
    public static final int lkz_speed_test_total_bytes=0x7f0b023e;
    public static final int lkz_speed_test_testing=0x7f0b0239;
    public static final int lkz_speed_video=0x7f0b0249;
    public static final int lkz_speed_web=0x7f0b0247;
    public static final int lkz_wifi_speed_test=0x7f0b024d;
    public static final int logcalcurrentname_textview=0x7f0b00c8;
    /**
     * Login_administer 0x0056 sits in a four-entry run: login_warning 0x0055, login_administer,
     * login_pin 0x0057 and login_remember 0x0058. The next run, default_deviceinfo_name at 0x0059,
     * follows straight after it.
     */
    public static final int login_administer=0x7f0b0056;
    public static final int login_btn_text=0x7f0b0145;
    public static final int login_generate_wifiqr=0x7f0b0160;
    public static final int login_limits_state=0x7f0b00a6;
    /**
     * Login_note 0x0229 and autologin_note 0x022a are adjacent, well away from the other
     * login-prefixed entries at 0x0055–0x0058 and 0x0140–0x0145.
     */
    public static final int login_note=0x7f0b0229;
    public static final int login_pin=0x7f0b0057;
    public static final int login_remember=0x7f0b0058;
    public static final int login_setting_title=0x7f0b0140;
    public static final int login_state=0x7f0b0144;
    public static final int login_state_hint=0x7f0b0143;
    public static final int login_warning=0x7f0b0055;
    public static final int loginlimit_setting_title=0x7f0b0141;
    public static final int loginquestion=0x7f0b0232;
    public static final int low_level_fence=0x7f0b00bb;
    public static final int low_level_pin=0x7f0b00c3;
    public static final int luyouqi=0x7f0b010e;
    public static final int luyouqifenbu=0x7f0b0111;
    public static final int luyouqiganrao=0x7f0b0112;
    public static final int luyouqiliebiao=0x7f0b0110;
    public static final int manal_add_web=0x7f0b00b4;
    public static final int manual_login=0x7f0b0260;
    public static final int manualadd=0x7f0b0009;
    /**
     * Maxbandwidth (0x01ef) is one above minbandwidth (0x01ee), although min is declared later.
     * Maxtext 0x01f5 and mintext 0x01f6 reverse that relation.
     */
    public static final int maxbandwidth=0x7f0b01ef;
    public static final int maxtext=0x7f0b01f5;
    public static final int message_share_hint=0x7f0b01b3;
    public static final int message_share_install=0x7f0b01b8;
    public static final int messagenotify=0x7f0b022d;
    public static final int middle_level_fence=0x7f0b00ba;
    public static final int middle_level_pin=0x7f0b00c2;
    public static final int minbandwidth=0x7f0b01ee;
    public static final int mintext=0x7f0b01f6;
    public static final int mms_share=0x7f0b0172;
    public static final int modifyto=0x7f0b01a8;
    /**
     * The weekday strings are consecutive and Monday-first: monday 0x0196, tuesday 0x0197,
     * wednesday 0x0198, thursday 0x0199, friday 0x019a, saturday 0x019b and sunday 0x019c, so
     * weekday n (1 for Monday) maps to 0x0195 + n.
     */
    public static final int monday_text=0x7f0b0196;
    public static final int more_feedbackbtn=0x7f0b0116;
    public static final int more_help_aqtj_text=0x7f0b012c;
    public static final int more_help_fileshare_text=0x7f0b012d;
    public static final int more_help_lyq_text=0x7f0b012e;
    public static final int more_help_sys_text=0x7f0b012a;
    public static final int more_help_wlcs_text=0x7f0b012b;
    public static final int more_help_xtsz_text=0x7f0b012f;
    public static final int more_shellbtn=0x7f0b0115;
    public static final int more_shelltofriends=0x7f0b0113;
    public static final int more_shellwords=0x7f0b0114;
    public static final int moreinfo=0x7f0b0047;
    public static final int music_text=0x7f0b01bf;
    /**
     * MyRouter is declared ahead of every lowercase myrouter field because 'R' (0x52) sorts below
     * 'r' (0x72). For the same reason, myrouter_IPMAC and myrouter_WIFI_NAME precede
     * myrouter_backup.
     */
    public static final int myRouter=0x7f0b0035;
    /**
     * The myrouter detail fields fill 0x0060–0x006c: name, pin, WIFI_NAME and IPMAC first, then
     * manufacture, hardwareversion, softwareversion, info, mac, innerIP, outerIP, connectedway and
     * connnectedvelocity.
     */
    public static final int myrouter_IPMAC=0x7f0b0063;
    public static final int myrouter_WIFI_NAME=0x7f0b0062;
    public static final int myrouter_backup_delete_text=0x7f0b0125;
    public static final int myrouter_backup_delete_title=0x7f0b0126;
    public static final int myrouter_backup_restore_content=0x7f0b0122;
    public static final int myrouter_backup_restore_title=0x7f0b0121;
    public static final int myrouter_bakup_edit_title=0x7f0b0127;
    public static final int myrouter_detailed_connectedway=0x7f0b006b;
    public static final int myrouter_detailed_connnectedvelocity=0x7f0b006c;
    public static final int myrouter_detailed_hardwareversion=0x7f0b0065;
    public static final int myrouter_detailed_info=0x7f0b0067;
    public static final int myrouter_detailed_innerIP=0x7f0b0069;
    public static final int myrouter_detailed_mac=0x7f0b0068;
    public static final int myrouter_detailed_manufacture=0x7f0b0064;
    public static final int myrouter_detailed_outerIP=0x7f0b006a;
    public static final int myrouter_detailed_softwareversion=0x7f0b0066;
    public static final int myrouter_name=0x7f0b0060;
    public static final int myrouter_pin=0x7f0b0061;
    public static final int network=0x7f0b0027;
    public static final int network_image=0x7f0b002f;
    public static final int networktext=0x7f0b0228;
    public static final int netxtstep_button=0x7f0b01af;
    public static final int new_name=0x7f0b0078;
    public static final int new_namevalue=0x7f0b0079;
    public static final int new_ni360routerpin_note=0x7f0b00a2;
    public static final int new_pin=0x7f0b0072;
    public static final int new_pin_edittext_hint=0x7f0b0073;
    public static final int new_pin_edittext_hint_again=0x7f0b0074;
    public static final int new_routerpin_note=0x7f0b00a1;
    public static final int new_ssid=0x7f0b006f;
    public static final int new_ssid_edittext_hint=0x7f0b0070;
    /**
     * New_ssid_note 0x009f and new_wifipin_note 0x00a0 begin a short run with new_routerpin_note
     * 0x00a1 and the next new_ field at 0x00a2, directly after evaluate_channel_textview 0x009e.
     */
    public static final int new_ssid_note=0x7f0b009f;
    public static final int new_wifipin_note=0x7f0b00a0;
    public static final int no_filter_web=0x7f0b00b5;
    public static final int no_share_component=0x7f0b011d;
    public static final int nofence=0x7f0b00bc;
    public static final int nopin=0x7f0b00c4;
    public static final int not_updated_yet=0x7f0b0019;
    public static final int oldpin=0x7f0b0076;
    public static final int open_share_file=0x7f0b01df;
    public static final int photo_share=0x7f0b01e0;
    public static final int picture_text=0x7f0b01be;
    public static final int pingtest=0x7f0b0254;
    public static final int probibitted_device=0x7f0b0034;
    public static final int prodownloadtext=0x7f0b0258;
    public static final int produce_again=0x7f0b0168;
    /**
     * ProhibitedDevice (0x0042) is declared before prohibited_access_list_title because 'D' (0x44)
     * sorts below '_' (0x5f).
     */
    public static final int prohibitedDevice=0x7f0b0042;
    public static final int prohibited_access_list_title=0x7f0b013d;
    public static final int projectname=0x7f0b001d;
    public static final int propingtext=0x7f0b025a;
    public static final int prouploadtext=0x7f0b0259;
    /**
     * The refresh-state strings are seven consecutive entries: pull_to_refresh 0x0016,
     * release_to_refresh 0x0017, refreshing 0x0018, not_updated_yet 0x0019, updated_at 0x001a,
     * updated_just_now 0x001b and time_error 0x001c.
     */
    public static final int pull_to_refresh=0x7f0b0016;
    public static final int pull_to_speedtest=0x7f0b025b;
    public static final int qq_share=0x7f0b0170;
    public static final int qr_wifi_pin=0x7f0b0158;
    public static final int qr_wifi_pin_again=0x7f0b0159;
    public static final int qrproduce_title=0x7f0b0156;
    /**
     * Qusetion1 is 0x01fb, the first id of the interleaved question and answer block that ends at
     * answer14 0x0216, 28 entries in all.
     */
    public static final int qusetion1=0x7f0b01fb;
    public static final int qusetion10=0x7f0b020d;
    public static final int qusetion11=0x7f0b020f;
    public static final int qusetion12=0x7f0b0211;
    public static final int qusetion13=0x7f0b0213;
    public static final int qusetion14=0x7f0b0215;
    public static final int qusetion2=0x7f0b01fd;
    public static final int qusetion3=0x7f0b01ff;
    public static final int qusetion4=0x7f0b0201;
    public static final int qusetion5=0x7f0b0203;
    public static final int qusetion6=0x7f0b0205;
    public static final int qusetion7=0x7f0b0207;
    public static final int qusetion8=0x7f0b0209;
    public static final int qusetion9=0x7f0b020b;
    public static final int ratelimiting=0x7f0b01ed;
    public static final int ratenotifyswitch=0x7f0b0231;
    public static final int rateunit=0x7f0b004b;
    public static final int rateupperlimit=0x7f0b0225;
    public static final int realtimedistribute=0x7f0b01f1;
    public static final int reback=0x7f0b01ec;
    /**
     * Reboot_not_auto 0x014b, reboot_auto 0x014c and reboot_hint 0x014d are consecutive. The other
     * reboot-related entries, rebootconfirm 0x016a through reboot_settings 0x016e, form a separate
     * run.
     */
    public static final int reboot_auto=0x7f0b014c;
    public static final int reboot_btn_text=0x7f0b0146;
    public static final int reboot_hint=0x7f0b014d;
    public static final int reboot_not_auto=0x7f0b014b;
    public static final int reboot_settings=0x7f0b016e;
    public static final int reboot_string=0x7f0b016b;
    public static final int rebootconfirm=0x7f0b016a;
    public static final int rebootdialog_string=0x7f0b016d;
    public static final int receive_text=0x7f0b01e7;
    public static final int refreshing=0x7f0b0018;
    public static final int release_to_refresh=0x7f0b0017;
    public static final int release_to_speedtest=0x7f0b025c;
    public static final int renamedevicetext=0x7f0b016f;
    public static final int retry_get_content=0x7f0b01ba;
    public static final int routerbackup=0x7f0b0043;
    public static final int routerchecktext=0x7f0b00c6;
    public static final int routerdetailed_title=0x7f0b0142;
    public static final int routerinfo=0x7f0b0044;
    public static final int routeripandporttips=0x7f0b0236;
    public static final int routeriptext=0x7f0b0234;
    public static final int routername=0x7f0b0040;
    public static final int routernamepin=0x7f0b003f;
    public static final int routerpin=0x7f0b0041;
    public static final int routerporttext=0x7f0b0235;
    public static final int routersetting=0x7f0b0039;
    public static final int rulemode_text=0x7f0b021c;
    public static final int ruleobject_text=0x7f0b021b;
    public static final int saoyisao=0x7f0b010a;
    public static final int saturday_text=0x7f0b019b;
    public static final int scan_friend=0x7f0b01e4;
    public static final int scan_result_title=0x7f0b01b9;
    public static final int scanning_connect=0x7f0b0163;
    public static final int scanning_qr=0x7f0b0161;
    public static final int scanning_qr_connect_wifi=0x7f0b0162;
    public static final int searching_bandwidthctrl=0x7f0b01f7;
    public static final int searching_friend=0x7f0b01eb;
    public static final int send_text=0x7f0b01e6;
    public static final int sendbatchwol_tip=0x7f0b022f;
    public static final int sendbatchwoltext=0x7f0b022e;
    public static final int sendcontent_hint_text=0x7f0b01d5;
    public static final int set_filter=0x7f0b00b1;
    public static final int set_filter_list=0x7f0b00ae;
    public static final int set_firewall=0x7f0b00b7;
    public static final int set_login_limits=0x7f0b00ca;
    public static final int set_ssid_hide=0x7f0b00a5;
    public static final int setroutername_state=0x7f0b00c9;
    public static final int setting_backup=0x7f0b008d;
    public static final int setting_choice=0x7f0b0092;
    public static final int settings_backup=0x7f0b008c;
    public static final int settings_state=0x7f0b008f;
    public static final int settings_store=0x7f0b0090;
    public static final int share=0x7f0b002b;
    public static final int share_client=0x7f0b015c;
    public static final int share_create_shortcut=0x7f0b01e2;
    public static final int share_history=0x7f0b01e1;
    public static final int share_my_qr=0x7f0b0165;
    public static final int share_qr=0x7f0b0164;
    public static final int share_qr_image=0x7f0b01bb;
    public static final int share_simple_qr=0x7f0b0167;
    public static final int share_string=0x7f0b0120;
    /**
     * Sharefilestorage has entry index 0. The full value 0x7f0b0000 is still non-zero, so it does
     * not clash with the id 0 that Android treats as no resource.
     */
    public static final int sharefilestorage=0x7f0b0000;
    public static final int show=0x7f0b003e;
    public static final int showssidinfo=0x7f0b0002;
    public static final int signal_comment_01_textview=0x7f0b0104;
    public static final int signal_comment_02_textview=0x7f0b0105;
    public static final int signal_comment_title=0x7f0b0103;
    public static final int signal_strength=0x7f0b00dc;
    public static final int simple_apk_download=0x7f0b0174;
    public static final int simple_qr_image=0x7f0b0175;
    public static final int skip_text=0x7f0b0180;
    public static final int slidemenu_chayicha=0x7f0b014f;
    public static final int slidemenu_help=0x7f0b00d0;
    public static final int slidemenu_illustrate=0x7f0b00cb;
    public static final int slidemenu_knowledge=0x7f0b00d1;
    public static final int slidemenu_newversion=0x7f0b00cf;
    public static final int slidemenu_question=0x7f0b00cd;
    public static final int slidemenu_set=0x7f0b00cc;
    public static final int slidemenu_sharewifi=0x7f0b0150;
    public static final int slidemenu_supportlist=0x7f0b00ce;
    public static final int soft_text=0x7f0b01bd;
    /**
     * The pull-to-speedtest states mirror the refresh ones at the top of the table:
     * pull_to_speedtest 0x025b, release_to_speedtest 0x025c, speedtesting 0x025d,
     * speedtest_succeed 0x025e and speedtest_fail 0x025f.
     */
    public static final int speedtest_fail=0x7f0b025f;
    public static final int speedtest_succeed=0x7f0b025e;
    public static final int speedtesting=0x7f0b025d;
    public static final int speedtesttext=0x7f0b0253;
    public static final int ssid_hide_state=0x7f0b00a3;
    public static final int startchange=0x7f0b0003;
    public static final int startspeettest=0x7f0b0257;
    public static final int state_login_limits=0x7f0b00a7;
    public static final int state_ssid_hide=0x7f0b00a4;
    public static final int state_wifipin=0x7f0b00bf;
    public static final int steponetext=0x7f0b0250;
    public static final int stop_btn_text=0x7f0b000a;
    public static final int storagetext=0x7f0b0001;
    public static final int store_now=0x7f0b0091;
    public static final int sunday_text=0x7f0b019c;
    public static final int tellfriends=0x7f0b002e;
    public static final int tendabandwidth_note=0x7f0b022b;
    public static final int tendabandwidth_note2=0x7f0b022c;
    public static final int terminal_scanning=0x7f0b01d7;
    public static final int thursday_text=0x7f0b0199;
    public static final int time_error=0x7f0b001c;
    public static final int transform_defined_method=0x7f0b00e8;
    public static final int tuesday_text=0x7f0b0197;
    public static final int unprohibit_device=0x7f0b0054;
    public static final int update=0x7f0b0033;
    public static final int updated_at=0x7f0b001a;
    public static final int updated_just_now=0x7f0b001b;
    public static final int uploadtest=0x7f0b0256;
    public static final int version=0x7f0b0022;
    public static final int version_help=0x7f0b0020;
    public static final int video_text=0x7f0b01c0;
    public static final int vote_search_model=0x7f0b0217;
    public static final int wait_to_receive=0x7f0b01e3;
    public static final int wangluoceshi=0x7f0b010d;
    public static final int wanset_string=0x7f0b0252;
    public static final int wansettingtexttips=0x7f0b024f;
    public static final int warning=0x7f0b0037;
    public static final int waytonet_left=0x7f0b01a6;
    public static final int wednesday_text=0x7f0b0198;
    public static final int weixin_share=0x7f0b0171;
    public static final int white_note=0x7f0b0013;
    public static final int white_share_code_title=0x7f0b000b;
    public static final int white_share_wait=0x7f0b000c;
    public static final int whiteliststate=0x7f0b0011;
    public static final int whiteliststate2=0x7f0b0012;
    public static final int whiteliststoptips=0x7f0b0015;
    public static final int whitelisttips=0x7f0b0014;
    public static final int whitetitle=0x7f0b0004;
    /**
     * The wifi_share fields are spread over two areas: wifi_share_title_illu, wifi_share_share and
     * share_client sit at 0x015a–0x015c, and most of the rest at 0x01c2–0x01e9. A name prefix is
     * therefore no guide to where an id lies.
     */
    public static final int wifi_file_share_next=0x7f0b01ca;
    public static final int wifi_fileshare_title=0x7f0b01cb;
    public static final int wifi_name_hint=0x7f0b0148;
    public static final int wifi_pin_hint=0x7f0b0149;
    public static final int wifi_set=0x7f0b0023;
    public static final int wifi_setting_count=0x7f0b01a2;
    public static final int wifi_setting_pin=0x7f0b01a3;
    public static final int wifi_setting_title=0x7f0b0147;
    public static final int wifi_share_choose_hint=0x7f0b01e9;
    public static final int wifi_share_client_illu=0x7f0b015d;
    public static final int wifi_share_connect_hotspot=0x7f0b01de;
    public static final int wifi_share_history_title=0x7f0b01e5;
    public static final int wifi_share_howto_receive=0x7f0b01c7;
    public static final int wifi_share_name_hint=0x7f0b01c4;
    public static final int wifi_share_receive=0x7f0b01ce;
    public static final int wifi_share_receive_title=0x7f0b01c3;
    public static final int wifi_share_scan_hotspot=0x7f0b01dd;
    public static final int wifi_share_select_file=0x7f0b01cc;
    public static final int wifi_share_select_friend=0x7f0b01cd;
    public static final int wifi_share_send_title=0x7f0b01c2;
    public static final int wifi_share_share=0x7f0b015b;
    public static final int wifi_share_text_hint=0x7f0b01dc;
    public static final int wifi_share_title=0x7f0b0152;
    public static final int wifi_share_title_illu=0x7f0b015a;
    public static final int wifiname=0x7f0b003a;
    public static final int wifinamepin=0x7f0b003b;
    public static final int wifipin=0x7f0b003c;
    public static final int wifipin_state=0x7f0b00c0;
    public static final int without_wifi=0x7f0b0024;
    public static final int xitongshezhi=0x7f0b010f;
    public static final int youhua_hint=0x7f0b0157;
    public static final int youhua_title=0x7f0b0155;
    /**
     * Zeroflow_share (0x01b4) and zerofree_share_hint (0x01b5) are adjacent entries. They are
     * declared last only because 'z' sorts after every other leading character here.
     */
    public static final int zeroflow_share=0x7f0b01b4;
    public static final int zerofree_share_hint=0x7f0b01b5;
}
