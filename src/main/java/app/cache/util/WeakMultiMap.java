/*
 * Maps each key to a list of weakly held values, so the map does not keep its values alive.
 * getLiveValues returns the values still reachable, pruning cleared references and dropping a key
 * whose list ends up empty, all while holding the object's lock.
 */
package app.cache.util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WeakMultiMap<K, V> {
    public Map<K, List<WeakReference<V>>> map = new HashMap<>();

    public Collection<V> getLiveValues(K key) {
        Collection<V> arrayList;
        synchronized (this) {
            Collection<WeakReference<V>> refs = this.map.get(key);
            if (refs == null || refs.isEmpty()) {
                // Shared immutable empty list; callers must not add to what is returned.
                arrayList = Collections.emptyList();
            } else {
                Iterator<WeakReference<V>> it = refs.iterator();
                arrayList = new ArrayList<>();
                while (it.hasNext()) {
                    V v = it.next().get();
                    if (v == null) {
                        // Cleared references are pruned as they are found, so each read shortens
                        // the stored list.
                        it.remove();
                    } else {
                        arrayList.add(v);
                    }
                }
                if (arrayList.isEmpty()) {
                    // Example: a key with two references, both collected, loses both, the key is
                    // removed, and the caller gets an empty list.
                    this.map.remove(key);
                }
            }
        }
        return arrayList;
    }
}
