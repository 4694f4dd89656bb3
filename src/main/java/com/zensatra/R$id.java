/*
 * Gives fixed int values names, so other code can refer to a number by name instead of writing the
 * literal. Every member is a public static final int set from an int literal, which makes each one
 * a compile-time constant. javac copies the number into every class that reads it, so no call,
 * instance or initialization order is involved, and editing a value here only reaches classes that
 * are recompiled against it. Declaration order is textual only: neighbouring names do not imply
 * neighbouring values, so read each number from its own line.
 */
package com.zensatra;

/**
 * Final, so it cannot be subclassed. It declares no constructor, so Java supplies a public
 * no-argument one, but an instance carries nothing of its own because every member is static.
 */
public final class R$id {

  /**
   * Numbers do not follow name order. AppIcon is 2131230891 and AppName is 2131230893, while
   * 2131230892 between them belongs to app_choice, which is declared much further down.
   */
  public static final int AppIcon = 2131230891;

  public static final int AppName = 2131230893;

  public static final int AppSize = 2131230894;

  public static final int BtnPage = 2131230994;

  /**
   * I_receive_relative (2131231659) is one above I_share_relative (2131231658) even though it is
   * declared first. Names are sorted by their characters, not by value.
   */
  public static final int I_receive_relative = 2131231659;

  public static final int I_share_relative = 2131231658;

  public static final int ItemImage = 2131231550;

  public static final int ItemText = 2131231261;

  public static final int SubGrid = 2131231549;

  /**
   * TextView01 (2131231555) and textView1 (2131231419) differ only in case and a leading zero, yet
   * they hold unrelated numbers. Picking the wrong one still compiles and silently yields the
   * other value.
   */
  public static final int TextView01 = 2131231555;

  /**
   * Declarations sort by character, so a10 through a14 come before a2. Each aN is one above the qN
   * of the same number: q1 = 2131231334 and a1 = 2131231335, up to q14 = 2131231360 and a14 =
   * 2131231361. The two series interleave in steps of two.
   */
  public static final int a1 = 2131231335;

  public static final int a10 = 2131231353;

  public static final int a11 = 2131231355;

  public static final int a12 = 2131231357;

  public static final int a13 = 2131231359;

  public static final int a14 = 2131231361;

  public static final int a2 = 2131231337;

  public static final int a3 = 2131231339;

  public static final int a4 = 2131231341;

  public static final int a5 = 2131231343;

  public static final int a6 = 2131231345;

  public static final int a7 = 2131231347;

  public static final int a8 = 2131231349;

  public static final int a9 = 2131231351;

  public static final int about_app_layout = 2131231389;

  public static final int abs = 2131231467;

  public static final int account = 2131231141;

  public static final int action_settings = 2131231735;

  public static final int addbandwidthrulewithappointeddevice_relative = 2131230925;

  public static final int addbandwidthrulewithoutme_relative = 2131230923;

  public static final int adslimage = 2131231220;

  public static final int adslrelative = 2131231219;

  public static final int adslsetting = 2131231198;

  public static final int adsltext = 2131231221;

  public static final int all_count = 2131231714;

  public static final int answer = 2131230897;

  public static final int ap_password_listview = 2131230882;

  public static final int app_choice = 2131230892;

  public static final int app_info = 2131230761;

  /**
   * app_name (2131230750) is a separate constant from AppName (2131230893) because Java names are
   * case sensitive. Numerically it is followed by app_version (2131230751) and app_size
   * (2131230752), not by AppSize (2131230894).
   */
  public static final int app_name = 2131230750;

  public static final int app_size = 2131230752;

  public static final int app_version = 2131230751;

  public static final int applock_layout = 2131231375;

  public static final int applock_menu_layout = 2131231377;

  public static final int applock_switch = 2131231376;

  public static final int auto_focus = 2131230725;

  public static final int autobandwidthswitch = 2131230992;

  public static final int autofilter = 2131231136;

  public static final int autoimage = 2131231223;

  public static final int autologin_box = 2131231077;

  public static final int autologin_box_layout = 2131231076;

  public static final int automatch_relayout = 2131231621;

  public static final int automtu = 2131231181;

  public static final int autorelative = 2131231222;

  public static final int autosetting = 2131231180;

  public static final int autotext = 2131231224;

  public static final int back_exit = 2131230911;

  public static final int backup_ok = 2131230912;

  public static final int backupdns_edit = 2131231196;

  public static final int backupdns_relative = 2131231195;

  public static final int backupdns_text = 2131231197;

  public static final int bandipandport_switch = 2131231383;

  public static final int bandwidthchoicegroup = 2131230935;

  public static final int bandwidthinrateunit = 2131230990;

  public static final int bandwidthratesetting_layout = 2131230954;

  public static final int bandwidthratesetting_text = 2131230955;

  public static final int bandwidthrule_text = 2131230913;

  public static final int bandwidthsetting_edit = 2131230991;

  public static final int bandwidthsetting_text = 2131230989;

  public static final int bandwidthsize_text = 2131230920;

  public static final int bandwidthsizeitem_text = 2131231097;

  public static final int bandwidthswitch = 2131230986;

  public static final int bandwidthswitch_relative = 2131230984;

  public static final int bandwidthtenda_relativelayout = 2131230914;

  public static final int bandwidthtendarule_text = 2131230915;

  public static final int bandwidthtotalinhomeunit = 2131230958;

  public static final int bandwidthtotalsetting_edit = 2131230957;

  public static final int btn_addbandwidthrulewithappointeddevice = 2131230926;

  public static final int btn_addbandwidthrulewithoutme = 2131230924;

  public static final int btn_appstore = 2131231298;

  public static final int btn_bandwidthcontrol = 2131230922;

  public static final int btn_changeclient = 2131231637;

  public static final int btn_file_explore = 2131231662;

  public static final int btn_goback = 2131230895;

  public static final int btn_loginout = 2131230829;

  public static final int btn_select = 2131231177;

  public static final int btn_send = 2131231129;

  public static final int btn_share = 2131231296;

  public static final int btn_stop = 2131231643;

  public static final int btn_xitongshezhi = 2131231295;

  public static final int bu_login = 2131231595;

  public static final int bu_stop = 2131231596;

  public static final int button1 = 2131231571;

  public static final int button2 = 2131231574;

  public static final int button3 = 2131231577;

  public static final int button4 = 2131231581;

  public static final int buttonweb = 2131231586;

  public static final int buttonwifi = 2131231597;

  /**
   * Because each field is a constant expression, it can serve as a switch case label. A switch
   * whose cases name two fields with equal values fails to compile. Here cancel (2131230885) and
   * yes (2131230886) differ by one, so both can appear in one switch.
   */
  public static final int cancel = 2131230885;

  public static final int cancel_btn = 2131231626;

