/*
 * Sends a request URL off the calling thread and delivers the outcome on the main thread. send
 * queues the work on the shared default executor. That work opens the connection, reads the whole
 * response body and posts onResponse, or posts onFailure if any step throws.
 */
package app.cache.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.cache.util.ExecutorHolder;
import app.cache.util.MainThread;

public class NetworkClient {
    public void send(final String request, final Callback callback) {
        ExecutorHolder.defaultExecutor.execute(new Runnable() {
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(request).openConnection();
                    final int code = connection.getResponseCode();
                    // Codes of 400 and above carry their body on the error stream, which may be
                    // null, hence the check below; a 404 still arrives through onResponse, not
                    // onFailure.
                    InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    if (in != null) {
                        byte[] buffer = new byte[4096];
                        int len;
                        // read returns -1 at the end of the stream; a 5000-byte body arrives as
                        // 4096 bytes, then 904.
                        while ((len = in.read(buffer)) > 0) {
                            out.write(buffer, 0, len);
                        }
                        in.close();
                    }
                    connection.disconnect();
                    final String body = out.toString("UTF-8");
                    MainThread.postToMainThread(new Runnable() {
                        public void run() {
                            callback.onResponse(code, body);
                        }
                    });
                } catch (final Exception e) {
                    MainThread.postToMainThread(new Runnable() {
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                }
            }
        });
    }
}
