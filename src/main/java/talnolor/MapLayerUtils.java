/*
 * Holds three unrelated helpers: copying a map layer's settings onto a tile layer, drawing a
 * positive non-zero random int, and turning a string of printable non-space ASCII into immutable
 * bytes.
 */
package talnolor;

import de.talnolor.data.GeoRect;
import de.talnolor.data.MapLayer;
import de.talnolor.maps.pojo.BaseHaitiLayer;
import de.talnolor.maps.pojo.BoundingBoxKt;

import java.security.SecureRandom;

public final class MapLayerUtils {
    public static void applyLayer(BaseHaitiLayer haitiLayer, MapLayer mapLayer) {
        haitiLayer.getId();
        haitiLayer.setMinZoomlevel(mapLayer.getMinZoomlevel());
        haitiLayer.setMaxZoomlevel(mapLayer.getMaxZoomlevel());
        haitiLayer.setHosts(mapLayer.getHosts());
        String url = mapLayer.getUrl();
        // A null URL keeps whatever URL the tile layer already had, while the retina URL is always
        // cleared.
        if (url != null) {
            haitiLayer.setUrl(url);
        }
        haitiLayer.setRetinaUrl(null);
        GeoRect boundingBox = mapLayer.getBoundingBox();
        // Each bounding box is converted only when present; otherwise the layer's box is set to
        // null.
        haitiLayer.setBoundingBox(boundingBox != null ? BoundingBoxKt.toBoundingBox(boundingBox) : null);
        GeoRect boundingBoxMax = mapLayer.getBoundingBoxMax();
        haitiLayer.setBoundingBoxMax(boundingBoxMax != null ? BoundingBoxKt.toBoundingBox(boundingBoxMax) : null);
        haitiLayer.setNotice(mapLayer.getNotice());
        haitiLayer.setAlpha(mapLayer.getAlpha());
    }

    public static int generateNonZeroRandom() {
        SecureRandom secureRandom = new SecureRandom();
        byte[] bytes = new byte[4];
        int result = 0;
        // Zero is rejected and redrawn, so results run from 1 to 2147483647. For bytes 80 00 00 01
        // (hex), the mask drops the top bit and the result is 1.
        while (result == 0) {
            secureRandom.nextBytes(bytes);
            // the top bit is masked so the result is positive
            result = ((bytes[0] & 0x7f) << 24) | ((bytes[1] & 0xff) << 16) | ((bytes[2] & 0xff) << 8) | (bytes[3] & 0xff);
        }
        return result;
    }

    public static final ImmutableBytes toByteString(String str) {
        byte[] bytes = new byte[str.length()];
        for (int i = 0; i < str.length(); i++) {
            char charAt = str.charAt(i);
            // Codes 33 to 126 pass, so space and control characters throw. For example, "ab"
            // becomes bytes 97, 98, and "a b" fails on the space (32).
            if (33 <= charAt && charAt < 127) {
                bytes[i] = (byte) charAt;
            } else {
                throw new IllegalCharacterException("Not a printable ASCII character: " + charAt);
            }
        }
        return ImmutableBytes.wrap(bytes);
    }
}