  /**
   * cancel_receive (2131231668) and cancel_send (2131231671) are three apart.
   * wifi_share_send_text_hint (2131231669) and file_send_list (2131231670) sit between them, so
   * similarly named pairs need not be adjacent.
   */
  public static final int cancel_receive = 2131231668;

  public static final int cancel_send = 2131231671;

  public static final int ceshi_result = 2131231422;

  public static final int changerouterpin_note = 2131231536;

  public static final int changerouterpin_ok = 2131231538;

  public static final int changessid_currentssid = 2131230998;

  public static final int changessid_note = 2131231001;

  public static final int changessiddialog_ok = 2131231003;

  public static final int changessidinfo = 2131231556;

  public static final int changewifipin_current_pin_textview = 2131231004;

  public static final int changewifipin_note = 2131231010;

  public static final int changewifipin_ok = 2131231012;

  public static final int check_box = 2131231318;

  public static final int check_btncheck = 2131230769;

  public static final int check_firewall_relative = 2131230785;

  public static final int check_firewall_text = 2131230789;

  public static final int check_firewall_textview = 2131230786;

  public static final int check_outlogin = 2131230792;

  public static final int check_outlogin_relative = 2131230791;

  public static final int check_progress = 2131230766;

  public static final int check_relative = 2131231408;

  public static final int check_result_relative = 2131231208;

  public static final int check_router_pin_textview = 2131230776;

  public static final int check_router_relative = 2131230775;

  public static final int check_score = 2131230767;

  public static final int check_ssid_hide_relative = 2131230780;

  public static final int check_ssidhide_textview = 2131230781;

  public static final int check_update_layout = 2131231388;

  public static final int check_wifipin_relative = 2131230771;

  public static final int check_lasttime = 2131230768;

  public static final int checkbox_repeat = 2131231053;

  public static final int checkwifi_checking = 2131231205;

  public static final int checkwifi_illu = 2131231212;

  public static final int checkwifi_result_text = 2131231210;

  public static final int checkwifi_title = 2131231207;

  /**
   * chenck_new_pin (2131231535), chenck_new_pin_edittext (2131231008) and wifichenck_new_pin
   * (2131231009) share most of their spelling but hold three distinct values.
   */
  public static final int chenck_new_pin = 2131231535;

  public static final int chenck_new_pin_edittext = 2131231008;

  public static final int chid_new = 2131231046;

  public static final int child_btn_new = 2131231031;

  public static final int child_date = 2131231038;

  public static final int child_end_time = 2131231066;

  public static final int child_image = 2131231036;

  public static final int child_linear = 2131231016;

  public static final int child_list_device = 2131231034;

  public static final int child_listview = 2131231030;

  public static final int child_lock_current_state = 2131231027;

  public static final int child_lock_name = 2131231050;

  public static final int child_lock_open_close = 2131231028;

  public static final int child_lock_textview_shuoming = 2131231021;

  public static final int child_name = 2131231037;

  public static final int child_new_choose_new_deivce = 2131231049;

  public static final int child_new_device_name = 2131231071;

  public static final int child_new_friday = 2131231059;

  public static final int child_new_hour = 2131231064;

  public static final int child_new_hour_end = 2131231067;

  public static final int child_new_mins = 2131231065;

  public static final int child_new_mins_end = 2131231068;

  /**
   * The weekday constants rise in calendar order, from child_new_monday = 2131231055 to
   * child_new_sunday = 2131231061. Their declarations, however, run alphabetically, starting at
   * child_new_friday (2131231059), so ordering by value and ordering by source line give different
   * sequences.
   */
  public static final int child_new_monday = 2131231055;

  public static final int child_new_saturday = 2131231060;

  public static final int child_new_sunday = 2131231061;

  public static final int child_new_thursday = 2131231058;

  public static final int child_new_tuesday = 2131231056;

  public static final int child_new_wednesday = 2131231057;

  public static final int child_openclose = 2131231044;

  public static final int child_openoff = 2131231041;

  public static final int child_openoff_relative = 2131231040;

  public static final int child_relative = 2131231035;

  /**
   * child_start_time (2131231063), child_new_hour (2131231064) and child_new_mins (2131231065)
   * form one block of consecutive numbers. child_end_time (2131231066), child_new_hour_end
   * (2131231067) and child_new_mins_end (2131231068) form the next block.
   */
  public static final int child_start_time = 2131231063;

  public static final int child_time = 2131231039;

  public static final int child_title_lay = 2131231042;

  public static final int class_part_id = 2131231043;

  public static final int childlock_addnew = 2131231024;

  public static final int childlock_addnew_text = 2131231025;

  public static final int childlock_noset_textview = 2131231022;

  public static final int childlock_terminal = 2131231047;

  public static final int childlock_textview = 2131231069;

  public static final int childlock_time_relative = 2131231051;

  public static final int chnagerouterpin_exit = 2131231537;

  public static final int chnagessiddialog_exit = 2131231002;

  public static final int chnagewifipin_exit = 2131231011;

  public static final int chongfu_riqi = 2131231052;

  public static final int choose_all = 2131231401;

  public static final int choose_all_image = 2131231402;

  public static final int choose_all_relative = 2131231400;

  public static final int music_choice = 2131231397;

  public static final int music_choice_relative = 2131231396;

  public static final int music_count = 2131231399;

  public static final int cipher = 2131231647;

  public static final int clear_disturb = 2131231421;

  public static final int clear_relative = 2131231684;

  public static final int clue = 2131230907;

  public static final int clue_chongqi = 2131231734;

  public static final int comm_dialog_bottom = 2131231613;

  public static final int comm_dialog_content = 2131231612;

  public static final int comm_dialog_icon = 2131231610;

  public static final int comm_dialog_negative_button = 2131231614;

  public static final int comm_dialog_positive_button = 2131231616;

  public static final int comm_dialog_title = 2131231611;

  public static final int comm_dialog_title_parent = 2131231609;

  public static final int comm_progress_dialog_msg = 2131231618;

  public static final int comm_progress_dialog_progress = 2131231617;

  public static final int complete = 2131231486;

  public static final int complete1 = 2131231237;

  public static final int complete2 = 2131231238;

  public static final int confirm = 2131230898;

  public static final int confirm_relative = 2131231245;

  public static final int connect_btn = 2131231599;

  public static final int connect_result_hint = 2131231244;

  public static final int connect_result_hint_relative = 2131231242;

  public static final int connect_result_image = 2131231240;

  public static final int connect_result_relative = 2131231239;

  public static final int connect_state = 2131231241;

  public static final int connection_type = 2131230860;

  public static final int contentText = 2131231601;

  public static final int controlmode_edit = 2131230953;

  public static final int controlmode_layout = 2131230950;

  public static final int controlmode_text = 2131230951;

  public static final int cousorLayout = 2131231310;

  public static final int create_shortcut = 2131231709;

