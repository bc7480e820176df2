/*
 * Receives a request's outcome: the status code and body, or the exception that stopped it.
 */
package app.cache.net;

public interface Callback {
    void onResponse(int code, String body);

    void onFailure(Exception e);
}
