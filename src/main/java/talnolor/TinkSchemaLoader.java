/*
 * Loads the shaded protobuf schemas used by Tink once, when the class initialises.
 */
package talnolor;

public final class TinkSchemaLoader {
    public static final InstanceSchema fullSchema;
    public static final LiteInstanceSchema liteSchema;

    static {
        InstanceSchema schema = null;
        try {
            // Any failure to find or build the full schema class is ignored, leaving fullSchema
            // null.
            schema = (InstanceSchema) Class.forName("com.google.crypto.tink.shaded.protobuf.NewInstanceSchemaFull").getDeclaredConstructor().newInstance();
        } catch (Exception unused) {
        }
        fullSchema = schema;
        // The lite schema is always created, whether or not the full one loaded.
        liteSchema = new LiteInstanceSchema();
    }
}
