/*
 * Holds string operation codes, mostly four-digit values from 1000 upward, that name app requests
 * such as login, check-action lists, check records and system code lists.
 */
package com.torteren.docity.business.constant;

public class AppCodeConstant {
	/**
	 * 登陆
	 */
	public static final String APP_CODE_LOGIN             = "1000";
	/**
	 * 检查动作
	 */
	public static final String APP_CODE_CHECK_ACTION      = "";
	public static final String APP_CODE_CHECK_ACTION_LIST = "1002";
	public static final String APP_CODE_CHECK_RECORD_LIST = "1003";
	public static final String APP_CODE_CHECK_RECORD      = "1004";
	public static final String APP_CODE_SYS_CODE_LIST     = "1005";
}
