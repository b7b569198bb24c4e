/*
 * Holds a flat table of named int IDs as public static final fields that other code reads through
 * the class name; there are no methods and no instance state. Fields given an int literal where
 * they are declared are compile-time constants, and the compiler copies their values into every
 * class that reads them. Fields declared blank get their value only in the static initializer at
 * the end, which runs once when the class is first initialized, and reads of those go through the
 * field at run time. Across the class, values rise with the field names in sorted order, not with
 * the order of the declarations.
 */
package app.res2;

public final class DimenIds
{

	/**
	 * Blank final with no initializer, so the static block below must assign it exactly once or
	 * the class does not compile. Because it is not a constant expression, other classes read it
	 * at run time, which first initializes this class, and it cannot be used as a switch case
	 * label or an annotation value.
	 */
	public final static int abc_action_bar_stacked_max_height;
	/**
	 * Also assigned in the static block, where it gets 2131165195, one above
	 * abc_action_bar_stacked_max_height's 2131165194, following name order.
	 */
	public final static int abc_action_bar_stacked_tab_max_width;
	/**
	 * Compile-time constant: the literal is copied into each reading class when that class is
	 * compiled, so changing it here does not reach classes that are not recompiled.
	 */
	public final static int abc_action_bar_subtitle_bottom_margin_material = 2131165196;
	public final static int abc_action_bar_subtitle_top_margin_material = 2131165197;
	public final static int abc_action_button_min_height_material = 2131165198;
	public final static int abc_action_button_min_width_material = 2131165199;
	/**
	 * Declared after the button fields, yet valued 2131165186, just above
	 * abc_action_bar_content_inset_material at 2131165185, because content_inset_material sorts
	 * before content_inset_with_nav.
	 */
	public final static int abc_action_bar_content_inset_with_nav = 2131165186;
	public final static int abc_action_bar_icon_vertical_padding_material = 2131165191;
	public final static int abc_action_bar_overflow_padding_start_material = 2131165193;
	/**
	 * By sorted name, overflow_padding_end (2131165192) comes before overflow_padding_start
	 * (2131165193), which is why the two lines appear swapped against their values.
	 */
	public final static int abc_action_bar_overflow_padding_end_material = 2131165192;
	public final static int abc_action_bar_elevation_material = 2131165190;
	public final static int abc_action_bar_content_inset_material = 2131165185;
	public final static int abc_action_bar_default_padding_start_material = 2131165189;
	/**
	 * The same end-before-start order holds here: default_padding_end is 2131165188 and
	 * default_padding_start is 2131165189.
	 */
	public final static int abc_action_bar_default_padding_end_material = 2131165188;
	public final static int abc_action_bar_default_height_material = 2131165187;
	public final static int abc_action_button_min_width_overflow_material = 2131165200;
	public final static int abc_alert_dialog_button_dimen = 2131165202;
	public final static int abc_alert_dialog_button_bar_height = 2131165201;
	public final static int abc_button_inset_horizontal_material = 2131165203;
	public final static int abc_button_inset_vertical_material = 2131165204;
	public final static int abc_button_padding_horizontal_material = 2131165205;
	public final static int abc_button_padding_vertical_material = 2131165206;
	/**
	 * Blank; the 2131165207 it gets in the static block fills the gap between
	 * abc_button_padding_vertical_material at 2131165206 and abc_config_prefDialogWidth at
	 * 2131165208.
	 */
	public final static int abc_cascading_menus_min_smallest_width;
	public final static int abc_config_prefDialogWidth;
	public final static int abc_control_corner_material = 2131165209;
	public final static int abc_control_inset_material = 2131165210;
	public final static int abc_control_padding_material = 2131165211;

