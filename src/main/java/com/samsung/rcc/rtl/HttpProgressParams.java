package com.samsung.rcc.rtl;

/**
 * Progress of one request: bytes read so far of the total. Cloned before publishing so that each
 * update keeps its own values.
 */
public class HttpProgressParams implements Cloneable {
    public int _id;
    public String url;
    public long downloaded;
    public long total;
    public IHttpResponse responseCallback;

    @Override
    public HttpProgressParams clone() {
        try {
            return (HttpProgressParams) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
