package com.torteren.docity.util;

/**
 * isBlank and isNotBlank come from the common library's StringUtil.
 */
public class StringUtil extends com.soldato.common.android.lib.StringUtil {
}
