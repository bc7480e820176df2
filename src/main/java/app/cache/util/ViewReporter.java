/*
 * Builds a request string from a URL and a RequestInfo's params through RequestFactory, then hands
 * it, with the RequestInfo's callback, to NetworkManager's client. reportView sends to one fixed,
 * decoded URL.
 */
package app.cache.util;

import android.view.View;

import java.util.concurrent.atomic.AtomicLong;

import app.cache.model.RequestInfo;
import app.cache.net.NetworkManager;
import app.cache.net.request.RequestFactory;
import app.strings.StringDecoderHelper;

public class ViewReporter {
    public static final AtomicLong counter = new AtomicLong(0L);
    public static final AtomicLong timeoutMillis = new AtomicLong(60000L);

    /**
     * Returns the same string passed to send; results arrive only through the callback given to
     * the client.
     */
    public static String sendRequest(String url, RequestInfo requestInfo) {
        String request = RequestFactory.create(url, requestInfo.getParams());
        NetworkManager.getInstance().getClient().send(request, requestInfo.getCallback());
        return request;
    }

    public static void reportView(View view, RequestInfo requestInfo, String encryptedGsids, View targetView) {
        sendRequest(StringDecoderHelper.decode(new byte[0], 9), requestInfo);
    }
}
