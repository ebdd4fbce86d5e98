/*
 * Fixes the response data type to PayloadInfo for Gson parsing.
 */
package com.samsung.rccp.response;

import com.samsung.store.model.PayloadInfo;

class RespStoresPayload extends ResponseFormat<PayloadInfo> {

}