	public final static int abc_dialog_corner_radius_material = 2131165212;
	public final static int abc_dialog_fixed_height_major = 2131165213;
	public final static int abc_dialog_fixed_height_minor = 2131165214;
	public final static int abc_dialog_fixed_width_major = 2131165215;
	public final static int abc_dialog_fixed_width_minor = 2131165216;
	public final static int abc_dialog_list_padding_bottom_no_buttons = 2131165217;
	public final static int abc_dialog_list_padding_top_no_title = 2131165218;
	public final static int abc_dialog_min_width_major = 2131165219;
	public final static int abc_dialog_min_width_minor = 2131165220;
	public final static int abc_dialog_padding_material = 2131165221;
	public final static int abc_dialog_padding_top_material = 2131165222;
	public final static int abc_dialog_title_divider_material = 2131165223;
	public final static int abc_disabled_alpha_material_dark = 2131165224;
	public final static int abc_disabled_alpha_material_light = 2131165225;
	/**
	 * Blank along with the next field; they get 2131165226 and 2131165227, just below the literal
	 * abc_dropdownitem_text_padding_right at 2131165228.
	 */
	public final static int abc_dropdownitem_icon_width;
	public final static int abc_dropdownitem_text_padding_left;
	public final static int abc_dropdownitem_text_padding_right = 2131165228;
	public final static int abc_edit_text_inset_bottom_material = 2131165229;
	public final static int abc_edit_text_inset_horizontal_material = 2131165230;
	public final static int abc_edit_text_inset_top_material = 2131165231;
	public final static int abc_floating_window_z = 2131165232;
	public final static int abc_list_item_height_large_material = 2131165233;
	public final static int abc_list_item_height_material = 2131165234;
	public final static int abc_list_item_height_small_material = 2131165235;
	public final static int abc_list_item_padding_horizontal_material = 2131165236;
	public final static int abc_panel_menu_list_width = 2131165237;
	public final static int abc_progress_bar_height_material = 2131165238;
	/**
	 * Blank pair assigned 2131165239 and 2131165240, between abc_progress_bar_height_material and
	 * abc_seekbar_track_background_height_material.
	 */
	public final static int abc_search_view_preferred_height;
	public final static int abc_search_view_preferred_width;
	public final static int abc_seekbar_track_background_height_material = 2131165241;
	public final static int abc_seekbar_track_progress_height_material = 2131165242;
	public final static int abc_select_dialog_padding_start_material = 2131165243;
	public final static int abc_switch_padding = 2131165244;
	public final static int abc_text_size_body_1_material = 2131165245;
	public final static int abc_text_size_body_2_material = 2131165246;
	/**
	 * Declared after body_2, but its value 2131165253 places headline between display_4
	 * (2131165252) and large (2131165254), again by name.
	 */
	public final static int abc_text_size_headline_material = 2131165253;
	public final static int abc_text_size_title_material = 2131165261;
	public final static int abc_text_size_button_material = 2131165247;
	public final static int abc_text_size_caption_material = 2131165248;
	public final static int abc_text_size_display_1_material = 2131165249;
	public final static int abc_text_size_display_2_material = 2131165250;
	public final static int abc_text_size_display_3_material = 2131165251;
	public final static int abc_text_size_display_4_material = 2131165252;
	public final static int abc_text_size_large_material = 2131165254;
	public final static int abc_text_size_medium_material = 2131165255;
	/**
	 * menu_material is 2131165257, one above menu_header_material's 2131165256, because after the
	 * shared menu_ prefix h sorts before m.
	 */
	public final static int abc_text_size_menu_material = 2131165257;
	public final static int abc_text_size_menu_header_material = 2131165256;
	public final static int abc_text_size_small_material = 2131165258;
	public final static int abc_text_size_subhead_material = 2131165259;
	public final static int abc_text_size_subtitle_material_toolbar = 2131165260;
	public final static int abc_text_size_title_material_toolbar = 2131165262;

	/**
	 * The compat_ run starts at 2131165279, 17 past the last abc_ value of 2131165262; no field in
	 * this class holds any of the 16 numbers between them.
	 */
	public final static int compat_button_inset_horizontal_material = 2131165279;
	public final static int compat_button_inset_vertical_material = 2131165280;
	public final static int compat_button_padding_horizontal_material = 2131165281;
	public final static int compat_button_padding_vertical_material = 2131165282;
	public final static int compat_control_corner_material = 2131165283;
	public final static int compat_notification_large_icon_max_height = 2131165284;
	public final static int compat_notification_large_icon_max_width = 2131165285;



