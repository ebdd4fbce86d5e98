/*
 * Fixes the response data type to ModelListing for Gson parsing.
 */
package com.samsung.rccp.response;

import com.samsung.rccp.profile.model.ModelListing;

class RespDeviceModels extends ResponseFormat<ModelListing> {
}
