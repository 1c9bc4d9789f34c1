/*
 * Defines integer result codes for HTTP calls. Zero means success and -1001 to -1006 mean
 * failures. The static map pairs each failure code with a Chinese message that can be shown to the
 * user. The map is filled once in the static block, and success has no entry, so looking up 0
 * returns null.
 */
package com.soldato.common.android.lib.http;

import java.util.HashMap;
import java.util.Map;

public class HttpErrorCodeConstant {
	
	public final static int ERR_CODE_SUCCESS = 0;
	
	/** 没有联网 */
	public final static int ERR_CODE_NO_NET = -1001;
	/** 链接失败 */
	public final static int ERR_CODE_HTTP_SOCKET_FAIL = -1002;
	/** code处理失败 */
	public final static int ERR_CODE_HTTP_CODE_ERROR = -1003;
	/** response处理失败 */
	public final static int ERR_CODE_HTTP_RESPONSE_ERROR = -1004;
	/** 其他（联网请求等）异常 */
	public final static int ERR_CODE_HTTP_EXCEPTION = -1005;
	/** 联网时设备被设置为飞行模式 */
	public final static int ERR_CODE_HTTP_AIRPLANE_MODE = -1006;
    
    /**
     * An initial capacity of 0 still works, because the HashMap grows as the six entries are put
     * in.
     */
    public static final Map<Integer, String> MAP_ERROR_CODE = new HashMap<Integer, String>(0);
    static {
    	MAP_ERROR_CODE.put(ERR_CODE_NO_NET, "没有联网");
    	MAP_ERROR_CODE.put(ERR_CODE_HTTP_SOCKET_FAIL, "建立网络连接失败");
    	MAP_ERROR_CODE.put(ERR_CODE_HTTP_CODE_ERROR, "后台服务异常");
    	MAP_ERROR_CODE.put(ERR_CODE_HTTP_RESPONSE_ERROR, "后台服务响应异常");
    	MAP_ERROR_CODE.put(ERR_CODE_HTTP_EXCEPTION, "网络请求异常");
    	MAP_ERROR_CODE.put(ERR_CODE_HTTP_AIRPLANE_MODE, "网络已设为飞行模式");
    }

}