  public static final int current_ssid_textview = 2131230999;

  public static final int current_wifi = 2131230873;

  public static final int current_wifi_level_image = 2131230874;

  public static final int current_wifi_ssid_tv = 2131230875;

  public static final int current_wifi_state_tv = 2131230876;

  public static final int cursor = 2131231427;

  public static final int custom_login_address_layout = 2131231384;

  /**
   * decode through search_book_contents_succeeded form an unbroken run from 2131230726 to
   * 2131230736. In value order the run is decode, decode_failed, decode_succeeded, encode_failed,
   * encode_succeeded, launch_product_query, quit, restart_preview, return_scan_result, then
   * search_book_contents_failed and search_book_contents_succeeded.
   */
  public static final int decode = 2131230726;

  public static final int decode_failed = 2131230727;

  public static final int decode_succeeded = 2131230728;

  public static final int deiveinfo = 2131230934;

  public static final int delImage = 2131231453;

  public static final int delete = 2131231070;

  public static final int delete_linear = 2131231698;

  public static final int deletedata_layout = 2131231081;

  public static final int deleterule_image = 2131230942;

  public static final int detail_basemenu = 2131231087;

  public static final int detail_main = 2131231085;

  public static final int detail_productno = 2131231083;

  public static final int detail_refresh = 2131231086;

  public static final int detail_scroolview = 2131231084;

  public static final int device_IPAddress = 2131231106;

  public static final int device_MACAddress = 2131231105;

  public static final int device_bandwidth = 2131230979;

  public static final int device_bandwidth_relative = 2131230978;

  public static final int device_image = 2131230945;

  public static final int device_ip = 2131230947;

  public static final int device_lasttime = 2131231107;

  public static final int device_manufacture = 2131230948;

  public static final int device_name = 2131230946;

  public static final int device_nosetting = 2131231088;

  public static final int device_nosetting_relative = 2131230939;

  public static final int device_producter = 2131231104;

  public static final int device_rate = 2131230960;

  public static final int device_state_relative = 2131231101;

  public static final int devicebandwidthlimit_image = 2131230973;

  public static final int devicebandwidthlimit_layout = 2131230972;

  public static final int devicebandwidthlimit_text = 2131230974;

  public static final int devicedetail_image = 2131230976;

  public static final int devicedetail_layout = 2131230975;

  public static final int devicedetail_text = 2131230977;

  public static final int deviceinfo_device_state = 2131231102;

  public static final int deviceinfo_image = 2131231099;

  public static final int deviceinfo_name = 2131231100;

  public static final int deviceinfo_scrollView = 2131231098;

  public static final int deviceinfo_setstate = 2131231103;

  public static final int deviceitem_relative = 2131230965;

  public static final int devicename = 2131231449;

  public static final int devicename_image = 2131230967;

  public static final int devicename_layout = 2131230966;

  public static final int devicename_text = 2131230968;

  public static final int devicesetting_image = 2131230970;

  public static final int devicesetting_layout = 2131230969;

  public static final int devicesetting_text = 2131230971;

  public static final int devicestate_image = 2131230949;

  public static final int devider_positive_negative = 2131231615;

  public static final int dialog_exit = 2131231529;

  public static final int dialog_ok = 2131231530;

  public static final int dim_slide_linear = 2131231477;

  public static final int disable_num = 2131231448;

  public static final int disclosureImg = 2131231600;

  public static final int dns_edit = 2131231193;

  public static final int dns_relative = 2131231192;

  public static final int dns_text = 2131231194;

  /**
   * down_result_face1 to down_result_face4 take 2131230816 to 2131230819. down_result_face_4g1 to
   * down_result_face_4g4 continue at 2131230820 to 2131230823, and down_result_text follows at
   * 2131230824.
   */
  public static final int down_result_face1 = 2131230816;

  public static final int down_result_face2 = 2131230817;

  public static final int down_result_face3 = 2131230818;

  public static final int down_result_face4 = 2131230819;

  public static final int down_result_face_4g1 = 2131230820;

  public static final int down_result_face_4g2 = 2131230821;

  public static final int down_result_face_4g3 = 2131230822;

  public static final int down_result_face_4g4 = 2131230823;

  public static final int down_result_text = 2131230824;

  public static final int downloadapk_mms = 2131231259;

  public static final int download_apk = 2131231258;

  public static final int download_btn = 2131230746;

  public static final int download_speed = 2131230861;

  public static final int dynamic_grid_wobble_tag = 2131230739;

  public static final int dynamicip_texit_detailed = 2131231172;

  public static final int dynamicip_text = 2131231171;

  public static final int edit_relative = 2131230952;

  public static final int edit_relative1 = 2131230956;

  public static final int email_address = 2131231111;

  public static final int email_register = 2131231488;

  public static final int empty_file = 2131231404;

  public static final int encode_failed = 2131230729;

  public static final int encode_succeeded = 2131230730;

  public static final int et_sendmessage = 2131231130;

  public static final int evaliate_linearlayout = 2131231424;

  public static final int evaluate_channel = 2131231434;

  public static final int evaluate_list_router = 2131231435;

  public static final int evaluate_location_relative = 2131231431;

  public static final int evaluate_pager = 2131231428;

  public static final int evaluate_router_channel = 2131231117;

  public static final int evaluate_router_signal = 2131231116;

  public static final int evaluate_router_ssid = 2131231115;

  public static final int evaluate_selfview = 2131231430;

  public static final int evaluate_signal = 2131231433;

  public static final int evaluate_ssid = 2131231432;

  public static final int evaluate_y = 2131231429;

  public static final int evaluate_youhua_ganrao = 2131231423;

  public static final int exit = 2131230906;

  public static final int feed_back = 2131231629;

  public static final int feedback_btn = 2131231121;

  public static final int feedback_edit = 2131231119;

  public static final int feedback_edit_contact = 2131231120;

  public static final int feedback_text = 2131231289;

  public static final int fileCheckBox = 2131231506;

  public static final int fileIcon = 2131231503;

  public static final int fileInfo = 2131231505;

  public static final int fileName = 2131231504;

  public static final int file_createtime = 2131231501;

  public static final int file_image = 2131231678;

  public static final int file_name = 2131231391;

  public static final int file_receive_list = 2131231664;

  public static final int file_select_pager = 2131231719;

  public static final int file_send_list = 2131231670;

  public static final int file_size = 2131231679;

  public static final int file_trans_relative = 2131231674;

  public static final int file_trans_speed = 2131231680;

  public static final int filename = 2131231692;

  public static final int filename_edit = 2131230910;

  public static final int filesettings_relateive = 2131231390;

  public static final int filesize = 2131231693;

  public static final int filetime_edit = 2131230909;

  public static final int filetype = 2131231507;

  public static final int filter_exit = 2131231139;

  public static final int filter_ok = 2131231140;