	/**
	 * Another jump: from compat_notification_large_icon_max_width at 2131165285 to 2131165335,
	 * with no field here taking the values in between.
	 */
	public final static int disabled_alpha_material_dark = 2131165335;
	public final static int disabled_alpha_material_light = 2131165336;

	/**
	 * colored, dark and light take 2131165354 to 2131165356 in name order, and the hint_ fields
	 * continue directly from 2131165357.
	 */
	public final static int highlight_alpha_material_colored = 2131165354;
	public final static int highlight_alpha_material_dark = 2131165355;
	public final static int highlight_alpha_material_light = 2131165356;
	public final static int hint_alpha_material_dark = 2131165357;
	public final static int hint_alpha_material_light = 2131165358;
	public final static int hint_pressed_alpha_material_dark = 2131165359;
	public final static int hint_pressed_alpha_material_light = 2131165360;

	/**
	 * The notification fields run without a break from 2131165642 to 2131165656, one value per
	 * field in name order.
	 */
	public final static int notification_action_icon_size = 2131165642;
	public final static int notification_action_text_size = 2131165643;
	public final static int notification_big_circle_margin = 2131165644;
	public final static int notification_content_margin_start = 2131165645;
	public final static int notification_large_icon_height = 2131165646;
	public final static int notification_large_icon_width = 2131165647;
	public final static int notification_main_column_padding_top = 2131165648;
	public final static int notification_media_narrow_margin = 2131165649;
	public final static int notification_right_icon_size = 2131165650;
	public final static int notification_right_side_padding_top = 2131165651;
	public final static int notification_small_icon_background_padding = 2131165652;
	public final static int notification_small_icon_size_as_large = 2131165653;
	public final static int notification_subtext_size = 2131165654;
	public final static int notification_top_pad = 2131165655;
	public final static int notification_top_pad_large_text = 2131165656;

	/**
	 * The tooltip run covers 2131165677 to 2131165684; four of its members are blank and are
	 * filled in by the static block.
	 */
	public final static int tooltip_corner_radius = 2131165677;
	public final static int tooltip_horizontal_padding = 2131165678;
	public final static int tooltip_margin = 2131165679;
	public final static int tooltip_precise_anchor_extra_offset;
	public final static int tooltip_precise_anchor_threshold;
	public final static int tooltip_vertical_padding = 2131165682;
	public final static int tooltip_y_offset_non_touch;
	public final static int tooltip_y_offset_touch;



	/**
	 * Runs once, during class initialization, and assigns each of the twelve blank finals declared
	 * above. None of the assignments reads another field, so their order carries no meaning.
	 * Assigning a field twice, or leaving one out, is a compile error.
	 */
	static
	{
		abc_cascading_menus_min_smallest_width = 2131165207;
		abc_dropdownitem_icon_width = 2131165226;
		abc_dropdownitem_text_padding_left = 2131165227;
		abc_search_view_preferred_height = 2131165239;
		abc_search_view_preferred_width = 2131165240;
		abc_action_bar_stacked_max_height = 2131165194;
		abc_action_bar_stacked_tab_max_width = 2131165195;

		// The only name here with a capital letter; its 2131165208 still follows sorted order,
		// coming after abc_cascading_menus_min_smallest_width's 2131165207.
		abc_config_prefDialogWidth = 2131165208;
		// These four values, 2131165680, 2131165681, 2131165683 and 2131165684, sit on either side
		// of the literal tooltip_vertical_padding at 2131165682.
		tooltip_precise_anchor_extra_offset = 2131165680;
		tooltip_precise_anchor_threshold = 2131165681;
		tooltip_y_offset_non_touch = 2131165683;
		tooltip_y_offset_touch = 2131165684;
	}

}
