/*
 * Checks that WeakMultiMap's getLiveValues returns only values whose weak references still hold,
 * prunes cleared references from the stored list, and drops a key once none remain.
 */
package app.cache.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WeakMultiMapTest {
    @Test
    public void keepsLiveValuesAndDropsClearedOnes() {
        WeakMultiMap<String, Object> multiMap = new WeakMultiMap<>();
        Object live = new Object();
        WeakReference<Object> liveRef = new WeakReference<>(live);
        WeakReference<Object> cleared = new WeakReference<>(new Object());
        // Clearing by hand acts like collection, so the test does not hang on the garbage
        // collector; live keeps the other referent reachable.
        cleared.clear();
        List<WeakReference<Object>> refs = new ArrayList<>();
        refs.add(liveRef);
        refs.add(cleared);
        multiMap.map.put("key", refs);

        assertEquals(Collections.singletonList(live), new ArrayList<>(multiMap.getLiveValues("key")));
        // The stored list itself shrank, so pruning happens in place.
        assertEquals(1, refs.size());

        liveRef.clear();
        assertTrue(multiMap.getLiveValues("key").isEmpty());
        assertFalse(multiMap.map.containsKey("key"));
        assertTrue(multiMap.getLiveValues("unknown").isEmpty());
    }
}
