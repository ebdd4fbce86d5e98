package com.samsung.rccp.response;

import com.samsung.rccp.model.RetailAppInfo;

/**
 * The response carrying the retail application info.
 */
class RespRetailAppInfo extends ResponseFormat<RetailAppInfo> {

}
