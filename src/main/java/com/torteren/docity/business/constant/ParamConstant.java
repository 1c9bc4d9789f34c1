/*
 * Names the int extra that carries an error code in error broadcasts.
 */
package com.torteren.docity.business.constant;

public class ParamConstant {
    /** 错误码字段 **/
    public static final String              PARAM_NAME_ERROE_CODE                                 = "errorCode";
}
