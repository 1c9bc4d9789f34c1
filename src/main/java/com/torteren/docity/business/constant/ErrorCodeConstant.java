/*
 * Defines integer result codes and their Chinese descriptions: 0 for success, -1001 to -1006 for
 * network and HTTP failures, and -2001 to -2003 for context-parameter, JSON and RSA-key setup
 * failures. The static block fills MAP_ERROR_CODE when the class loads, so each code defined here
 * maps to a message.
 */
package com.torteren.docity.business.constant;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ErrorCodeConstant {

    /**
     * BaseActivity also uses this code as its default when an error broadcast carries no code, and
     * it shows no tip for it.
     */
    public final static int          ERR_CODE_SUCCESS               = 0;

    /** 网络异常 **/
    public final static int          ERR_CODE_NO_NET                = -1001;

    /** 建立网络连接失败 **/
    public final static int          ERR_CODE_HTTP_SOCKET_FAIL      = -1002;

    /** 后台服务异常 **/
    public final static int          ERR_CODE_HTTP_CODE_ERROR       = -1003;

    /** 返回response异常 **/
    public final static int          ERR_CODE_HTTP_RESPONSE_ERROR   = -1004;

    /** 网络请求异常 **/
    public final static int          ERR_CODE_HTTP_EXCEPTION   = -1005;

    /** 网络已设为飞行模式 **/
    public final static int          ERR_CODE_HTTP_AIRPLANE_MODE    = -1006;

    /** 参数context为空 **/
    public final static int          ERR_CODE_PARAM_CONTEXT_IS_NULL = -2001;

    /** 解析json失败 **/
    public final static int          ERR_CODE_PARAM_JSON_ERROER     = -2002;

    /** 初始化rsa key失败 **/
    public final static int          ERR_CODE_INIT_RSA_KEY_ERROER   = -2003;

    /**
     * A lookup for a code not put in the static block returns null from HashMap.get.
     */
    public final static Map<Integer, String>  MAP_ERROR_CODE                 = new HashMap<Integer, String>(0);

    public final static Set<Integer>          SET_NEED_LOGIN_AGAIN_ERROR_CODE = new HashSet<Integer>(0);

    static {
        MAP_ERROR_CODE.put(ERR_CODE_SUCCESS, "成功");
        MAP_ERROR_CODE.put(ERR_CODE_NO_NET, "没有联网");
        MAP_ERROR_CODE.put(ERR_CODE_HTTP_SOCKET_FAIL, "建立网络连接失败");
        MAP_ERROR_CODE.put(ERR_CODE_HTTP_CODE_ERROR, "后台服务异常");
        MAP_ERROR_CODE.put(ERR_CODE_HTTP_RESPONSE_ERROR, "后台服务响应异常");
        MAP_ERROR_CODE.put(ERR_CODE_HTTP_EXCEPTION, "网络请求异常");
        MAP_ERROR_CODE.put(ERR_CODE_HTTP_AIRPLANE_MODE, "网络已设为飞行模式");
        MAP_ERROR_CODE.put(ERR_CODE_PARAM_CONTEXT_IS_NULL, "参数context为空");
        MAP_ERROR_CODE.put(ERR_CODE_PARAM_JSON_ERROER, "解析json失败");
        MAP_ERROR_CODE.put(ERR_CODE_INIT_RSA_KEY_ERROER, "初始化rsa key失败");
    }
}
