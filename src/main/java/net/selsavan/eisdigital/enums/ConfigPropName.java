package net.selsavan.eisdigital.enums;

/**
 * Property names of the institute form config. The constant name is the stored propName, so
 * toString() must stay the name: InstFormConfigDao pastes it into SQL.
 */
public enum ConfigPropName {
	allow_invite_and_earn,
	allow_reAdmission,
	assignment_label,
	coin_referral_setting_status,
	course_details_filepath,
	gateway_name,
	hide_apply_leave_in_app,
	hide_complete_income,
	hide_income_data,
	hide_logout_button_in_app,
	hide_payment_details,
	hide_student_profile,
	hide_video_library_in_app,
	live_streaming_setting_status,
	restrict_payment_by_user,
	restrict_payment_mi,
	scan_adhaar_qr,
	scholership_details_filepath,
	show_course_details_pdf,
	show_detailed_enquiry_form,
	show_downloaded_video_eis_user,
	show_downloaded_video_public_user,
	show_lms_module,
	show_manager_list,
	show_offline_assignment,
	show_scholership_details_pdf,
	show_testimonial,
	testimonial_label,
	upload_multiple_time_answer
}
