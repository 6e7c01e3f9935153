package talnolor;

import androidx.room.util.TableInfo;
import java.util.HashMap;
import java.util.HashSet;

public final class MapUtils {
    public static HashSet putAndCreateSet(HashMap map, String key, TableInfo.Column column, int capacity) {
        map.put(key, column);
        return new HashSet<>(capacity);
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