  public static final int filtergroup = 2131231135;

  public static final int filterlisttext = 2131231134;

  public static final int find_pwd = 2131231142;

  public static final int finishsetting = 2131230928;

  public static final int firewall_exit = 2131231149;

  public static final int firewall_ok = 2131231150;

  public static final int firewallgroup = 2131231144;

  /**
   * The first_page constants span 2131231561 to 2131231568 in the order tv, line, audio, phone,
   * pc, video, title, subtitle. This order is unrelated to the alphabetical order in which they
   * are declared, so first_page_audio, declared first, is 2131231563.
   */
  public static final int first_page_audio = 2131231563;

  public static final int first_page_line = 2131231562;

  public static final int first_page_pc = 2131231565;

  public static final int first_page_phone = 2131231564;

  public static final int first_page_subtitle = 2131231568;

  public static final int first_page_title = 2131231567;

  public static final int first_page_tv = 2131231561;

  public static final int first_page_video = 2131231566;

  public static final int float_img = 2131231681;

  public static final int float_view_switch = 2131231371;

  public static final int float_view_switch_layout = 2131231370;

  public static final int forget_pwd = 2131230901;

  public static final int free_flow_relative = 2131231685;

  public static final int free_music_share_list = 2131231403;

  public static final int free_size = 2131231686;

  public static final int friend_choose = 2131231683;

  public static final int friend_image = 2131231644;

  public static final int friend_ip = 2131231673;

  public static final int friend_manufacture = 2131231682;

  public static final int friend_name = 2131231672;

  public static final int friend_trans_speed = 2131231675;

  public static final int fullscreen = 2131230723;

  public static final int gaoke = 2131231331;

  public static final int gaoke_logo = 2131231332;

  public static final int gateway_edit = 2131231190;

  public static final int gateway_relative = 2131231189;

  public static final int gateway_text = 2131231191;

  public static final int gender_female_hint = 2131231625;

  public static final int gender_male_bottom_line = 2131231623;

  public static final int gender_male_hint = 2131231622;

  public static final int general_name = 2131231165;

  public static final int general_name_relative = 2131231225;

  public static final int general_name_text = 2131231226;

  public static final int general_pin = 2131231228;

  public static final int general_pin_relative = 2131231227;

  public static final int general_pin_text = 2131231166;

  public static final int general_way_donnot = 2131231167;

  public static final int general_way_donnot_detailed = 2131231169;

  public static final int general_wifi_edit = 2131231233;

  public static final int general_wifi_relative = 2131231231;

  public static final int general_wifi_text = 2131231232;

  public static final int general_wifi_tips = 2131231234;

  public static final int go_back = 2131230743;

  public static final int gridview = 2131230741;

  public static final int gridview_soft_share = 2131231554;

  public static final int gridviewbar = 2131231548;

  public static final int guide_image1 = 2131231156;

  public static final int guide_image2 = 2131231155;

  public static final int guide_logo = 2131231154;

  public static final int guide_skip = 2131231153;

  public static final int h_scrollview = 2131230754;

  public static final int head_view = 2131231474;

  public static final int header_title = 2131231471;

  public static final int help = 2131231628;

  public static final int hideornot = 2131231159;

  public static final int hidepin_switch = 2131231532;

  public static final int hidessid_exit = 2131231160;

  public static final int hidessid_ok = 2131231161;

  public static final int high_level_fence = 2131230936;

  public static final int hint_linear = 2131231515;

  public static final int history_img = 2131231703;

  public static final int history_linear = 2131231707;

  public static final int history_linearlayout = 2131231687;

  public static final int history_pager = 2131231690;

  public static final int history_relative = 2131231702;

  public static final int homenetapk_download = 2131231365;

  public static final int howto_detailed = 2131231725;

  public static final int howto_detailed_first = 2131231729;

  public static final int howto_detailed_first_text = 2131231730;

  public static final int howto_relative = 2131231726;

  public static final int howto_slidedrawer = 2131231724;

  public static final int huluxia_layout = 2131230744;

  public static final int icon = 2131231312;

  public static final int illustrate_image = 2131231020;

  public static final int imag = 2131231255;

  /**
   * image (2131231079), imageview (2131230902), image_view (2131231468) and imageView1
   * (2131230848) differ only by case, underscore or digit. Each maps to an unrelated number.
   */
  public static final int image = 2131231079;

  public static final int image1_slideShow = 2131231465;

  public static final int image2_slideShow = 2131231466;

  public static final int imageView1 = 2131230848;

  public static final int imageView12 = 2131230840;

  public static final int imageView13 = 2131230927;

  public static final int imageView14 = 2131231407;

  public static final int imageView2 = 2131230836;

  public static final int imageView3 = 2131231708;

  public static final int imageView4 = 2131231710;

  public static final int image_back = 2131231546;

  public static final int image_create_time = 2131231478;

  public static final int image_hint = 2131231248;

  public static final int image_hint_sec = 2131231251;

  public static final int image_net_state = 2131231303;

  public static final int image_relative = 2131231462;

  public static final int image_view = 2131231468;

  public static final int image_wifi_signal = 2131231301;

  public static final int imageview = 2131230902;

  public static final int info_layout = 2131231299;

  public static final int information = 2131231588;

  public static final int initial_result_hint = 2131231162;

  public static final int initial_setting_broadband_text = 2131231164;

  public static final int initial_setting_down = 2131231168;

  public static final int initial_setting_next_wifi__pinnum = 2131231216;

  public static final int initial_setting_next_wifi_name = 2131231215;

  public static final int initial_setting_page = 2131231211;

  public static final int initial_setting_router_name = 2131231213;

  public static final int initial_setting_router_pinnum = 2131231214;

  public static final int initial_setting_way_dynamic_ip = 2131231170;

  public static final int initial_setting_way_general = 2131231163;

  public static final int initial_setting_wifi_general = 2131231229;

  public static final int initial_setting_wifi_text = 2131231230;

  public static final int initial_textstate_relative = 2131231235;

  public static final int initrouter_relative = 2131230849;

  public static final int install_btn = 2131230749;

  public static final int introduce = 2131230905;

  public static final int invite_friend = 2131231660;

  public static final int invite_friend_share_text = 2131231249;

  public static final int invite_hint_relative_fir = 2131231247;

  public static final int invite_hint_relative_sec = 2131231250;

  public static final int invite_linear = 2131231246;

  public static final int invite_message_linear = 2131231256;

  public static final int invite_qr_linear = 2131231254;

  public static final int invite_share_message = 2131231257;

  public static final int ipaddress_edit = 2131231184;

  public static final int ipaddress_relative = 2131231183;

  public static final int ipaddress_text = 2131231185;

  public static final int ipsetting_edit = 2131231385;

  public static final int ipsetting_layout = 2131231640;

  public static final int item_cb = 2131231033;

