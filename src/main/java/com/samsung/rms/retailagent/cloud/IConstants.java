/*
 * Integer constants: a -1 marker for no progress and two request ids.
 */
package com.samsung.rms.retailagent.cloud;

public interface IConstants {
    int NO_PROGRESS = -1;
    int ID_RETAIL_APP = 1001;
    int ID_GET_VERSION_INFO = 1005;
}
