/*
 * Caches values in an LRU-bounded map, each wrapped in a CacheItem that records its creation time,
 * its last update time and an expiry time. Expired entries are removed only when a get finds them.
 */
package com.ads.tuyooads.cache.KVCache;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;

import com.ads.tuyooads.utils.DateUtil;

import java.util.Date;

public class BoxCache<K, V> {

    private final LruCache<K,CacheItem<K,V>> lruCache;

    /**
     * Default lifetime in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000, one day.
     */
    private long defaultDuring = 24*60*60*1000;

    public BoxCache(int maxSize){
        lruCache = new LruCache<>(maxSize);
    }

    public BoxCache(int maxSize, long during){
        this(maxSize);
        defaultDuring = during;
    }


    public V get(@NonNull K key){
        CacheItem<K,V> res = lruCache.get(key);
        if(res == null){
            return null;
        }
        // An entry that is no longer alive is evicted here, so it stops counting toward maxSize.
        if(DateUtil.isCacheItemAlive(res)){
            return res.getValue();
        }else {
            lruCache.remove(key);
            return null;
        }
    }


    public V put(@NonNull K key, @NonNull V value, long duration){
        if(duration < 0){
            throw new IllegalArgumentException("during should >= 0");
        }
        long now = (new Date()).getTime();
        CacheItem<K,V> tmp = new CacheItem<>(key,value,now,now,now + duration);
        CacheItem<K,V> pre = lruCache.put(key,tmp);
        if(pre != null){
            // The replacing item is already in the cache, so it keeps the first creation time
            // while its update and expiry times are refreshed.
            tmp.setCreateTime(pre.getCreateTime());
            return pre.getValue();
        }else {
            return null;
        }
    }

    public V put(@NonNull K key, @NonNull V value){
        return put(key,value,defaultDuring);
    }

    public V remove(@NonNull K key){
        CacheItem<K,V> remove = lruCache.remove(key);
        return remove == null ? null : remove.getValue();
    }

}
