/*
 * Maps names to int IDs in the same way as the other table in this package. Entries given a
 * literal at declaration are compile-time constants and are copied into the classes that read
 * them. The 46 fields declared blank get their values in the closing static initializer, so reads
 * of them happen at run time and initialize this class first. Values increase with the sorted
 * field names, and the abc_ entries form a single unbroken run.
 */
package app.res2;

public final class DrawableIds
{

	/**
	 * Blank final: the static block at the end supplies its only assignment. As a non-constant, it
	 * cannot be used as a switch case label, and reading it triggers this class's static
	 * initializer.
	 */
	public final static int abc_ab_share_pack_mtrl_alpha;
	/**
	 * Literal, so inlined wherever it is read; 2131230740 comes directly after
	 * abc_ab_share_pack_mtrl_alpha's 2131230739 because ab_ sorts before action_.
	 */
	public final static int abc_action_bar_item_background_material = 2131230740;
	public final static int abc_btn_borderless_material;
	public final static int abc_btn_check_material;
	/**
	 * abc_btn_check_material (2131230742), this _anim variant (2131230743) and the two check_to_on
	 * frames (2131230744 and 2131230745) are consecutive; a name that is a prefix of another sorts
	 * first and gets the lower value.
	 */
	public final static int abc_btn_check_material_anim;
	public final static int abc_btn_check_to_on_mtrl_000 = 2131230744;
	public final static int abc_btn_check_to_on_mtrl_015 = 2131230745;
	public final static int abc_btn_colored_material;
	public final static int abc_btn_default_mtrl_shape;
	public final static int abc_btn_radio_material;
	public final static int abc_btn_radio_material_anim;
	public final static int abc_btn_radio_to_on_mtrl_000 = 2131230750;
	public final static int abc_btn_radio_to_on_mtrl_015 = 2131230751;
	/**
	 * The switch_to_on pair continues the run at 2131230752 and 2131230753, directly after the
	 * radio_to_on pair.
	 */
	public final static int abc_btn_switch_to_on_mtrl_00001 = 2131230752;
	public final static int abc_btn_switch_to_on_mtrl_00012 = 2131230753;
	/**
	 * Three blank cab_ fields, assigned 2131230754 to 2131230756 in the static block, between the
	 * literal switch frames and abc_control_background_material.
	 */
	public final static int abc_cab_background_internal_bg;
	public final static int abc_cab_background_top_material;
	public final static int abc_cab_background_top_mtrl_alpha;
	public final static int abc_control_background_material = 2131230757;
	public final static int abc_dialog_material_background;
	public final static int abc_edit_text_material;
	public final static int abc_ic_ab_back_material;
	public final static int abc_ic_arrow_drop_right_black_24dp = 2131230761;
	public final static int abc_ic_clear_material = 2131230762;
	public final static int abc_ic_commit_search_api_mtrl_alpha;
	public final static int abc_ic_go_search_api_material = 2131230764;
	public final static int abc_ic_menu_copy_mtrl_am_alpha;
	public final static int abc_ic_menu_cut_mtrl_alpha;
	public final static int abc_ic_menu_overflow_material = 2131230767;
	public final static int abc_ic_menu_paste_mtrl_am_alpha;
	public final static int abc_ic_menu_selectall_mtrl_alpha;
	public final static int abc_ic_menu_share_mtrl_alpha;
	public final static int abc_ic_search_api_material = 2131230771;
	/**
	 * The six star fields take 2131230772 through 2131230777: the black ones come before
	 * half_black because star_b sorts before star_h, and each group runs 16dp, 36dp, 48dp.
	 */
	public final static int abc_ic_star_black_16dp = 2131230772;
	public final static int abc_ic_star_black_36dp = 2131230773;
	public final static int abc_ic_star_black_48dp = 2131230774;
	public final static int abc_ic_star_half_black_16dp = 2131230775;
	public final static int abc_ic_star_half_black_36dp = 2131230776;
	public final static int abc_ic_star_half_black_48dp = 2131230777;
	public final static int abc_ic_voice_search_api_material = 2131230778;
	public final static int abc_item_background_holo_dark = 2131230779;
	public final static int abc_item_background_holo_light = 2131230780;
	public final static int abc_list_divider_material = 2131230781;
	/**
	 * Blank, assigned 2131230782 in the static block, one above the literal
	 * abc_list_divider_material; after the shared m, material's a sorts before mtrl's t.
	 */
	public final static int abc_list_divider_mtrl_alpha;
	public final static int abc_list_focused_holo = 2131230783;
	public final static int abc_list_longpressed_holo = 2131230784;
	public final static int abc_list_pressed_holo_dark = 2131230785;
	public final static int abc_list_pressed_holo_light = 2131230786;
	public final static int abc_list_selector_background_transition_holo_dark = 2131230787;
	public final static int abc_list_selector_background_transition_holo_light = 2131230788;
	public final static int abc_list_selector_disabled_holo_dark = 2131230789;
	public final static int abc_list_selector_disabled_holo_light = 2131230790;
	public final static int abc_list_selector_holo_dark = 2131230791;
	public final static int abc_list_selector_holo_light = 2131230792;
	/**
	 * Blank run covering 2131230793 to 2131230797, ending just before the literal scrubber fields
	 * that start at 2131230798.
	 */
	public final static int abc_menu_hardkey_panel_mtrl_mult;
	public final static int abc_popup_background_mtrl_mult;
	public final static int abc_ratingbar_indicator_material;
	public final static int abc_ratingbar_material;
	public final static int abc_ratingbar_small_material;
	public final static int abc_scrubber_control_off_mtrl_alpha = 2131230798;
	public final static int abc_scrubber_control_to_pressed_mtrl_000 = 2131230799;
	public final static int abc_scrubber_control_to_pressed_mtrl_005 = 2131230800;
	public final static int abc_scrubber_primary_mtrl_alpha = 2131230801;
	public final static int abc_scrubber_track_mtrl_alpha = 2131230802;
	public final static int abc_seekbar_thumb_material;
	public final static int abc_seekbar_tick_mark_material;
	public final static int abc_seekbar_track_material;
	public final static int abc_spinner_mtrl_am_alpha;
	public final static int abc_spinner_textfield_background_material;
	public final static int abc_switch_thumb_material;
	public final static int abc_switch_track_mtrl_alpha;
	public final static int abc_tab_indicator_material;
	/**
	 * Keeps its literal 2131230811, while abc_tab_indicator_material, declared just above it, is
	 * blank and gets 2131230810; blank and literal fields interleave freely because each is
	 * reached by name.
	 */
	public final static int abc_tab_indicator_mtrl_alpha = 2131230811;
	public final static int abc_text_cursor_material;
	public final static int abc_text_select_handle_left_mtrl_dark;
	public final static int abc_text_select_handle_left_mtrl_light;
	public final static int abc_text_select_handle_middle_mtrl_dark;
	public final static int abc_text_select_handle_middle_mtrl_light;
	public final static int abc_text_select_handle_right_mtrl_dark;
	public final static int abc_text_select_handle_right_mtrl_light;
	public final static int abc_textfield_activated_mtrl_alpha;
	public final static int abc_textfield_default_mtrl_alpha;
	public final static int abc_textfield_search_activated_mtrl_alpha;
	public final static int abc_textfield_search_default_mtrl_alpha;
	public final static int abc_textfield_search_material;
	/**
	 * At 2131230824, the highest abc_ value; every number from 2131230739 up to it belongs to
	 * exactly one field, whether blank or literal.
	 */
	public final static int abc_vector_test = 2131230824;