  public static final int item_relative = 2131231691;

  public static final int item_text = 2131231454;

  public static final int item_tv = 2131231032;

  public static final int items = 2131231472;

  public static final int itemvalue1 = 2131230773;

  public static final int itemvalue2 = 2131230778;

  public static final int itemvalue3 = 2131230783;

  public static final int itemvalue4 = 2131230788;

  public static final int itemvalue7 = 2131230794;

  public static final int iv_bottom_line = 2131231126;

  public static final int iv_heart = 2131230857;

  public static final int iv_needle = 2131230856;

  public static final int iv_tester = 2131230855;

  public static final int iv_userhead = 2131231014;

  public static final int job_id = 2131231262;

  public static final int jobid_register = 2131231489;

  public static final int launch_product_query = 2131230731;

  /**
   * left = 2131230720 and right = 2131230721 start a consecutive run that continues through
   * margin, fullscreen, none and auto_focus to 2131230725. These values sit 16252927 below
   * Integer.MAX_VALUE (2147483647), so they stay positive as int.
   */
  public static final int left = 2131230720;

  public static final int limitwithoutme_text = 2131231451;

  public static final int line = 2131231701;

  public static final int linear = 2131231122;

  public static final int linearLayout1 = 2131231123;

  public static final int linear_progress = 2131230867;

  public static final int lineone_view = 2131230917;

  public static final int linetwo_view = 2131230919;

  public static final int lineview = 2131230980;

  public static final int lineviewone = 2131230987;

  public static final int lineviewtwo = 2131230993;

  public static final int list = 2131231455;

  public static final int list_device = 2131230932;

  public static final int list_friend = 2131231723;

  public static final int list_history_receive = 2131231699;

  public static final int list_history_send = 2131231700;

  public static final int list_settings = 2131231369;

  public static final int list_wifi_send = 2131231711;

  public static final int listchangtest = 2131231635;

  public static final int listchangtestred = 2131231636;

  public static final int listview = 2131231131;

  public static final int listview_container = 2131231547;

  public static final int listview_devicebandwidthinfo = 2131230921;

  public static final int listview_prohibitted = 2131231634;

  public static final int listview_realtive = 2131231029;

  public static final int listview_relative = 2131230931;

  public static final int llyt_average_speed = 2131230862;

  public static final int llyt_speed = 2131230859;

  public static final int loading = 2131230755;

  public static final int loading_progress = 2131230756;

  public static final int loadview = 2131231132;

  public static final int login = 2131231263;

  public static final int login_exit = 2131231270;

  public static final int login_flag_a = 2131231306;

  public static final int login_flag_b = 2131231307;

  public static final int login_layout = 2131231593;

  public static final int login_name = 2131231275;

  public static final int login_ok = 2131231271;

  public static final int login_password = 2131231075;

  public static final int login_state = 2131230830;

  public static final int login_username = 2131231073;

  public static final int logindialog_exit = 2131231265;

  public static final int logindialog_ok = 2131231266;

  public static final int loginquestion_text = 2131231078;

  public static final int loginstate_textview = 2131231405;

  public static final int logo = 2131230903;

  public static final int logo_image = 2131230745;

  public static final int logo_in_about = 2131231325;

  public static final int longinornot = 2131231269;

  public static final int low_level_fence = 2131231146;

  /**
   * mListView (2131230762), listview (2131231131) and list (2131231455) are three separate
   * constants despite their similar names.
   */
  public static final int mListView = 2131230762;

  public static final int main_dialog_layout = 2131231705;

  public static final int main_layout = 2131230801;

  public static final int manualadd_relayout = 2131231624;

  public static final int margin = 2131230722;

  public static final int marquee_text = 2131231516;

  public static final int maxbandwidth = 2131230938;

  public static final int maxbandwidthin_text = 2131230964;

  public static final int mayibang = 2131231329;

  public static final int mayibang_logo = 2131231330;

  public static final int menu = 2131231551;

  public static final int menu_btn = 2131230808;

  public static final int message_notice_switch = 2131231373;

  public static final int messageshare_relative = 2131231367;

  public static final int middle_level_fence = 2131231145;

  public static final int min_layout = 2131230940;

  public static final int minbandwidth = 2131230937;

  public static final int minbandwidthin_text = 2131230941;

  public static final int mms_share = 2131231731;

  public static final int mobile_password = 2131231315;

  public static final int mobile_password_again = 2131231316;

  public static final int mobile_register = 2131231487;

  public static final int modify_wifi_share_name = 2131231653;

  public static final int more_aboutus_slide_linear = 2131231324;

  public static final int more_feedback_slide_linear = 2131231118;

  public static final int more_ipset_slide_linear = 2131231639;

  public static final int more_relative = 2131230852;

  public static final int more_share_slide_linear = 2131231362;

  public static final int music = 2131231717;

  public static final int music_image = 2131231392;

  public static final int music_name = 2131231393;

  public static final int music_size = 2131231394;

  public static final int music_time = 2131231395;

  public static final int myrouter_ip = 2131231440;

  public static final int myrouter_linear = 2131230854;

  public static final int myrouter_wifi_name = 2131231406;

  public static final int name = 2131231109;

  public static final int net_speed_control_relative = 2131230847;

  public static final int netmark_edit = 2131231187;

  public static final int netmark_relative = 2131231186;

  public static final int netmark_text = 2131231188;

  public static final int netname = 2131230806;

  public static final int netstate = 2131230807;

  public static final int nettype_edit = 2131231178;

  public static final int nettype_relative = 2131231217;

  public static final int nettype_text = 2131231218;

  public static final int network_layout = 2131230929;

  public static final int new_pin_edittext = 2131231006;

  public static final int new_pin_rating = 2131231534;

  public static final int new_pwd = 2131231521;

  public static final int new_pwd_again = 2131231522;

  public static final int new_ssid_edittext = 2131231000;

  public static final int newtwork_text = 2131230930;

  public static final int next_linear = 2131231720;

  public static final int next_step = 2131231175;

  public static final int nextstep = 2131231253;

  public static final int nick_name = 2131231114;

  public static final int nickname = 2131231314;

  /**
   * no1, button1 and text1 take three consecutive values, 2131231570 to 2131231572, and the 2 and
   * 3 sets repeat the pattern up to text3 = 2131231578. The 4 set starts one later, at no4 =
   * 2131231580, because wifisignal holds 2131231579.
   */
  public static final int no1 = 2131231570;

  public static final int no2 = 2131231573;

  public static final int no3 = 2131231576;

  public static final int no4 = 2131231580;

  public static final int noItems = 2131230763;

  public static final int no_support_layout = 2131231583;

  public static final int nofence = 2131231147;

  public static final int nofilter = 2131231137;

  public static final int none = 2131230724;

  public static final int noreboot = 2131231417;

  public static final int not_button_relative = 2131231019;

