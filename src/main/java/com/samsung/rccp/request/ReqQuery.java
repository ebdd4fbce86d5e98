/*
 * Query request holding a numeric type and a map of named QueryProperty entries, both marked for
 * Gson output.
 */
package com.samsung.rccp.request;

import com.google.gson.annotations.Expose;
import com.samsung.rccp.model.QueryProperty;

import java.util.HashMap;
import java.util.Map;

public class ReqQuery {

    @Expose
    public int type;

    /**
     * requests: the rccp request content.
     */
    @Expose
    public Map<String, QueryProperty> requests;

    /**
     * Starts with an empty map rather than null, so callers can put entries directly.
     */
    public ReqQuery() {
        requests = new HashMap<>();
    }
}
