/*
 * Reads a plain-text list of mob ids into a set, writing a default commented file first when none
 * exists. load calls ensureFileExists, reads every line, cleans each one with sanitize and parses
 * it, adding the minecraft namespace to bare names. If the file can't be read, the result is an
 * empty set. Lines that fail to parse are logged and skipped, and duplicate ids collapse in the
 * set.
 */
package com.bravaro.mobdisabler;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.class_2960;

import org.slf4j.Logger;

public final class MobDisablerConfig {
    public static final String DEFAULT_FILE = """
            # One mob per line. Comma is optional.
            # You can write either:
            # zombie
            # minecraft:skeleton
            """;

    private MobDisablerConfig() {
    }

    /**
     * Returns a new set on each call, so the caller can swap its reference to the new set without
     * touching the old one.
     */
    public static Set<class_2960> load(Path configFile, Logger logger) {
        ensureFileExists(configFile, logger);
        List<String> lines;
        try {
            lines = Files.readAllLines(configFile);
        } catch (IOException e) {
            logger.error("[mob-disabler] Failed to read config file {}", configFile, e);
            return Collections.emptySet();
        }

        Set<class_2960> blocked = new HashSet<>();
        for (String rawLine : lines) {
            String line = sanitize(rawLine);
            if (line.isEmpty()) {
                continue;
            }

            // Ids without a namespace default to "minecraft"
            String fullId = line.contains(":") ? line : "minecraft:" + line;
            // A null result is treated as invalid, and the unsanitized line is logged so the user
            // sees exactly what they wrote.
            class_2960 id = class_2960.method_12829(fullId);
            if (id == null) {
                logger.warn("[mob-disabler] Ignoring invalid mob id '{}' in {}", rawLine, configFile);
                continue;
            }

            blocked.add(id);
        }
        return blocked;
    }

    private static void ensureFileExists(Path configFile, Logger logger) {
        try {
            // Parent directories are created even when the file already exists. A failure here is
            // only logged, and the read in load then reports its own error.
            Files.createDirectories(configFile.getParent());
            if (!Files.exists(configFile)) {
                Files.writeString(configFile, DEFAULT_FILE);
                logger.info("[mob-disabler] Created default config at {}", configFile);
            }
        } catch (IOException e) {
            logger.error("[mob-disabler] Failed to create config file {}", configFile, e);
        }
    }

    /**
     * Only one trailing comma is dropped: " Zombie, " becomes "zombie", while "zombie,," becomes
     * "zombie,".
     */
    private static String sanitize(String line) {
        String trimmed = line.trim().toLowerCase(Locale.ROOT);
        if (trimmed.isEmpty() || trimmed.startsWith("#")) {
            return "";
        }
        if (trimmed.endsWith(",")) {
            trimmed = trimmed.substring(0, trimmed.length() - 1);
        }
        return trimmed.trim();
    }
}
