/*
 * Keeps one instance per cache folder path in a static map. put writes an expiry time and then the
 * value with object serialization, into a file named after the key's hash. getAsObject reads the
 * expiry first and returns the value only while it is still valid. Methods are synchronized on the
 * instance, and a failed write, an expired value or an unreadable file deletes that file.
 */
package dy.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A small file cache of Serializable values under the app's cache dir, each with an optional
 * lifetime; a value read after its lifetime is deleted and reads as null.
 */
public class ACache {
    /**
     * Keyed by absolute path, so every context of the app gets the same instance and shares its
     * lock.
     */
    private static final Map<String, ACache> instances = new HashMap<>();
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static synchronized ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        ACache cache = instances.get(dir.getAbsolutePath());
        if (cache == null) {
            cache = new ACache(dir);
            instances.put(dir.getAbsolutePath(), cache);
        }
        return cache;
    }

    public void put(String key, Serializable value) {
        put(key, value, 0);
    }

    /**
     * @param saveTime lifetime in seconds; 0 = no limit
     */
    public synchronized void put(String key, Serializable value, int saveTime) {
        // saveTime 60 at time T gives T + 60000 ms. The 1000L makes the product a long so that
        // large lifetimes don't overflow int. Zero or a negative value stores 0, meaning no
        // expiry.
        long expiry = saveTime > 0 ? System.currentTimeMillis() + saveTime * 1000L : 0;
        dir.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeLong(expiry);
            out.writeObject(value);
        } catch (Exception e) {
            // Removes a half-written file, which would otherwise only fail on a later read.
            file(key).delete();
        }
    }

    public synchronized Object getAsObject(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            long expiry = in.readLong();
            // A stored 0 never expires; otherwise the value is returned only before the stored
            // time.
            if (expiry == 0 || System.currentTimeMillis() < expiry) {
                return in.readObject();
            }
        } catch (Exception e) {
            // unreadable: dropped below
        }
        // Reached for an expired value or a read failure; deleting the file makes later reads
        // return null at the exists check.
        file.delete();
        return null;
    }

    public synchronized boolean remove(String key) {
        return file(key).delete();
    }

    private File file(String key) {
        // Keys with equal hashCode share one file, so the later put replaces the earlier value.
        return new File(dir, String.valueOf(key.hashCode()));
    }
}
