package net.selsavan.eisdigital.enums;

/**
 * Form names of the institute form config. The constant name is the stored formName, so
 * toString() must stay the name: InstFormConfigDao pastes it into SQL.
 */
public enum ConfigFormName {
	assignment_setting,
	coin_referral_setting,
	common_setting,
	default_setting,
	demo_payment_setting,
	enq_std_form,
	extra_module_setting,
	institute_common_setting,
	live_streaming_setting,
	lms_module_setting,
	payment_gateway_setting,
	payment_restriction_setting,
	report_setting,
	student_app_setting
}
