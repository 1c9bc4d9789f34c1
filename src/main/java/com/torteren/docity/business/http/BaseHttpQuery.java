/*
 * Sends asynchronous GET and POST requests through AQuery and reports each outcome to a
 * BaseHttpQueryCallback as an error code, its message from ErrorCodeConstant.MAP_ERROR_CODE, and
 * the raw response text. Both request paths first reject a missing callback, a missing context,
 * airplane mode and no network, in that order, then add the API version and the shared parameters
 * from fillBaseParams. When a body arrives, it is parsed into ResponseBaseModel only so its result
 * code can reach the chkLoginInvalidByErrorCode hook, which subclasses may override; the callback
 * then gets the success code with the unparsed JSON. The request methods here take only
 * BaseHttpQueryCallback, although list and object callback interfaces are also declared.
 */
package com.torteren.docity.business.http;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.torteren.docity.business.constant.CfgConstant;
import com.torteren.docity.business.constant.ErrorCodeConstant;
import com.torteren.docity.business.constant.ParamConstant;
import com.torteren.docity.business.model.ResponseBaseModel;
import com.soldato.common.android.lib.AppUtil;
import com.soldato.common.android.lib.DeviceUtil;
import com.soldato.common.android.lib.NetworkUtil;
import com.soldato.common.android.lib.StringUtil;
import com.soldato.common.android.lib.http.UrlUtil;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseHttpQuery
{
    private static final String TAG = BaseHttpQuery.class.getSimpleName();

    /**
     * Sent under the "source" key on every request.
     */
    public static final String PARAM_OS_TYPE_NAME = "source";
    public static final String PARAM_OS_TYPE_VALUE = "1"; //1是Android系统
    public static final String PARAM_APP_VERSION_NAME = "appVersion";
    public static final String PARAM_VERSION_NAME = "version";
    /**
     * Used by fillBaseParams only when the map has no version yet; both request methods set one
     * before calling it, so this value applies only to other callers.
     */
    private static final String PARAM_VERSION_DEFAULT_VALUE = "1";

    /**
     * Built only when the constructor gets a non-null context; both request methods return on a
     * null mCtx before they reach it.
     */
    protected AQuery mAQuery = null;
    protected Context mCtx = null;

    ////////////////////////////////////////////////////////////////////////////////////

    public BaseHttpQuery(Context ctx) {
        this.mCtx = ctx;
        if (mCtx != null) {
            mAQuery = new AQuery(mCtx);
        }
    }

    /**
     * 最简单的http请求回调<br/>
     * 只对错误信息进行回调
     */
    public interface SimpleHttpQueryCallback
    {
        void handleSimpleHttpQueryResult(int code, String msg);
    }

    /**
     * 基本的http请求的回调接口
     */
    public interface BaseHttpQueryCallback
    {
        /**
         * code is an ErrorCodeConstant value; json is null on every failure path and the raw
         * response body on success.
         */
        void handleBaseHttpQueryResult(int code, String msg, String json);
    }

    /**
     * 对象列表http请求的回调接口
     */
    public interface BaseListHttpQueryCallback<T>
    {
        void handleBaseListHttpQueryResult(int code, String msg, List<T> listData);
    }

    /**
     * 对象http请求的回调接口
     */
    public interface BaseObjectHttpQueryCallback<T>
    {
        void handleBaseObjectHttpQueryResult(int code, String msg, T objectData);
    }

    /**
     * 通过GET方式发送http请求
     * @param urlPrefix
     * @param paramsMap
     * @param callback
     */
    protected void requestByGet(String urlPrefix, int apiVersion, Map<String, String> paramsMap, final BaseHttpQueryCallback callback)
    {
        Log.d(TAG, "request urlPrefix: [" + urlPrefix + "] by get");
        // With no callback there is nowhere to report a result, so nothing is sent.
        if (null == callback)
        {
            return;
        }
        //1、上下文是否为空
        if (null == mCtx)
        {
            callback.handleBaseHttpQueryResult(ErrorCodeConstant.ERR_CODE_PARAM_CONTEXT_IS_NULL,
                ErrorCodeConstant.MAP_ERROR_CODE.get(ErrorCodeConstant.ERR_CODE_PARAM_CONTEXT_IS_NULL), null);
            return;
        }
        //2、是否是飞行模式
        if (NetworkUtil.isAirplaneModeOn(mCtx))
        {
            callback.handleBaseHttpQueryResult(ErrorCodeConstant.ERR_CODE_HTTP_AIRPLANE_MODE,
                ErrorCodeConstant.MAP_ERROR_CODE.get(ErrorCodeConstant.ERR_CODE_HTTP_AIRPLANE_MODE), null);
            // Only the GET path broadcasts airplane-mode and no-network failures; requestByPost
            // reports them through its callback alone.
            sendHandleHttpCommonErrorBroadcast(ErrorCodeConstant.ERR_CODE_HTTP_AIRPLANE_MODE);
            return;
        }
        //3、是否有网络
        if (!NetworkUtil.isNetworkAvailable(mCtx))
        {
            callback.handleBaseHttpQueryResult(ErrorCodeConstant.ERR_CODE_NO_NET,
                ErrorCodeConstant.MAP_ERROR_CODE.get(ErrorCodeConstant.ERR_CODE_NO_NET), null);
            sendHandleHttpCommonErrorBroadcast(ErrorCodeConstant.ERR_CODE_NO_NET);
            return;
        }
        // A non-null map belongs to the caller and is changed in place: version, source,
        // appVersion and deviceId are written into it.
        if (null == paramsMap)
        {
            paramsMap = new HashMap<String, String>(0);
        }
        // Set before fillBaseParams so its default of "1" is skipped; a caller's own version entry
        // is overwritten, e.g. apiVersion 2 sends version=2.
        paramsMap.put(PARAM_VERSION_NAME, "" + apiVersion);//版本
        fillBaseParams(paramsMap);//填充公共参数
        String url = UrlUtil.generateUrl(urlPrefix, paramsMap, true);
        Log.d(TAG, "request url: [" + url + "] by get");
        AjaxCallback<String> ajaxCallback = new AjaxCallback<String>()
        {
            @Override
            public void callback(String url, String json, AjaxStatus ajaxStatus)
            {
                Log.d(TAG, "request url: [" + url + "] by get, response[" + json + "]");
                // A null body is reported as a response error, with null passed as the json.
                if (null == json)
                {
                    callback.handleBaseHttpQueryResult(ErrorCodeConstant.ERR_CODE_HTTP_RESPONSE_ERROR,
                        ErrorCodeConstant.MAP_ERROR_CODE.get(ErrorCodeConstant.ERR_CODE_HTTP_RESPONSE_ERROR), json);
                    return;
                }
                else
                {
                    //解析并判断返回数据是否有错
                    ResponseBaseModel returnObj = null;
                    try
                    {
                        // A body that is not valid JSON is only logged; the callback below still
                        // gets the success code, so success means a body arrived, not that the
                        // server accepted the request, and callers must read the JSON themselves.
                        returnObj = JSON.parseObject(json, ResponseBaseModel.class);
                    }
                    catch (Exception e)
                    {
                        Log.e(TAG, "parse json [" + json + "] exception: ", e);
                    }
                    if (null != returnObj)
                    {
                        // Gives subclasses the server result code before the caller's callback
                        // runs; the base hook does nothing.
                        chkLoginInvalidByErrorCode(returnObj.getResultCode());
                    }
                    callback.handleBaseHttpQueryResult(ErrorCodeConstant.ERR_CODE_SUCCESS, ErrorCodeConstant.MAP_ERROR_CODE.get(ErrorCodeConstant.ERR_CODE_SUCCESS),
                        json);
                }
            }
        };

        // Returns at once; the callback above runs when AQuery finishes the request.
        mAQuery.ajax(url, String.class, ajaxCallback);
    }

    /**
     * 通过POST方式发送http请求
     * 不含文件
     * @param url
     * @param paramsMap
     * @param callback
     */
    protected void requestByPost(String url, int apiVersion, Map<String, String> paramsMap, final BaseHttpQueryCallback callback)
    {
        // No file is passed, so the empty parameter name is never used.
        requestByPost(url, apiVersion, paramsMap, null, "", callback);
    }

    /**
     * 通过POST方式发送http请求
     * 含有文件
     * @param url
     * @param paramsMap
     * @param callback
     */
    protected void requestByPost(String url, int apiVersion, Map<String, String> paramsMap, File uploadLocalFile, String uploadFileParam, final BaseHttpQueryCallback callback)
    {
        if (null == callback)
        {
            return;
        }
        //1、上下文是否为空
        if (null == mCtx)
        {
            callback.handleBaseHttpQueryResult(ErrorCodeConstant.ERR_CODE_PARAM_CONTEXT_IS_NULL,
                ErrorCodeConstant.MAP_ERROR_CODE.get(ErrorCodeConstant.ERR_CODE_PARAM_CONTEXT_IS_NULL), null);
            return;
        }

        //2、是否是飞行模式
        if (NetworkUtil.isAirplaneModeOn(mCtx))
        {
            callback.handleBaseHttpQueryResult(ErrorCodeConstant.ERR_CODE_HTTP_AIRPLANE_MODE,
                ErrorCodeConstant.MAP_ERROR_CODE.get(ErrorCodeConstant.ERR_CODE_HTTP_AIRPLANE_MODE), null);
            return;
        }

        //3、是否有网络
        if (!NetworkUtil.isNetworkAvailable(mCtx))
        {
            callback.handleBaseHttpQueryResult(ErrorCodeConstant.ERR_CODE_NO_NET,
                ErrorCodeConstant.MAP_ERROR_CODE.get(ErrorCodeConstant.ERR_CODE_NO_NET), null);
            return;
        }
        if (null == paramsMap)
        {
            paramsMap = new HashMap<String, String>(0);
        }
        paramsMap.put(PARAM_VERSION_NAME, "" + apiVersion);//版本
        fillBaseParams(paramsMap);//填充公共参数
        // Copied into an Object map so the file bytes can sit beside the string parameters;
        // entries added to this map do not reach paramsMap.
        Map<String, Object> finalParamsMap = new HashMap<String, Object>();
        finalParamsMap.putAll(paramsMap);
        if (uploadLocalFile != null)
        {
            // A file that can't be read whole fails the request instead of sending a partial body.
            byte[] fileData = read(uploadLocalFile);
            if (fileData == null)
            {
                callback.handleBaseHttpQueryResult(ErrorCodeConstant.ERR_CODE_HTTP_EXCEPTION,
                    ErrorCodeConstant.MAP_ERROR_CODE.get(ErrorCodeConstant.ERR_CODE_HTTP_EXCEPTION), null);
                return;
            }
            // The bytes go under uploadFileParam; if that name equals an existing parameter key,
            // the bytes replace that parameter.
            finalParamsMap.put(uploadFileParam, fileData);
        }
        // Logs paramsMap rather than finalParamsMap, so the file bytes stay out of the log.
        Log.d(TAG, "request url: [" + url + "], params[" + paramsMap + "] by post");
        AjaxCallback<String> ajaxCallback = new AjaxCallback<String>()
        {
            @Override
            public void callback(String url, String json, AjaxStatus ajaxStatus)
            {
                Log.d(TAG, "request url: [" + url + "] by post, response[" + json + "]");
                if (null == json)
                {
                    callback.handleBaseHttpQueryResult(ErrorCodeConstant.ERR_CODE_HTTP_RESPONSE_ERROR,
                        ErrorCodeConstant.MAP_ERROR_CODE.get(ErrorCodeConstant.ERR_CODE_HTTP_RESPONSE_ERROR), json);
                    return;
                }
                else
                {
                    ResponseBaseModel returnObj = null;
                    try
                    {
                        returnObj = JSON.parseObject(json, ResponseBaseModel.class);
                    }
                    catch (Exception e)
                    {
                        Log.e(TAG, "parse json [" + json + "] exception: ", e);
                    }
                    if (null != returnObj)
                    {
                        chkLoginInvalidByErrorCode(returnObj.getResultCode());
                    }
                    callback.handleBaseHttpQueryResult(ErrorCodeConstant.ERR_CODE_SUCCESS, ErrorCodeConstant.MAP_ERROR_CODE.get(ErrorCodeConstant.ERR_CODE_SUCCESS),
                        json);
                }
            }
        };

        // Asynchronous, as in requestByGet, with the response handled the same way.
        mAQuery.ajax(url, finalParamsMap, String.class, ajaxCallback);
    }

    /**
     * 从File中读取数据
     * @param file
     * @return
     */
    private byte[] read(File file)
    {
        // The cast truncates lengths beyond Integer.MAX_VALUE; null when the file can't be read whole.
        byte[] buffer = new byte[(int) file.length()];
        InputStream fis = null;
        try
        {
            fis = new FileInputStream(file);
            // readFully must fill the buffer exactly; if the file ends early it throws and the
            // method returns null, while an empty file yields an empty array.
            new DataInputStream(fis).readFully(buffer);
        }
        catch (Exception e)
        {
            Log.e(TAG, "translate file to byte[] exception:", e);
            buffer = null;
        }
        finally
        {
            // A close failure is ignored because the buffer is already filled or already null.
            try
            {
                if (fis != null)
                    fis.close();
            }
            catch (Exception e)
            {
            }
        }
        return buffer;
    }

    /**
     * 发送处理网络异常的广播
     * @param errorCode
     */
    private void sendHandleHttpCommonErrorBroadcast(int errorCode)
    {
        // With no context nothing is broadcast; receivers of this action get the error code under
        // ParamConstant.PARAM_NAME_ERROE_CODE.
        if (mCtx != null)
        {
            Intent intent = new Intent();
            intent.setAction(CfgConstant.RECEIVER_INTENT_HANDLE_HTTP_COMMON_ERROR);
            intent.putExtra(ParamConstant.PARAM_NAME_ERROE_CODE, errorCode);
            mCtx.sendBroadcast(intent);
        }
    }

    /**
     * 给每个请求添加公共的参数
     *
     * @param paramsMap
     */
    protected void fillBaseParams(Map<String, String> paramsMap)
    {
        if (null == paramsMap)
        {
            paramsMap = new HashMap<String, String>(0);
        }
        // Keeps any version already in the map.
        if (!paramsMap.containsKey(PARAM_VERSION_NAME)) {
            paramsMap.put(PARAM_VERSION_NAME, PARAM_VERSION_DEFAULT_VALUE);//版本
        }
        // source and appVersion are always overwritten, so callers cannot set their own values for
        // them.
        paramsMap.put(PARAM_OS_TYPE_NAME, PARAM_OS_TYPE_VALUE);//系统
        paramsMap.put(PARAM_APP_VERSION_NAME, AppUtil.getVersionName(mCtx));//版本号
        //添加设备ID参数
        String deviceId = DeviceUtil.getImei(mCtx);
        // The IMEI is preferred; when StringUtil.isBlank rejects it, the local MAC address is used
        // instead, and the deviceId key is written either way.
        if (StringUtil.isBlank(deviceId))
        {
            deviceId = DeviceUtil.getLocalMacAddress(mCtx);
        }
        paramsMap.put("deviceId", deviceId);//设备ID
    }

    /**
     * 根据错误编码判断用户登录是否失效
     * 子类实现
     *
     * @param errorCode
     */
    protected void chkLoginInvalidByErrorCode(int errorCode)
    {
    }
}
