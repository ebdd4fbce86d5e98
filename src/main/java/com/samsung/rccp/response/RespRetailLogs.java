/*
 * Response whose data is a plain String rather than a model object.
 */
package com.samsung.rccp.response;

class RespRetailLogs extends ResponseFormat<String> {
}
