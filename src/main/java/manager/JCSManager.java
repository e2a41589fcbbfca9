package manager;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.jcs3.JCS;
import org.apache.commons.jcs3.access.CacheAccess;
import org.apache.commons.jcs3.auxiliary.disk.indexed.IndexedDiskCache;
import org.apache.commons.jcs3.engine.control.CompositeCacheManager;

import support.UserInformationSerializer;

/**
 * A store over an Apache Commons JCS cache region that keeps its values on disk under ./resources/tmp, so that
 * another run of the program (such as the one running the generated tests) reads what this one stored.
 * Values are kept under the string form of their key, which stays the same from one run to the next.
 *
 * @param <K> the key type.
 * @param <V> the value type; it must be Serializable.
 */
public class JCSManager<K, V> {
    /**
     * The auxiliary is named here both in the configuration and when put() frees a region's disk
     * cache; the two uses must match.
     */
    private static final String DISK_CACHE = "DC";
    private static final String DISK_PATH = UserInformationSerializer.TEMPORARY_DIRECTORY;
    /**
     * One lock for every instance, since JCS configuration and the cache manager are shared by all
     * regions and getCache() sets the configuration again on each use.
     */
    private static final Object LOCK = new Object();
    /** JCS reports through java.util.logging; only its warnings are of use here. */
    private static final Logger JCS_LOGGER = Logger.getLogger("org.apache.commons.jcs3");
    /** The disk cache complains of the second dispose that put() makes of it. */
    private static final Logger DISK_CACHE_LOGGER = Logger.getLogger(IndexedDiskCache.class.getName());

    static {
        JCS_LOGGER.setLevel(Level.WARNING);
        DISK_CACHE_LOGGER.setFilter(record -> !String.valueOf(record.getMessage()).contains("Not alive and dispose was called"));
    }

    private final String region;

    public JCSManager(String region) {
        this.region = region;
    }

    public void put(K key, V value) {
        synchronized (LOCK) {
            ClassLoader callers = useOwnClassLoader();
            try {
                CacheAccess<String, V> cache = getCache();
                // Keys are stored as String.valueOf, so a null key and the string "null" land on
                // the same entry.
                cache.put(String.valueOf(key), value);
                // The write must finish before the region is freed, or freeing could drop the
                // value before it reaches disk.
                waitForDisk(cache);
                // freeing the region writes its keys to disk; its next use reads them back
                CompositeCacheManager manager = CompositeCacheManager.getInstance();
                manager.freeCache(region);
                manager.freeAuxiliaryCache(DISK_CACHE, region);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } finally {
                // The caller's loader is put back even when the put fails.
                Thread.currentThread().setContextClassLoader(callers);
            }
        }
    }

    public V get(K key) {
        synchronized (LOCK) {
            ClassLoader callers = useOwnClassLoader();
            try {
                // The region is built again here from disk, so this sees what an earlier put() or
                // another run wrote.
                return getCache().get(String.valueOf(key));
            } finally {
                Thread.currentThread().setContextClassLoader(callers);
            }
        }
    }

    /**
     * JCS reads its files with the thread's context class loader, which on a pool's thread may not see JCS, nor
     * the classes of the values.
     *
     * @return the thread's own context class loader, to be put back.
     */
    private static ClassLoader useOwnClassLoader() {
        ClassLoader callers = Thread.currentThread().getContextClassLoader();
        Thread.currentThread().setContextClassLoader(JCSManager.class.getClassLoader());
        return callers;
    }

    /**
     * Waits until the disk cache has written what waits in its purgatory: JCS writes to disk on a thread of its own.
     */
    private static void waitForDisk(CacheAccess<?, ?> cache) {
        // At most 500 waits of 10 ms, about 5 seconds; after that it returns without error, and
        // the value may not be on disk yet.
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
                // The interrupt flag is set again and the wait ends early.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private CacheAccess<String, V> getCache() {
        Properties properties = new Properties();
        properties.put("jcs.default", DISK_CACHE);
        properties.put("jcs.default.cacheattributes", "org.apache.commons.jcs3.engine.CompositeCacheAttributes");
        // At most 1000 values are held in memory per region.
        properties.put("jcs.default.cacheattributes.MaxObjects", "1000");
        properties.put("jcs.default.cacheattributes.MemoryCacheName",
                "org.apache.commons.jcs3.engine.memory.lru.LRUMemoryCache");
        // UPDATE sends each put to the disk cache as well, not only the values pushed out of
        // memory.
        properties.put("jcs.default.cacheattributes.DiskUsagePatternName", "UPDATE");
        properties.put("jcs.default.elementattributes", "org.apache.commons.jcs3.engine.ElementAttributes");
        // Eternal elements never expire, so values stay until they are overwritten.
        properties.put("jcs.default.elementattributes.IsEternal", "true");
        properties.put("jcs.auxiliary." + DISK_CACHE,
                "org.apache.commons.jcs3.auxiliary.disk.indexed.IndexedDiskCacheFactory");
        properties.put("jcs.auxiliary." + DISK_CACHE + ".attributes",
                "org.apache.commons.jcs3.auxiliary.disk.indexed.IndexedDiskCacheAttributes");
        properties.put("jcs.auxiliary." + DISK_CACHE + ".attributes.DiskPath", DISK_PATH);
        // one shared pool writes to disk for every region, for the regions come and go
        properties.put("jcs.auxiliary." + DISK_CACHE + ".attributes.EventQueueType", "POOLED");
        properties.put("jcs.auxiliary." + DISK_CACHE + ".attributes.EventQueuePoolName", "disk_writer");
        JCS.setConfigProperties(properties);
        return JCS.getInstance(region);
    }
}
