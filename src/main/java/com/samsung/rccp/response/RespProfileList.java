/*
 * Fixes the response data type to ContentProfileList for Gson parsing.
 */
package com.samsung.rccp.response;

import com.samsung.rccp.model.ContentProfileList;

class RespProfileList extends ResponseFormat<ContentProfileList> {
}