  public static final int notice_switch_layout = 2131231372;

  public static final int notify_image_view = 2131231648;

  /**
   * np__decrement is 2131230738, one above np__increment (2131230737), which is the reverse of
   * their declaration order. Code needing either should name it directly rather than add or
   * subtract one from the other.
   */
  public static final int np__decrement = 2131230738;

  public static final int np__increment = 2131230737;

  public static final int np__numberpicker_input = 2131231452;

  public static final int ok = 2131230908;

  public static final int open_linear = 2131231697;

  public static final int openfile_linear = 2131231706;

  public static final int openorclose_relative = 2131231026;

  public static final int operate_image = 2131231696;

  public static final int operate_linear = 2131231518;

  public static final int operate_relative = 2131231695;

  public static final int optimize_wifi_relative = 2131230850;

  public static final int parent = 2131231176;

  public static final int password = 2131230888;

  public static final int password_again = 2131231113;

  public static final int password_confirm = 2131231483;

  public static final int password_edit = 2131231203;

  public static final int password_relative = 2131231202;

  public static final int password_text = 2131231204;

  public static final int pattern_view = 2131230900;

  public static final int pciture_choice_relative = 2131231469;

  public static final int percent = 2131231152;

  public static final int permission_manage = 2131231125;

  public static final int personal_info_status_dlg_rllayout = 2131231619;

  public static final int personal_info_status_top_layout = 2131231620;

  public static final int phone_num = 2131231313;

  public static final int picture = 2131231716;

  public static final int picture_album = 2131231457;

  public static final int picture_album_relative = 2131231456;

  public static final int picture_choice = 2131231470;

  public static final int picture_count = 2131231459;

  public static final int picure_detailed_relative = 2131231460;

  public static final int popup_window = 2131231652;

  public static final int popup_window_relative = 2131231651;

  public static final int portsetting_edit = 2131231386;

  public static final int preview_view = 2131230995;

  public static final int problem1_layout = 2131231589;

  public static final int problem2_layout = 2131231590;

  public static final int problem3_layout = 2131231591;

  public static final int problem4_layout = 2131231592;

  public static final int progerss_layout = 2131230865;

  public static final int progress = 2131231206;

  public static final int progressBarThree = 2131231713;

  public static final int progress_relative = 2131231665;

  public static final int progress_scan_relative = 2131231712;

  public static final int progress_text = 2131231666;

  public static final int progressbar = 2131230753;

  public static final int progressbar_detailed = 2131231461;

  public static final int progresstext = 2131230866;

  public static final int prohibit_relative = 2131231092;

  public static final int prohibitted_device_image = 2131231089;

  public static final int prohibitted_device_ip = 2131231091;

  public static final int prohibitted_device_name = 2131231090;

  public static final int ptonplistview = 2131231677;

  public static final int pull_icon = 2131230811;

  public static final int q1 = 2131231334;

  public static final int q10 = 2131231352;

  public static final int q11 = 2131231354;

  public static final int q12 = 2131231356;

  public static final int q13 = 2131231358;

  public static final int q14 = 2131231360;

  public static final int q2 = 2131231336;

  public static final int q3 = 2131231338;

  public static final int q4 = 2131231340;

  public static final int q5 = 2131231342;

  public static final int q6 = 2131231344;

  public static final int q7 = 2131231346;

  public static final int q8 = 2131231348;

  public static final int q9 = 2131231350;

  public static final int qq_share = 2131231733;

  public static final int qr_relative = 2131231368;

  public static final int qrimage_date = 2131231479;

  public static final int question = 2131230896;

  public static final int quit = 2131230732;

  public static final int radar_fenbu = 2131231426;

  public static final int radar_ganrao = 2131231425;

  public static final int rate_text = 2131231450;

  public static final int rateunit_text = 2131230961;

  public static final int rateunitone_text = 2131230944;

  public static final int realtime_text = 2131230985;

  public static final int reboot = 2131231418;

  public static final int reboot_relative = 2131230844;

  public static final int reboot_router = 2131231631;

  public static final int reboot_text = 2131231108;

  public static final int rebootchoicegroup = 2131231416;

  public static final int receive = 2131231689;

  public static final int red_circle = 2131231297;

  public static final int refresh_view = 2131230809;

  public static final int refreshing_icon = 2131230812;

  public static final int regenerate_btn = 2131231480;

  public static final int register = 2131231264;

  public static final int register_dialog_message = 2131231485;

  public static final int register_dialog_title = 2131231484;

  public static final int relativeLayout1 = 2131231045;

  public static final int relative_add_childlock = 2131231023;

  public static final int relative_backup = 2131231545;

  public static final int relative_ceshi = 2131231420;

  public static final int remind_title = 2131230800;

  public static final int rename_edit = 2131231490;

  public static final int request_validate = 2131231112;

  public static final int resend_test_num = 2131231323;

  public static final int reset_pwd_btn = 2131231523;

  public static final int restart_preview = 2131230733;

  public static final int result_add = 2131231495;

  public static final int result_contact = 2131231493;

  public static final int result_copy = 2131231498;

  public static final int result_email = 2131231494;

  public static final int result_layout = 2131231569;

  public static final int result_link = 2131231492;

  public static final int result_more = 2131231500;

  public static final int result_share = 2131231499;

  public static final int result_sms = 2131231491;

  public static final int result_taobao = 2131231497;

  public static final int result_tel = 2131231496;

  public static final int result_text = 2131230864;

  public static final int return_scan_result = 2131230734;

  public static final int right = 2131230721;

  public static final int right_view = 2131231694;

  public static final int rl_bottom = 2131231128;

  public static final int rootLayout = 2131231463;

  public static final int roundview = 2131230765;

  public static final int router_MAC = 2131231444;

  public static final int router_check_safe_btn = 2131230827;

  public static final int router_count = 2131231443;

  public static final int router_hard_version = 2131231410;

  public static final int router_icon = 2131230804;

  public static final int router_icon_layout = 2131230802;

  public static final int router_icon_out_circle = 2131230803;

  public static final int router_image = 2131231721;

  public static final int router_ip_inside = 2131231414;

  public static final int router_ip_out = 2131231415;

  public static final int router_linear = 2131230770;

  public static final int router_mac = 2131231413;

  public static final int router_main_btn = 2131230828;

  public static final int router_manufacture_info = 2131231412;

  public static final int router_name = 2131231438;

  public static final int router_pin = 2131230845;

  public static final int router_relative = 2131230933;

  public static final int router_scan_btn = 2131230826;

  public static final int router_scrolView = 2131230853;

  public static final int router_soft_version = 2131231411;

  public static final int router_title_layout = 2131230805;

  public static final int router_uuid = 2131231409;

  public static final int routerpin_relative = 2131230842;

  public static final int rulemode_text = 2131230918;

  public static final int rulemodeitem_text = 2131231096;

