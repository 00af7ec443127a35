/*
 * Holds back a predicted local block change until the server answers or a hold time passes.
 * suppressPredictedBreak records the change, writes the original state back through method_8652
 * and calls method_16109. onServerBlockUpdate only drops the pending entry, without touching the
 * world. tick applies the replacement for entries older than predictedAirHoldMs, and discards
 * entries whose chunk method_8393 rejects.
 */
package com.telnorel;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectIterator;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public final class PredictedBreakManager {
    /**
     * Keyed by method_10063; a new prediction at the same position replaces the older entry and
     * restarts its hold timer.
     */
    private static final Long2ObjectOpenHashMap<PendingBreak> PENDING_BREAKS = new Long2ObjectOpenHashMap<>();

    private PredictedBreakManager() {
    }

    public static void suppressPredictedBreak(class_310 client, class_2338 pos, class_2680 originalState, class_2680 replacementState) {
        if (!ModConfig.get().suppressPredictedAirFlash()) {
            return;
        }

        class_1937 world = client.field_1687;
        if (world == null || originalState.method_26215() || originalState == replacementState) {
            return;
        }

        long key = pos.method_10063();
        // Stored before the world write so the catch can roll it back; it uses the same clock
        // GhostBlockManager later passes to tick as now.
        PENDING_BREAKS.put(key, new PendingBreak(originalState, replacementState, System.currentTimeMillis()));

        try {
            world.method_8652(pos, originalState, 19);
            world.method_16109(pos, replacementState, originalState);
        } catch (Exception e) {
            // Removed on failure so tick does not later apply a replacement for a change that was
            // never held.
            PENDING_BREAKS.remove(key);
            Statistics.recordError();
            ModLogger.error("Failed to suppress predicted block break at " + pos, e);
        }
    }

    public static void onServerBlockUpdate(class_2338 pos, class_2680 state) {
        // Removing the entry is all that happens here, so tick will never apply the stored
        // replacement for this position.
        PendingBreak pendingBreak = PENDING_BREAKS.remove(pos.method_10063());
        if (pendingBreak == null) {
            return;
        }

        ModLogger.debug("Server confirmed block update at " + pos + " with " + state);
    }

    public static void tick(class_310 client, long now) {
        class_1937 world = client.field_1687;
        if (world == null || PENDING_BREAKS.isEmpty()) {
            return;
        }

        long holdMs = ModConfig.get().predictedAirHoldMs();
        ObjectIterator<Long2ObjectMap.Entry<PendingBreak>> iterator = PENDING_BREAKS.long2ObjectEntrySet().iterator();
        while (iterator.hasNext()) {
            Long2ObjectMap.Entry<PendingBreak> entry = iterator.next();
            class_2338 pos = class_2338.method_10092(entry.getLongKey());
            PendingBreak pendingBreak = entry.getValue();

            int chunkX = pos.method_10263() >> 4;
            int chunkZ = pos.method_10260() >> 4;
            if (!world.method_8393(chunkX, chunkZ)) {
                iterator.remove();
                continue;
            }

            // With holdMs 300, an entry created at 1000 is kept at now=1200 and released at
            // now=1300.
            if (now - pendingBreak.createdAtMs() < holdMs) {
                continue;
            }

            try {
                world.method_8652(pos, pendingBreak.replacementState(), 19);
                world.method_16109(pos, pendingBreak.originalState(), pendingBreak.replacementState());
            } catch (Exception e) {
                Statistics.recordError();
                ModLogger.error("Failed to release held block at " + pos, e);
            }

            // Removed even if the release threw, so a failing position is not retried on every
            // tick.
            iterator.remove();
        }
    }

    public static void clear() {
        PENDING_BREAKS.clear();
    }

    @Environment(EnvType.CLIENT)
    private record PendingBreak(class_2680 originalState, class_2680 replacementState, long createdAtMs) {
    }
}
