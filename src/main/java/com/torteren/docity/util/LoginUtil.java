/*
 * Keeps the login name, ticket and user id in static fields for the running process and, when
 * asked, in the TblConfHandler store so they outlast it. Each getter prefers its in-memory value
 * and falls back to the stored one when that is blank. chkLogin counts a non-blank ticket from
 * either place as logged in. clearLogin blanks both the fields and the stored entries.
 */
package com.torteren.docity.util;

import android.content.Context;

import com.torteren.docity.business.db.TblConfHandler;

public class LoginUtil {
	/**
	 * An empty string means the value is not set in this process, which sends the matching getter
	 * to the store.
	 */
	private static String tmpLoginUserName = "";
	private static String tmpLoginTicket = "";
	private static String tmpLoginUserId = "";

	public static void saveLoginInfo(Context context, String strLoginName,
			String strLoginTicket, boolean likeKeepLogin, String strUserId) {
		// The fields are set even when likeKeepLogin is false, so the login holds until the
		// process ends without being written to storage.
		tmpLoginUserName = strLoginName;
		tmpLoginTicket = strLoginTicket;
		tmpLoginUserId  = strUserId;
		//他勾选记住密码才持久化保存
		if (likeKeepLogin) {
			TblConfHandler tblConfHandler = new TblConfHandler(context);
			tblConfHandler.saveOneConf(TblConfHandler.KEY_LOGIN_USER_NAME,
					strLoginName);
			tblConfHandler.saveOneConf(TblConfHandler.KEY_LOGIN_TICKET,
					strLoginTicket);
			tblConfHandler.saveOneConf(TblConfHandler.KEY_LOGIN_USERID,
					strUserId);			
		}
	}

	/**
	 * A null context gives false even when the in-memory ticket is set, because the context check
	 * comes first.
	 */
	public static boolean chkLogin(Context context) {
		boolean isLogin = false;
		if (context != null) {
			if (StringUtil.isNotBlank(tmpLoginTicket)) {
				isLogin = true;
			} else {
				// This branch runs only when the in-memory ticket is blank, such as after a
				// restart with a kept login. The stored value is not copied back into
				// tmpLoginTicket, so each call reads the store again.
				TblConfHandler tblConfHandler = new TblConfHandler(context);
				String strLoginToken = tblConfHandler
						.getOneConf(TblConfHandler.KEY_LOGIN_TICKET);
				if (StringUtil.isNotBlank(strLoginToken)) {
					isLogin = true;
				}
			}
		}
		return isLogin;
	}
	public static String getLoginToken(Context context) {
		String strLoginToken = "";
		if (context != null) {
			if (StringUtil.isNotBlank(tmpLoginTicket)) {
				strLoginToken = tmpLoginTicket;
			} else {
				TblConfHandler tblConfHandler = new TblConfHandler(context);
				// Whatever TblConfHandler returns is passed back unchecked, so it may itself be
				// blank.
				strLoginToken = tblConfHandler
						.getOneConf(TblConfHandler.KEY_LOGIN_TICKET);
			}
		}
		return strLoginToken;
	}
	public static String getLoginUserName(Context context) {
		String loginUserName = "";
		if (context != null) {
			// Each getter falls back on its own. For example, with a ticket in memory but a blank
			// name, the name is still read from the store.
			if (StringUtil.isNotBlank(tmpLoginUserName)) {
				loginUserName = tmpLoginUserName;
			} else {
				TblConfHandler tblConfHandler = new TblConfHandler(context);
				loginUserName = tblConfHandler
						.getOneConf(TblConfHandler.KEY_LOGIN_USER_NAME);
			}
		}
		return loginUserName;
	}
	public static String getLoginUserId(Context context) {
		String loginUserId = "";
		if (context != null) {
			if (StringUtil.isNotBlank(tmpLoginUserId)) {
				loginUserId = tmpLoginUserId;
			} else {
				TblConfHandler tblConfHandler = new TblConfHandler(context);
				loginUserId = tblConfHandler
						.getOneConf(TblConfHandler.KEY_LOGIN_USERID);
			}
		}
		return loginUserId;
	}

	/**
	 * Empty strings are written rather than the keys being removed, so later reads see blank
	 * values and chkLogin returns false. A null context does nothing and leaves the in-memory
	 * login in place.
	 */
	public static void clearLogin(Context context) {
		if (context != null) {
			tmpLoginUserName = "";
			tmpLoginTicket = "";
			tmpLoginUserId = "";
			TblConfHandler tblConfHandler = new TblConfHandler(context);
			tblConfHandler.saveOneConf(TblConfHandler.KEY_LOGIN_USER_NAME,
					tmpLoginUserName);
			tblConfHandler.saveOneConf(TblConfHandler.KEY_LOGIN_TICKET,
					tmpLoginTicket);
			tblConfHandler.saveOneConf(TblConfHandler.KEY_LOGIN_USERID,
					tmpLoginUserId);
		}
	}

}