	/**
	 * The btn_ values start at 2131230844, 20 above abc_vector_test; no field here holds any of
	 * the 19 numbers between them.
	 */
	public final static int btn_checkbox_checked_mtrl = 2131230844;
	public final static int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230845;
	public final static int btn_checkbox_unchecked_mtrl = 2131230846;
	public final static int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230847;
	public final static int btn_radio_off_mtrl = 2131230848;
	public final static int btn_radio_off_to_on_mtrl_animation = 2131230849;
	public final static int btn_radio_on_mtrl = 2131230850;
	public final static int btn_radio_on_to_off_mtrl_animation = 2131230851;


	/**
	 * The notification_ fields run without a break from 2131231035 to 2131231045.
	 */
	public final static int notification_action_background = 2131231035;
	public final static int notification_bg = 2131231036;
	public final static int notification_bg_low = 2131231037;
	public final static int notification_bg_low_normal = 2131231038;
	public final static int notification_bg_low_pressed = 2131231039;
	public final static int notification_bg_normal = 2131231040;
	public final static int notification_bg_normal_pressed = 2131231041;
	public final static int notification_icon_background = 2131231042;
	public final static int notification_template_icon_bg = 2131231043;
	public final static int notification_template_icon_low_bg = 2131231044;
	public final static int notification_tile_bg = 2131231045;
	/**
	 * Ends the run at 2131231046 because notify_ sorts after every notification_ name, since i
	 * comes before y.
	 */
	public final static int notify_panel_notification_icon_bg = 2131231046;


