/*
 * Per-block cooldown store for the block scan. canRefresh compares the stored time against
 * blockRefreshCooldownMs, and markRefreshed records the time and bumps a counter. cleanup drops
 * entries older than cooldownExpiryMs from both maps together. The map defaults make an unseen
 * position read as never refreshed, with count 0.
 */
package com.telnorel;

import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2LongMap;
import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectIterator;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;

/**
 * Tracks per-block refresh timestamps and refresh counts, keyed by packed
 * block position.
 */
@Environment(EnvType.CLIENT)
public final class RefreshCooldowns {
    private static final long NO_REFRESH = Long.MIN_VALUE;
    private static final Long2LongOpenHashMap REFRESH_TIMESTAMPS = new Long2LongOpenHashMap();
    private static final Long2IntOpenHashMap REFRESH_COUNTS = new Long2IntOpenHashMap();

    static {
        REFRESH_TIMESTAMPS.defaultReturnValue(NO_REFRESH);
        REFRESH_COUNTS.defaultReturnValue(0);
    }

    private RefreshCooldowns() {
    }

    public static boolean canRefresh(class_2338 pos, long now) {
        long lastRefresh = REFRESH_TIMESTAMPS.get(pos.method_10063());
        // With the default 1000 ms, a block refreshed at 5000 is refused at 5999 and allowed at
        // 6000.
        return lastRefresh == NO_REFRESH || now - lastRefresh >= ModConfig.get().blockRefreshCooldownMs();
    }

    public static void markRefreshed(class_2338 pos, long now) {
        long key = pos.method_10063();
        REFRESH_TIMESTAMPS.put(key, now);
        REFRESH_COUNTS.put(key, REFRESH_COUNTS.get(key) + 1);
    }

    public static int getRefreshCount(class_2338 pos) {
        return REFRESH_COUNTS.get(pos.method_10063());
    }

    public static void cleanup(long now) {
        long expiryMs = ModConfig.get().cooldownExpiryMs();
        int removed = 0;
        ObjectIterator<Long2LongMap.Entry> iterator = REFRESH_TIMESTAMPS.long2LongEntrySet().iterator();
        while (iterator.hasNext()) {
            Long2LongMap.Entry entry = iterator.next();
            // The count is removed along with the timestamp, so the two maps keep the same keys.
            if (now - entry.getLongValue() > expiryMs) {
                REFRESH_COUNTS.remove(entry.getLongKey());
                iterator.remove();
                removed++;
            }
        }

        if (removed > 0) {
            Statistics.recordCooldownCleanup();
            ModLogger.debug("Removed " + removed + " expired block cooldown entries");
        }
    }

    public static void clear() {
        REFRESH_TIMESTAMPS.clear();
        REFRESH_COUNTS.clear();
    }

    /**
     * Counts every tracked position, including ones whose cooldown has passed but that cleanup has
     * not yet removed.
     */
    public static int getActiveCount() {
        return REFRESH_TIMESTAMPS.size();
    }
}
