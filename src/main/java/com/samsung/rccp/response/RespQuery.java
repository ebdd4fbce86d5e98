/*
 * Fixes the response data type to QueryData for Gson parsing.
 */
package com.samsung.rccp.response;

import com.samsung.rccp.model.QueryData;

class RespQuery extends ResponseFormat<QueryData> {
}
