/*
 * Parameters for running a stored query, defaulting to an empty parameter map and a result limit
 * of one.
 */
package com.samsung.rccp.model;

import com.google.gson.annotations.Expose;

import java.util.HashMap;
import java.util.Map;

public class QueryProperty {

    @Expose
    public Map<String, String> parameters;
    @Expose
    public String athenaQueryId;
    @Expose
    public int maxResults;
    @Expose
    public String token;

    public QueryProperty() {
        parameters = new HashMap<>();
        maxResults = 1;
    }
}
