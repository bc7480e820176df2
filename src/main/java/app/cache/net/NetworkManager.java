/*
 * Holds one eagerly created NetworkClient, shared through instance and getInstance, which return
 * the same object.
 */
package app.cache.net;

public class NetworkManager {
    public static final NetworkManager instance = new NetworkManager();
    public final NetworkClient client = new NetworkClient();

    public static NetworkManager getInstance() {
        return instance;
    }

    public NetworkClient getClient() {
        return this.client;
    }
}