  public static final int ruleobject_text = 2131230916;

  public static final int ruleobjectitemdown_text = 2131231095;

  public static final int ruleobjectitemup_text = 2131231094;

  public static final int run_btn = 2131230748;

  public static final int saoyisao_linear = 2131231437;

  public static final int scan_image = 2131231305;

  public static final int scan_num = 2131231309;

  public static final int scan_num_text = 2131230833;

  public static final int scan_progress = 2131231441;

  public static final int scaning_icon = 2131231439;

  public static final int scanresult_detailed_frame = 2131231082;

  /**
   * scroll_image1 to scroll_image4 are consecutive, 2131230757 to 2131230760. Like step1_state to
   * step4_state (2131230796 to 2131230799), this is a group where name order and value order
   * agree.
   */
  public static final int scroll_image1 = 2131230757;

  public static final int scroll_image2 = 2131230758;

  public static final int scroll_image3 = 2131230759;

  public static final int scroll_image4 = 2131230760;

  public static final int scrollview_slidemenu = 2131231273;

  public static final int sdfile_choose_all = 2131231511;

  public static final int sdfile_choose_count = 2131231513;

  public static final int sdfile_chooseall = 2131231514;

  public static final int sdfile_unchooseall = 2131231512;

  public static final int search_book_contents_failed = 2131230735;

  public static final int search_book_contents_succeeded = 2131230736;

  public static final int searching = 2131230983;

  public static final int searching_layout = 2131230981;

  public static final int searching_text = 2131230982;

  public static final int segment1 = 2131230870;

  public static final int segment2 = 2131230880;

  public static final int segmentview = 2131230869;

  public static final int select_wifi = 2131230877;

  public static final int selected_view = 2131230740;

  public static final int selectedtype = 2131231179;

  public static final int send = 2131231688;

  public static final int send_test_num = 2131231322;

  public static final int sendbatchwol_linear = 2131231380;

  public static final int sendbatchwol_switch = 2131231382;

  public static final int sendbatchwol_text = 2131231381;

  public static final int set = 2131231281;

  public static final int set_password1 = 2131231378;

  public static final int set_password2 = 2131231379;

  public static final int set_pwd = 2131230899;

  public static final int setbackup_relative = 2131230851;

  public static final int setbandwidth_edit = 2131230943;

  public static final int setdevicestate_group = 2131231524;

  public static final int setdevicestate_noset = 2131231525;

  public static final int setdevicestate_note = 2131231528;

  public static final int setdevicestate_prohibit = 2131231527;

  public static final int setdevicestate_trust = 2131231526;

  public static final int setmaxbandwidth_edit = 2131230963;

  public static final int setminbandwidth_edit = 2131230962;

  public static final int setroutername_currentname = 2131231539;

  public static final int setroutername_currentname_textview = 2131231540;

  public static final int setroutername_inputpin = 2131231542;

  public static final int setroutername_newname = 2131231541;

  public static final int setrouterpin_current_pin_textview = 2131231531;

  public static final int setrouterpin_currentname = 2131231533;

  public static final int setting = 2131231630;

  public static final int setting_backup = 2131231544;

  public static final int settingbackup = 2131231543;

  public static final int settingfilterlist = 2131231133;

  public static final int settingfirewall = 2131231143;

  public static final int settingloginlimits = 2131231267;

  public static final int settings_remove = 2131231502;

  public static final int settingssidhide = 2131231157;

  public static final int share = 2131231519;

  public static final int share_layout = 2131231387;

  public static final int share_music_relative = 2131231398;

  public static final int share_picture_relative = 2131231458;

  public static final int share_soft_relative = 2131231552;

  public static final int share_video_relative = 2131231602;

  public static final int shareto_friend = 2131231482;

  public static final int shell_btn = 2131231364;

  public static final int shell_edit = 2131231363;

  public static final int show_showto_image = 2131231728;

  public static final int single_btn_ok = 2131231473;

  public static final int single_button_layout = 2131231110;

  public static final int size = 2131230904;

  public static final int skip = 2131231174;

  public static final int slideShowContainer = 2131231464;

  public static final int slide_linear = 2131231333;

  public static final int slideholder = 2131231272;

  public static final int slidemenu_chayicha_relative = 2131231476;

  public static final int slidemenu_feedback_img = 2131231288;

  public static final int slidemenu_feedback_relative = 2131231287;

  public static final int slidemenu_friends_img = 2131231279;

  public static final int slidemenu_friends_relative = 2131231278;

  public static final int slidemenu_help_relative = 2131231285;

  public static final int slidemenu_illustrate_img = 2131231293;

  public static final int slidemenu_illustrate_relative = 2131231292;

  public static final int slidemenu_newversion_img = 2131231283;

  public static final int slidemenu_newversion_relative = 2131231282;

  public static final int slidemenu_question_img = 2131231286;

  public static final int slidemenu_share_img = 2131231274;

  public static final int slidemenu_share_img_1 = 2131231277;

  public static final int slidemenu_share_relative = 2131231276;

  public static final int slidemenu_sharewifi_relative = 2131231475;

  public static final int slidemenu_supportlist_img = 2131231291;

  public static final int slidemenu_supportlist_relative = 2131231290;

  public static final int slidingmenumain = 2131231632;

  public static final int small_window_layout = 2131231151;

  public static final int software = 2131231715;

  public static final int software_count = 2131231553;

  public static final int speedreuslt_text = 2131230858;

  public static final int speedtest_result = 2131230815;

  public static final int spinner = 2131231520;

  public static final int ssid = 2131230887;

  public static final int ssidinfodialog_exit = 2131231557;

  public static final int ssidinfodialog_ok = 2131231558;

  public static final int ssidshowdata_layout = 2131231638;

  public static final int ssid_text = 2131231641;

  public static final int start_button = 2131230868;

  public static final int state_iv = 2131230813;

  public static final int state_tv = 2131230810;

  public static final int statefilterlist = 2131231138;

  public static final int statefirewall = 2131231148;

  public static final int statelogin = 2131231268;

  public static final int statessid = 2131231158;

  public static final int staticsetting = 2131231182;

  public static final int step1_state = 2131230796;

  public static final int step2_state = 2131230797;

  public static final int step3_state = 2131230798;

  public static final int step4_state = 2131230799;

  public static final int steponetextview = 2131231598;

  public static final int stepthreetextview = 2131231584;

  public static final int stepthreetextview_1 = 2131231594;

  /**
   * Each numbered submenu is directly followed by an itemvalue: submenu1/itemvalue1 are
   * 2131230772/2131230773, submenu2/itemvalue2 are 2131230777/2131230778, submenu3/itemvalue3 are
   * 2131230782/2131230783 and submenu4/itemvalue4 are 2131230787/2131230788. submenu5 (2131230793)
   * pairs with itemvalue7 (2131230794), so the suffix digits do not match there.
   */
  public static final int submenu1 = 2131230772;

