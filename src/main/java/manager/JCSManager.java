package manager;

import java.util.Properties;

import org.apache.commons.jcs3.JCS;
import org.apache.commons.jcs3.access.CacheAccess;

/**
 * A store over an Apache Commons JCS cache region that keeps its values on disk under ./resources/tmp, so that
 * another run of the program (such as the one running the generated tests) reads what this one stored.
 * Values are kept under the string form of their key, which stays the same from one run to the next.
 *
 * @param <K> the key type.
 * @param <V> the value type; it must be Serializable.
 */
public class JCSManager<K, V> {
    private static final String DISK_PATH = "./resources/tmp";
    private static final Object LOCK = new Object();
    /** JCS reports through java.util.logging, down to a complaint at exit about the caches put() shut down. */
    private static final java.util.logging.Logger JCS_LOGGER = java.util.logging.Logger.getLogger("org.apache.commons.jcs3");

    static {
        JCS_LOGGER.setLevel(java.util.logging.Level.OFF);
    }

    private final String region;

    public JCSManager(String region) {
        this.region = region;
    }

    public void put(K key, V value) {
        synchronized (LOCK) {
            CacheAccess<String, V> cache = getCache();
            cache.put(String.valueOf(key), value);
            waitForDisk(cache);
            // shutting the caches down writes the region's keys to disk
            JCS.shutdown();
        }
    }

    public V get(K key) {
        synchronized (LOCK) {
            return getCache().get(String.valueOf(key));
        }
    }

    /**
     * Waits until the disk cache has written what waits in its purgatory: JCS writes to disk on a thread of its own.
     */
    private static void waitForDisk(CacheAccess<?, ?> cache) {
        for (int attempt = 0; attempt < 500; attempt++) {
            boolean written = cache.getStatistics().getAuxiliaryCacheStats().stream()
                    .flatMap(stats -> stats.getStatElements().stream())
                    .noneMatch(element -> element.getName().equals("Purgatory Size")
                            && !String.valueOf(element.getData()).equals("0"));
            if (written)
                return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private CacheAccess<String, V> getCache() {
        Properties properties = new Properties();
        properties.put("jcs.default", "DC");
        properties.put("jcs.default.cacheattributes", "org.apache.commons.jcs3.engine.CompositeCacheAttributes");
        properties.put("jcs.default.cacheattributes.MaxObjects", "1000");
        properties.put("jcs.default.cacheattributes.MemoryCacheName",
                "org.apache.commons.jcs3.engine.memory.lru.LRUMemoryCache");
        properties.put("jcs.default.cacheattributes.DiskUsagePatternName", "UPDATE");
        properties.put("jcs.default.elementattributes", "org.apache.commons.jcs3.engine.ElementAttributes");
        properties.put("jcs.default.elementattributes.IsEternal", "true");
        properties.put("jcs.auxiliary.DC",
                "org.apache.commons.jcs3.auxiliary.disk.indexed.IndexedDiskCacheFactory");
        properties.put("jcs.auxiliary.DC.attributes",
                "org.apache.commons.jcs3.auxiliary.disk.indexed.IndexedDiskCacheAttributes");
        properties.put("jcs.auxiliary.DC.attributes.DiskPath", DISK_PATH);
        JCS.setConfigProperties(properties);
        return JCS.getInstance(region);
    }
}
