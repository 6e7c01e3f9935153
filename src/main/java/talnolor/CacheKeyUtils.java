/*
 * Static helpers for unrelated jobs. One derives hashed cache keys from a request's route
 * segments. Another copies an input hint from the nearest ancestor view that provides one. As a
 * MapFactory, the class creates concurrent sorted maps.
 */
package talnolor;

import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

public final class CacheKeyUtils implements MapFactory {

    public static void fillCacheKeys(Request requestParams, Map map) {
        // In mode 2, keys that are already present are kept; any other mode, or missing keys,
        // recomputes them.
        if (requestParams.cacheKeyMode == 2 && requestParams.cacheKeys != null) {
            return;
        }
        List<Segment> segments = new LinkedList<>();
        SegmentCollector.collect(segments, requestParams);
        // Segments are collected and then completed against the given map before any key is built,
        // so keys reflect the completed segment fields.
        SegmentCollector.complete(segments, null, requestParams, map);
        ArrayList keys = new ArrayList<>();
        for (Segment segment : segments) {
            // One key per segment, hashed from type, origin, destination, date and time joined by
            // colons; two segments equal in these five fields get the same key.
            keys.add(HashUtils.hash(segment.type + ":" + segment.origin + ":" + segment.destination + ":" + segment.date + ":" + segment.time));
        }
        requestParams.cacheKeys = keys;
    }

    public static final Slot createSlot(int value) {
        int defaultSize = SlotConstants.DEFAULT_SIZE;
        return new Slot(value);
    }

    public static void applyHintText(View view, EditorInfo info, InputConnection connection) {
        if (connection != null && info.hintText == null) {
            // Runs only when a connection exists and no hint is set yet. The walk stops at the
            // first HintProvider, or when a parent is not a View.
            for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
                if (parent instanceof HintProvider) {
                    info.hintText = ((HintProvider) parent).getHint();
                    return;
                }
            }
            return;
        }
    }

    @Override
    public Object createMap() {
        return new ConcurrentSkipListMap<>();
    }
}
