/*
 * Builds a GET-style URL by appending key=value pairs from a map to a prefix. It can URL-encode
 * the values first through urlencodeParams, which rewrites the caller's map in place. Blank keys
 * are skipped, and the pairs follow the map's key iteration order.
 */
package com.soldato.common.android.lib.http;

import android.util.Log;

import com.soldato.common.android.lib.StringUtil;

import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public class UrlUtil {

	private static final String TAG = UrlUtil.class.getSimpleName();
	
	/**
	 * 
	 * @param urlPrefix url地址前缀（可带"?"）
	 * @param paramsMap http请求的参数（Map结构）
	 * @param urlencodeParamValue 是否要对参数值进行"URLEncoding"：true|false。(参数值含特殊字符（比如'&'、'/'等）的，则需要进行编码)
	 * @return http请求的最终URL（即拼上参数）
	 */
	public static final String generateUrl(String urlPrefix, Map<String, String> paramsMap, boolean urlencodeParamValue) {
		StringBuffer sbRet = new StringBuffer();
		if (urlPrefix == null) {
			urlPrefix = "";
		}
		sbRet.append(urlPrefix.trim());
		
		if (paramsMap != null && !paramsMap.isEmpty()){
			// 参数值需要编码
			if (urlencodeParamValue) {
				// Encoding changes paramsMap itself, so calling generateUrl again with true on the
				// same map encodes the values a second time.
				urlencodeParams(paramsMap);
			}
			
			int paramCount = 0;
			Set<String> set = paramsMap.keySet();
			for (String key : set) {
				if (StringUtil.isBlank(key)) {
					continue;
				}
				
				String value = paramsMap.get(key);
				if (value == null) {
					value = "";
				}
				
				// 第一个参数
				if (paramCount == 0) {
					if (urlPrefix.indexOf("?") < 0) {
						sbRet.append("?");
					} else {
						sbRet.append("&");
					}
				} else {
					sbRet.append("&");
				}
				
				// Keys are trimmed but never encoded, and values go in as they are. A value that
				// was not encoded and holds "&" or "=" therefore splits into extra query
				// parameters.
				sbRet.append(key.trim() + "=");
				sbRet.append(value);
				paramCount++;
			}
		}
		
		return sbRet.toString();
	}
	
	/**
	 * 参数值的"URLEncoder"编码
	 * 
	 * @param businessParams 业务参数（Map结构）
	 */
	public static void urlencodeParams(Map<String, String> businessParams) {
		if (businessParams != null) {
			Set<String> set = businessParams.keySet();
			for (String key : set) {
				String value = businessParams.get(key);
				if (value == null) {
					value = "";
				}
				
				try {
					// A null value is stored back as an empty string. If encoding throws, the
					// unencoded value is written back instead.
					value = URLEncoder.encode(value, "UTF-8");
				} catch (Exception e) {
					Log.e(TAG, " URLEncoder(" + value + ") error: ", e);
				}
				
				businessParams.put(key, value);
			} // ~~end of for (String key:set)
		} // ~~end of if(businessParams != null)
	}
	
}
