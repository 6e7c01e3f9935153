/*
 * Converts ProfileEntry lists to and from a JSON object that holds a dataVersion string and a
 * profiles array, and merges such lists. ProfileListMerger is given to the base serializer. It
 * indexes each list by entry key and hands comparison and the merge of three lists to a MapMerger,
 * whose per-entry equality is ProfileEntryUtils.isSameEntry. Reading accepts versions that map to
 * 3 or less, and writing always stamps version 3.0.
 */
package talnolor;

import de.talnolor.utils.merger.ConflictResolutionStrategy;
import de.talnolor.utils.merger.MapMerger;
import de.talnolor.utils.merger.Merger;
import de.talnolor.utils.merger.SimpleMerger;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class ProfileListSerializer extends AbstractSerializer {
    public final ProfileEntryConverter entryConverter;

    public static final class ProfileListMerger implements Merger {

        @Override
        public boolean areContentsEqual(Object obj, Object obj2) {
            // Lists are compared as maps keyed by entry key, so their order doesn't matter. With
            // duplicate keys, only the last entry per key takes part.
            List list = (List) obj;
            List list2 = (List) obj2;
            return new MapMerger<>(new ProfileEntryMerger(0)).areContentsEqual(toMap(list), toMap(list2));
        }

        @Override
        public Object merge(Object obj, Object obj2, Object obj3, boolean z, ConflictResolutionStrategy conflictResolutionStrategy) {
            Map map = new MapMerger<>(new ProfileEntryMerger(0)).merge(toMap((List) obj), toMap((List) obj2), toMap((List) obj3), z, conflictResolutionStrategy);
            List list;
            // A null merged map gives an empty list. Otherwise the merged values are sorted by
            // ProfileEntry's natural order and returned as a read-only list.
            if (map != null) {
                ArrayList sorted = new ArrayList<>(map.values());
                Collections.sort(sorted);
                list = Collections.unmodifiableList(sorted);
            } else {
                list = Collections.emptyList();
            }
            return list;
        }

        // Indexes the entries by their key
        public static HashMap toMap(List list) {
            HashMap hashMap = new HashMap<>();
            // A null list gives an empty map. A later entry with a key that is already present
            // replaces the earlier one.
            if (list != null) {
                for (ProfileEntry profileEntry : (List<ProfileEntry>) list) {
                    hashMap.put(profileEntry.key, profileEntry);
                }
            }
            return hashMap;
        }
    }

    public static final class ProfileEntryMerger extends SimpleMerger {
        /**
         * The int argument is ignored.
         */
        public ProfileEntryMerger(int i) {
        }

        @Override
        public boolean areContentsEqual(Object obj, Object obj2) {
            ProfileEntry profileEntry = (ProfileEntry) obj;
            ProfileEntry profileEntry2 = (ProfileEntry) obj2;
            return ProfileEntryUtils.isSameEntry(profileEntry, profileEntry2);
        }
    }

    public ProfileListSerializer() {
        super(new ProfileListMerger());
        this.entryConverter = new ProfileEntryConverter();
    }

    @Override
    public ArrayList<ProfileEntry> parseProfiles(String str) {
        ArrayList<ProfileEntry> received = null;
        // Null input returns null rather than an empty list.
        if (str != null) {
            received = new ArrayList<>();
            try {
                JsonObject asJsonObject = JsonParser.parseReader(new StringReader(str)).getAsJsonObject();
                String asString = asJsonObject.get("dataVersion").getAsString();
                // Only versions that versionOf maps to 3 or less are read. A higher one is
                // rejected with the received version string in the message.
                if (ProfileEntryConverter.versionOf(asString) <= 3) {
                    for (JsonElement jsonElement : (JsonArray) asJsonObject.get("profiles")) {
                        received.add(ProfileEntryConverter.fromJson(jsonElement.getAsJsonObject()));
                    }
                } else {
                    throw new Serializer.SerializationException(null, "Unknown data version from server: " + asString);
                }
            } catch (Serializer.SerializationException e) {
                throw e;
            } catch (Exception e) {
                // Malformed JSON, a missing dataVersion or profiles member, and a bad entry all
                // become a SerializationException with the cause kept. No partial list is
                // returned.
                throw new Serializer.SerializationException(e, "Parse error");
            }
        }
        return received;
    }

    @Override
    public String serializeProfiles(Object obj) {
        List<ProfileEntry> list = (List<ProfileEntry>) obj;
        // Null in gives null out, mirroring parseProfiles.
        if (list == null) {
            return null;
        }
        JsonObject jsonObject = new JsonObject();
        // Entries are written in list order under the fixed version string.
        jsonObject.addProperty("dataVersion", "3.0");
        JsonArray jsonArray = new JsonArray();
        for (ProfileEntry profileEntry : list) {
            jsonArray.add(ProfileEntryConverter.toJson(profileEntry));
        }
        jsonObject.add("profiles", (JsonElement) jsonArray);
        return jsonObject.toString();
    }
}
