package talnolor;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Reads the app's settings file that ships in the assets; MainConfig asks it for every key.
 */
public class PropertyStore {
    public static final String FILE_NAME = "config.properties";

    private final Context context;
    private Properties properties = new Properties();

    public PropertyStore(Context context) {
        this.context = context;
        reload();
    }

    /**
     * Reads the file again; a missing or unreadable file leaves the store empty, so every
     * caller gets its default.
     */
    public final void reload() {
        Properties loaded = new Properties();
        try (InputStream in = context.getAssets().open(FILE_NAME);
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            loaded.load(reader);
        } catch (IOException e) {
            loaded.clear();
        }
        properties = loaded;
    }

    public String getString(String key) {
        return properties.getProperty(key);
    }

    public boolean contains(String key) {
        return properties.containsKey(key);
    }
}
