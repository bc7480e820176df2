/*
 * Pairs the query parameters of a request with the Callback that gets its outcome; the getters
 * return the public fields as they stand, without copying.
 */
package app.cache.model;

import java.util.Map;

import app.cache.net.Callback;

public class RequestInfo {
    public Map<String, String> params;
    public Callback callback;

    public RequestInfo(Map<String, String> params, Callback callback) {
        this.params = params;
        this.callback = callback;
    }

    public Map<String, String> getParams() {
        return this.params;
    }

    public Callback getCallback() {
        return this.callback;
    }
}
