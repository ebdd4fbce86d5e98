/*
 * Gson-mapped holder for up to ten queries, each stored as a URL string paired with its
 * QueryResult in numbered fields.
 */
package com.samsung.rccp.model;

import com.google.gson.annotations.Expose;

public class QueryData {

    /**
     * Each pair shares a number, so query1Url belongs with query1; a pair the JSON leaves out
     * stays null after deserialization.
     */
    @Expose
    public String query1Url;
    @Expose
    public QueryResult query1;
    @Expose
    public String query2Url;
    @Expose
    public QueryResult query2;
    @Expose
    public String query3Url;
    @Expose
    public QueryResult query3;
    @Expose
    public String query4Url;
    @Expose
    public QueryResult query4;
    @Expose
    public String query5Url;
    @Expose
    public QueryResult query5;
    @Expose
    public String query6Url;
    @Expose
    public QueryResult query6;
    @Expose
    public String query7Url;
    @Expose
    public QueryResult query7;
    @Expose
    public String query8Url;
    @Expose
    public QueryResult query8;
    @Expose
    public String query9Url;
    @Expose
    public QueryResult query9;
    @Expose
    public String query10Url;
    @Expose
    public QueryResult query10;
}
