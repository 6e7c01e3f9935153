package talnolor

/**
 * Marks parameters that are stored as a key/value text map and rebuilt through a constructor
 * taking that map.
 */
interface MapSerializable
