/*
 * Holds a request URL together with the Success callback for its response.
 */
package com.teltelix.cardv.utils;

import com.teltelix.cardv.myinterface.Success;

public class RequestModel {

    public String urlString;
    public Success response;

}
