/*
 * Holds the result code that is common to server responses.
 */
package com.torteren.docity.business.model;

/**
 * 服务端返回数据的公共部分
 */
public class ResponseBaseModel {

    private int resultCode;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
