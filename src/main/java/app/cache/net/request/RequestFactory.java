/*
 * Builds a request URL by appending each parameter as an encoded query pair, in the map's
 * iteration order.
 */
package app.cache.net.request;

import android.net.Uri;

import java.util.Map;

public class RequestFactory {
    public static String create(String url, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // A null params map throws here.
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }
}
