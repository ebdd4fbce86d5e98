/*
 * Gson-mapped result of one query: its execution id, query text, token and rows given as
 * string-keyed maps.
 */
package com.samsung.rccp.model;

import com.google.gson.annotations.Expose;

import java.util.Map;

public class QueryResult {

    @Expose
    public String queryExecutionId;
    @Expose
    public Map<String, String>[] resultSet;
    @Expose
    public String query;
    @Expose
    public String token;
}
