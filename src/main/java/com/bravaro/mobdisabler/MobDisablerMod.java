/*
 * Removes configured mob types on the server and keeps the blocked list in step with a config file
 * while the server runs. Initialization resolves the config path and force-loads it, then
 * registers an entity-load listener that removes any mob whose type id is in the shared
 * blockedMobs set. A per-tick listener calls reloadConfigIfNeeded, which checks the file's
 * modification time at most once a second and reloads only when that time changes. After a
 * tick-driven reload, mobs of newly blocked types already present in the server's worlds are
 * removed as well.
 */
package com.bravaro.mobdisabler;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MobDisablerMod implements ModInitializer {
    public static final String MOD_ID = "mobdisabler";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    /**
     * Minimum wall-clock gap between timestamp checks, so the file is polled about once a second
     * rather than on every tick.
     */
    private static final long CONFIG_RECHECK_INTERVAL_MS = 1000L;

    private Path configFile;
    /**
     * Replaced as a whole on each reload rather than modified in place.
     */
    private Set<class_2960> blockedMobs = Set.of();
    /**
     * Starts at -1, the same value a missing file produces, so repeated checks of a missing file
     * don't trigger a reload.
     */
    private long lastConfigModifiedMs = -1L;
    private long lastConfigCheckMs = 0L;

    @Override
    public void onInitialize() {
        configFile = FabricLoader.getInstance().getConfigDir()
                .resolve(MOD_ID)
                .resolve("config.txt");
        // The forced load with a null server skips both the interval check and the timestamp
        // comparison, and no purge runs.
        reloadConfigIfNeeded(true, null);

        ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            if (world.method_8608() || !(entity instanceof class_1308 mob)) {
                return;
            }
            class_2960 entityId = class_7923.field_41177.method_10221(mob.method_5864());
            // Mobs are matched by the id taken from their type, so one config entry covers every
            // mob of that type.
            if (blockedMobs.contains(entityId)) {
                mob.method_31472();
            }
        });

        ServerTickEvents.END_SERVER_TICK.register(server -> reloadConfigIfNeeded(false, server));
    }

    private void reloadConfigIfNeeded(boolean force, MinecraftServer server) {
        long now = System.currentTimeMillis();
        // When force is false, calls within one second of the last check return here. For example,
        // ticks at 0, 50 and 1000 ms check only at 0 and 1000.
        if (!force && now - lastConfigCheckMs < CONFIG_RECHECK_INTERVAL_MS) {
            return;
        }
        lastConfigCheckMs = now;

        // If the timestamp can't be read, -1 is kept, which counts as a change unless the previous
        // value was also -1.
        long modifiedMs = -1L;
        try {
            if (Files.exists(configFile)) {
                modifiedMs = Files.getLastModifiedTime(configFile).toMillis();
            }
        } catch (IOException e) {
            LOGGER.error("[mob-disabler] Failed checking config timestamp {}", configFile, e);
        }

        if (!force && modifiedMs == lastConfigModifiedMs) {
            return;
        }

        Set<class_2960> previousBlockedMobs = blockedMobs;
        Set<class_2960> newBlockedMobs = MobDisablerConfig.load(configFile, LOGGER);
        blockedMobs = newBlockedMobs;
        lastConfigModifiedMs = modifiedMs;
        LOGGER.info("[mob-disabler] Loaded {} blocked mob ids.", blockedMobs.size());

        if (server != null) {
            // Only mobs that were not blocked before need purging from loaded worlds
            Set<class_2960> newlyBlockedMobs = new HashSet<>(newBlockedMobs);
            // For example, old {zombie, skeleton} and new {zombie, creeper} leave {creeper}. Mobs
            // of types dropped from the list are left untouched.
            newlyBlockedMobs.removeAll(previousBlockedMobs);
            purgeLoadedMobs(server, newlyBlockedMobs);
        }
    }

    private void purgeLoadedMobs(MinecraftServer server, Set<class_2960> mobIdsToRemove) {
        if (mobIdsToRemove.isEmpty()) {
            return;
        }

        int removedCount = 0;
        for (class_3218 world : server.method_3738()) {
            // Matches are gathered before any removal, which keeps removal out of the loop over
            // the world's entities.
            List<class_1308> toRemove = new ArrayList<>();
            for (class_1297 entity : world.method_27909()) {
                if (!(entity instanceof class_1308 mob)) {
                    continue;
                }
                class_2960 entityId = class_7923.field_41177.method_10221(mob.method_5864());
                if (mobIdsToRemove.contains(entityId)) {
                    toRemove.add(mob);
                }
            }

            for (class_1308 mob : toRemove) {
                mob.method_31472();
                removedCount++;
            }
        }

        // This is logged whenever at least one type was newly blocked, even if no matching mob was
        // found.
        LOGGER.info("[mob-disabler] Removed {} existing blocked mobs from loaded worlds.", removedCount);
    }
}
