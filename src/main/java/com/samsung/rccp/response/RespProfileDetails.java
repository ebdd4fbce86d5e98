/*
 * Fixes the response data type to ProfileDetails for Gson parsing.
 */
package com.samsung.rccp.response;

import com.samsung.rccp.model.ProfileDetails;

class RespProfileDetails extends ResponseFormat<ProfileDetails> {

}