	/**
	 * The dark frame comes before the light one, at 2131231078 and 2131231079.
	 */
	public final static int tooltip_frame_dark = 2131231078;
	public final static int tooltip_frame_light = 2131231079;


	/**
	 * Runs once at class initialization and gives each of the 46 blank finals its value. The
	 * assignments follow the order of the declarations, but none reads another field, so that
	 * order carries no meaning. The language requires each field to be assigned exactly once here.
	 */
	static
	{
		abc_ab_share_pack_mtrl_alpha = 2131230739;
		abc_btn_borderless_material = 2131230741;
		abc_btn_check_material = 2131230742;
		abc_btn_check_material_anim = 2131230743;
		abc_btn_colored_material = 2131230746;
		abc_btn_default_mtrl_shape = 2131230747;
		abc_btn_radio_material = 2131230748;
		abc_btn_radio_material_anim = 2131230749;
		abc_cab_background_internal_bg = 2131230754;
		abc_cab_background_top_material = 2131230755;
		abc_cab_background_top_mtrl_alpha = 2131230756;
		abc_dialog_material_background = 2131230758;
		abc_edit_text_material = 2131230759;
		abc_ic_ab_back_material = 2131230760;
		abc_ic_commit_search_api_mtrl_alpha = 2131230763;
		abc_ic_menu_copy_mtrl_am_alpha = 2131230765;
		abc_ic_menu_cut_mtrl_alpha = 2131230766;
		abc_ic_menu_paste_mtrl_am_alpha = 2131230768;
		abc_ic_menu_selectall_mtrl_alpha = 2131230769;
		abc_ic_menu_share_mtrl_alpha = 2131230770;
		abc_list_divider_mtrl_alpha = 2131230782;
		abc_menu_hardkey_panel_mtrl_mult = 2131230793;
		abc_popup_background_mtrl_mult = 2131230794;
		abc_ratingbar_indicator_material = 2131230795;
		abc_ratingbar_material = 2131230796;
		abc_ratingbar_small_material = 2131230797;
		abc_seekbar_thumb_material = 2131230803;
		abc_seekbar_tick_mark_material = 2131230804;
		abc_seekbar_track_material = 2131230805;
		abc_spinner_mtrl_am_alpha = 2131230806;
		abc_spinner_textfield_background_material = 2131230807;
		abc_switch_thumb_material = 2131230808;
		abc_switch_track_mtrl_alpha = 2131230809;
		abc_tab_indicator_material = 2131230810;
		abc_text_cursor_material = 2131230812;
		abc_text_select_handle_left_mtrl_dark = 2131230813;
		abc_text_select_handle_left_mtrl_light = 2131230814;
		abc_text_select_handle_middle_mtrl_dark = 2131230815;
		abc_text_select_handle_middle_mtrl_light = 2131230816;
		abc_text_select_handle_right_mtrl_dark = 2131230817;
		abc_text_select_handle_right_mtrl_light = 2131230818;
		abc_textfield_activated_mtrl_alpha = 2131230819;
		abc_textfield_default_mtrl_alpha = 2131230820;
		abc_textfield_search_activated_mtrl_alpha = 2131230821;
		abc_textfield_search_default_mtrl_alpha = 2131230822;
		// The last assignment, 2131230823, sits just below the literal abc_vector_test at
		// 2131230824 and closes the abc_ run.
		abc_textfield_search_material = 2131230823;
	}

}
