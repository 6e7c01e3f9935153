/*
 * Geometry built from a list, with its type string set to MultiPoint.
 */
package talnolor;

import java.util.ArrayList;

public final class MultiPointGeometry extends BaseGeometry {

    public MultiPointGeometry(ArrayList arraylist) {
        super(arraylist);
        type = "MultiPoint";
    }
}