  public static final int submenu2 = 2131230777;

  public static final int submenu3 = 2131230782;

  public static final int submenu4 = 2131230787;

  public static final int submenu5 = 2131230793;

  public static final int submit_btn = 2131231317;

  public static final int super_manager_relative = 2131230843;

  public static final int support_layout = 2131231587;

  public static final int support_router_list = 2131230846;

  public static final int switch_view = 2131230872;

  public static final int system_set = 2131231280;

  public static final int system_state = 2131231124;

  public static final int systemtime_relative = 2131230831;

  public static final int systemtime_text = 2131230832;

  /**
   * tab1 = 2131231442, tab2 = 2131231445 and tab3 = 2131231447 are not consecutive. The gaps hold
   * router_count (2131231443), router_MAC (2131231444) and unknow_router_num (2131231446), so
   * numbered names cannot be reached by counting from the first.
   */
  public static final int tab1 = 2131231442;

  public static final int tab2 = 2131231445;

  public static final int tab3 = 2131231447;

  public static final int tab_item_tv = 2131230889;

  public static final int tell_friends = 2131231481;

  public static final int termianl_textview = 2131231048;

  public static final int test_num = 2131231321;

  public static final int text = 2131231080;

  public static final int text1 = 2131231572;

  public static final int text2 = 2131231575;

  public static final int text3 = 2131231578;

  public static final int text4 = 2131231582;

  public static final int textView1 = 2131231419;

  public static final int text_contents = 2131231508;

  public static final int text_invite = 2131231661;

  public static final int text_password = 2131231074;

  public static final int text_ssid = 2131231072;

  public static final int textfirewallpin = 2131230790;

  public static final int textoutloginpin = 2131230795;

  public static final int textrouterpin = 2131230779;

  public static final int textssidhidepin = 2131230784;

  public static final int textwifipin = 2131230774;

  public static final int thefirst_relative = 2131231018;

  public static final int time_riqi = 2131231054;

  public static final int time_wheel_relative = 2131231062;

  public static final int tips_text = 2131230959;

  public static final int tipshow = 2131231560;

  public static final int title = 2131230742;

  public static final int title_hint_relative = 2131231509;

  public static final int title_layout = 2131231294;

  public static final int title_line1 = 2131230878;

  public static final int title_line2 = 2131230881;

  public static final int title_progressbar = 2131231517;

  public static final int totalbandwidthsetting_layout = 2131230988;

  public static final int trans_progress = 2131231676;

  public static final int trems_textview = 2131231319;

  public static final int tv_chatcontent = 2131231015;

  public static final int tv_net_state = 2131231302;

  public static final int tv_router_name = 2131231308;

  public static final int tv_sendtime = 2131231013;

  public static final int tv_speed = 2131231304;

  public static final int tv_time_tip = 2131231704;

  public static final int tv_title = 2131231320;

  public static final int tv_wifi_signal = 2131231300;

  public static final int txtResult = 2131230997;

  public static final int txt_userAge = 2131231260;

  public static final int unknow_router_num = 2131231446;

  public static final int unname_list_device = 2131231633;

  public static final int unprohibit = 2131231093;

  public static final int update = 2131231017;

  public static final int update_btn = 2131230747;

  public static final int upload_speed = 2131230863;

  public static final int username = 2131231559;

  public static final int username_edit = 2131231200;

  public static final int username_relative = 2131231199;

  public static final int username_text = 2131231201;

  public static final int vPager = 2131231127;

  public static final int velocimeter = 2131230814;

  public static final int version_check = 2131231284;

  public static final int versiontext_in_about = 2131231326;

  public static final int video = 2131231718;

  public static final int video_choice = 2131231607;

  public static final int video_choice_relative = 2131231606;

  public static final int video_count = 2131231603;

  public static final int video_gridView = 2131231604;

  public static final int video_image = 2131231605;

  public static final int video_image_relative = 2131230890;

  public static final int videosize = 2131231608;

  public static final int view = 2131231173;

  public static final int view_connect = 2131231243;

  public static final int viewfinder_view = 2131230996;

  public static final int viewpager = 2131230764;

  public static final int views = 2131231311;

  public static final int waiting_icon = 2131230871;

  public static final int wanset_text = 2131231436;

  public static final int waytonet_name = 2131231236;

  public static final int weixin_share = 2131231732;

  public static final int white_comein_text = 2131231642;

  public static final int white_mac = 2131230883;

  /**
   * ap_password_listview (2131230882) through password (2131230888) form one consecutive run:
   * white_mac 2131230883, white_name 2131230884, cancel 2131230885, yes 2131230886, ssid
   * 2131230887.
   */
  public static final int white_name = 2131230884;

  public static final int wifiName = 2131230837;

  public static final int wifiPin = 2131230841;

  public static final int wifi_connect_ssid = 2131231667;

  public static final int wifi_hotspot_name = 2131231252;

  public static final int wifi_level_icon = 2131231646;

  public static final int wifi_list = 2131230879;

  public static final int wifi_manager_btn = 2131230825;

  public static final int wifi_manager_notice_switch = 2131231374;

  public static final int wifi_name = 2131230835;

  public static final int wifi_password = 2131231627;

  public static final int wifi_pin = 2131230839;

  public static final int wifi_share_friend_hint = 2131231722;

  public static final int wifi_share_howto_receive = 2131231727;

  public static final int wifi_share_image = 2131231655;

  public static final int wifi_share_name = 2131231654;

  public static final int wifi_share_name_edit = 2131231656;

  public static final int wifi_share_name_hint = 2131231657;

  public static final int wifi_share_receive_text_hint = 2131231663;

  public static final int wifi_share_receive_title = 2131231510;

  public static final int wifi_share_send_text_hint = 2131231669;

  public static final int wifi_signal_small = 2131231585;

  public static final int wifi_state_info = 2131231649;

  public static final int wifi_state_switch = 2131231650;

  public static final int wifichenck_new_pin = 2131231009;

  public static final int wificonnect_result_image = 2131231209;

  public static final int wifihotspot_name = 2131231645;

  public static final int wifiname_relative = 2131230834;

  public static final int wifinew_pin_rating = 2131231007;

  public static final int wifioldpincheck = 2131231005;

  public static final int wifipin_relative = 2131230838;

  public static final int wifisignal = 2131231579;

  public static final int yes = 2131230886;

  /**
   * homenetapk_download (2131231365), zeroshare_relative (2131231366), messageshare_relative
   * (2131231367), qr_relative (2131231368) and list_settings (2131231369) are consecutive in value
   * but spread across the alphabetical declaration order.
   */
  public static final int zeroshare_relative = 2131231366;

  public static final int zte_jingdong = 2131231327;

  public static final int zte_logo = 2131231328;
}
