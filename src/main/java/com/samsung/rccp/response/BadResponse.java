package com.samsung.rccp.response;

/**
 * A response data containing a stack trace as 'data'.
 */
public class BadResponse extends ResponseFormat<BadResponseData> {

}
