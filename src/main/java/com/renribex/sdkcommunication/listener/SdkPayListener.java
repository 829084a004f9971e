/*
 * Implementations receive pay results; type tells which pay path produced each result.
 */
package com.renribex.sdkcommunication.listener;

import com.renribex.sdkcommunication.entity.PayParam;

/**
 * Pay outcome. type 1 is the Alipay result, type 2 the WeChat H5 result.
 */
public interface SdkPayListener {
    void paySucess(int type, PayParam payParam);

    void payDissmiss();

    void payError(int type, String msg);

    void payCancel(int type);
}
