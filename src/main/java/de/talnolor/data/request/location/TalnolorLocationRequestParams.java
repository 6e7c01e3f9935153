/*
 * Mutable parameter bag for a location search: target location, POI categories, product mask,
 * bounding box, date, radius and count limits, filters and graph indices. locatingType is a bit
 * field that addPoiCategory and setProductMask extend with bits 4 and 2, while setLocatingType
 * replaces it outright, so call order decides which bits survive. The copy constructor duplicates
 * the sets, the bounding box points and the date, but shares the Location and perimeter coordinate
 * references.
 */
package de.talnolor.data.request.location;

import android.text.TextUtils;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;

import talnolor.DatedRequestParams;
import talnolor.TalnolorDateTime;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class TalnolorLocationRequestParams implements DatedRequestParams {
    /**
     * Kind of object an X-mode query targets; the field stays null until set.
     */
    public enum XModeQueryType {
        BOOKEE,
        PLACE
    }

    public Location location;
    /**
     * Example: starting at 1, adding category "a" gives 1|4=5, then setProductMask(8) gives 5|2=7.
     * Calling setLocatingType(1) after that drops both bits and leaves 1.
     */
    public int locatingType;
    /**
     * Final and never null. getPoiCategories returns this live set, so callers that modify it
     * change these params.
     */
    public final HashSet<String> poiCategories = new HashSet<>();
    public int productMask;
    public boolean useMasts;
    public boolean useRegion;
    public boolean useGeoFeatureRequest;
    public GeoPoint boundingBoxLL;
    public GeoPoint boundingBoxUR;
    public TalnolorDateTime date;
    public int maxRadius;
    /**
     * maxRadius, maxLocations, productMask and the graph indices start at 0 in a fresh instance.
     */
    public int maxLocations;
    public GeoPoint perimeterFilterCoordinate;
    /**
     * Boxed so it can be null, unlike the int limits.
     */
    public Integer perimeterFilterCoordinateAccuracy;
    /**
     * Starts at -1 rather than 0, as does role.
     */
    public int zoom = -1;
    public final HashSet<String> poiAttributeFilter = new HashSet<>();
    public final HashSet<String> stationAttributeFilter = new HashSet<>();
    public int role = -1;
    public final HashSet<String> stationMetaFilter = new HashSet<>();
    public int graphIndex;
    public int subGraphIndex;
    public int viewIndex;
    /**
     * Plain strings with their own setters, separate from the set-based attribute filters.
     */
    public String typeFilter;
    public String attributeFilter;
    public String xModeObjectQuery;
    public XModeQueryType xModeQueryType;

    public TalnolorLocationRequestParams() {
    }

    /**
     * Fields are read through getters, so a subclass that overrides them shapes the copy.
     * typeFilter and attributeFilter are read directly from the fields.
     */
    public TalnolorLocationRequestParams(TalnolorLocationRequestParams original) {
        this.locatingType = original.getLocatingType();
        this.location = original.getLocation();
        // addAll goes straight into this instance's own set and bypasses addPoiCategory, so
        // locatingType comes only from the copied value.
        if (original.getPoiCategories() != null) {
            this.poiCategories.addAll(original.getPoiCategories());
        }
        this.productMask = original.getProductMask();
        this.useMasts = original.isUseMasts();
        this.useRegion = original.isUseRegion();
        this.useGeoFeatureRequest = original.isUseGeoFeatureRequest();

        if (original.getBoundingBoxLL() != null) {
            // A fresh GeoPoint built from the E6 coordinates, so later changes to the original's
            // box points do not reach the copy.
            this.boundingBoxLL = new GeoPoint(original.getBoundingBoxLL().getLatitudeE6(), original.getBoundingBoxLL().getLongitudeE6());
        }
        if (original.getBoundingBoxUR() != null) {
            this.boundingBoxUR = new GeoPoint(original.getBoundingBoxUR().getLatitudeE6(), original.getBoundingBoxUR().getLongitudeE6());
        }
        if (original.getDate() != null) {
            // Copied through the TalnolorDateTime copy constructor rather than shared.
            this.date = new TalnolorDateTime(original.getDate());
        }
        this.zoom = original.getZoom();
        this.maxRadius = original.getMaxRadius();
        this.maxLocations = original.getMaxLocations();

        if (original.getPoiAttributeFilter() != null) {
            this.poiAttributeFilter.addAll(original.getPoiAttributeFilter());
        }
        if (original.getStationAttributeFilter() != null) {
            this.stationAttributeFilter.addAll(original.getStationAttributeFilter());
        }
        this.perimeterFilterCoordinate = original.getPerimeterFilterCoordinate();
        this.perimeterFilterCoordinateAccuracy = original.getPerimeterFilterCoordinateAccuracy();

        this.role = original.getRole();
        if (original.getStationMetaFilter() != null) {
            this.stationMetaFilter.addAll(original.getStationMetaFilter());
        }
        this.graphIndex = original.getGraphIndex();
        this.subGraphIndex = original.getSubGraphIndex();
        this.viewIndex = original.getViewIndex();
        this.xModeObjectQuery = original.getXModeObjectQuery();
        this.xModeQueryType = original.getXModeQueryType();
        this.typeFilter = original.typeFilter;
        this.attributeFilter = original.attributeFilter;
    }

    public Location getLocation() {
        return location;
    }

    public int getLocatingType() {
        return locatingType;
    }

    public Collection<String> getPoiCategories() {
        return poiCategories;
    }

    /**
     * Splits on a literal pipe, escaped because split takes a regex. "a||b" yields "a", "", "b",
     * and addPoiCategory drops the empty part. A null string is ignored.
     */
    public void addAllPoiCategories(String poiCats) {
        if (poiCats != null) {
            final List<String> poiCategories = Arrays.asList(poiCats.split("\\|"));
            addAllPoiCategories(poiCategories);
        }
    }

    /**
     * A null collection is ignored, and duplicates collapse in the set.
     */
    public void addAllPoiCategories(Collection<String> poiCats) {
        if (poiCats != null) {
            for (String poiCat : poiCats) {
                addPoiCategory(poiCat);
            }
        }
    }

    public void addPoiCategory(String poiCat) {
        // Null and empty strings are skipped without error.
        if (!TextUtils.isEmpty(poiCat)) {
            poiCategories.add(poiCat);
        }
        // Checked after the add, so even a skipped empty value sets bit 4 when earlier categories
        // exist. The bit is never cleared here.
        if (poiCategories.size() > 0) {
            // flag for POI locating
            locatingType = locatingType | 4;
        }
    }

    public int getProductMask() {
        return productMask;
    }

    public boolean isUseMasts() {
        return useMasts;
    }

    public boolean isUseRegion() {
        return useRegion;
    }

    public boolean isUseGeoFeatureRequest() {
        return useGeoFeatureRequest;
    }

    public GeoPoint getBoundingBoxLL() {
        return boundingBoxLL;
    }

    public GeoPoint getBoundingBoxUR() {
        return boundingBoxUR;
    }

    @Override
    public TalnolorDateTime getDate() {
        return date;
    }

    public int getZoom() {
        return zoom;
    }

    public int getMaxRadius() {
        return maxRadius;
    }

    public int getMaxLocations() {
        return maxLocations;
    }

    /**
     * Adds the value as given, without the emptiness filter or the locatingType bit that POI
     * categories get.
     */
    public void addPoiAttributeFilter(String attr) {
        poiAttributeFilter.add(attr);
    }

    /**
     * Returns the live set, as the station filter getters also do.
     */
    public Collection<String> getPoiAttributeFilter() {
        return poiAttributeFilter;
    }

    public void addStationAttributeFilter(String attr) {
        stationAttributeFilter.add(attr);
    }

    public Collection<String> getStationAttributeFilter() {
        return stationAttributeFilter;
    }

    public GeoPoint getPerimeterFilterCoordinate() {
        return perimeterFilterCoordinate;
    }

    public Integer getPerimeterFilterCoordinateAccuracy() {
        return perimeterFilterCoordinateAccuracy;
    }

    public int getRole() {
        return role;
    }

    public void addStationMetaFilter(String meta) {
        stationMetaFilter.add(meta);
    }

    public Collection<String> getStationMetaFilter() {
        return stationMetaFilter;
    }

    public int getGraphIndex() {
        return graphIndex;
    }

    public int getSubGraphIndex() {
        return subGraphIndex;
    }

    public int getViewIndex() {
        return viewIndex;
    }

    public String getTypeFilter() {
        return typeFilter;
    }

    public void setTypeFilter(String typeFilter) {
        this.typeFilter = typeFilter;
    }

    public String getAttributeFilter() {
        return attributeFilter;
    }

    public void setAttributeFilter(String attributeFilter) {
        this.attributeFilter = attributeFilter;
    }

    public String getXModeObjectQuery() {
        return xModeObjectQuery;
    }

    public XModeQueryType getXModeQueryType() {
        return xModeQueryType;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setLocatingType(int locatingType) {
        this.locatingType = locatingType;
    }

    public void setProductMask(int productMask) {
        this.productMask = productMask;
        // Only a nonzero mask sets bit 2, and setting 0 later leaves bit 2 in place.
        if (productMask != 0) {
            // flag for product filtering
            locatingType |= 2;
        }
    }

    public void setUseMasts(boolean useMasts) {
        this.useMasts = useMasts;
    }

    public void setUseRegion(boolean useRegion) {
        this.useRegion = useRegion;
    }

    public void setUseGeoFeatureRequest(boolean useGeoFeatureRequest) {
        this.useGeoFeatureRequest = useGeoFeatureRequest;
    }

    public void setXModeQueryType(XModeQueryType xModeQueryType) {
        this.xModeQueryType = xModeQueryType;
    }

    public void setXModeObjectQuery(String xModeObjectQuery) {
        this.xModeObjectQuery = xModeObjectQuery;
    }

    /**
     * Stores both references as given; only the copy constructor duplicates them.
     */
    public void setBoundingBox(GeoPoint lowerLeft, GeoPoint upperRight) {
        this.boundingBoxLL = lowerLeft;
        this.boundingBoxUR = upperRight;
    }

    public void setMaxRadius(int maxRadius) {
        this.maxRadius = maxRadius;
    }

    public void setMaxLocations(int maxLocations) {
        this.maxLocations = maxLocations;
    }

    @Override
    public void setDate(TalnolorDateTime date) {
        this.date = date;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    public void setPerimeterFilterCoordinate(GeoPoint perimeterFilterCoordinate) {
        this.perimeterFilterCoordinate = perimeterFilterCoordinate;
    }

    public void setPerimeterFilterCoordinateAccuracy(Integer perimeterFilterCoordinateAccuracy) {
        this.perimeterFilterCoordinateAccuracy = perimeterFilterCoordinateAccuracy;
    }

    /**
     * Sets all three indices together, since they have no separate setters.
     */
    public void setGraphIndices(int graphIndex, int subGraphIndex, int viewIndex) {
        this.graphIndex = graphIndex;
        this.subGraphIndex = subGraphIndex;
        this.viewIndex = viewIndex;
    }

    public void setRole(int role) {
        this.role = role;
    }
}
