/*
 * Tests the mob disabler mod against the stub server: each test builds a MinecraftServer in a
 * fresh temporary game directory, which runs the mod's entrypoints, then drives it with summon and
 * list commands. The list command prints each world's entity ids in spawn order, so the expected
 * strings show which entities the mod discarded. The config file lives at
 * config/mobdisabler/config.txt under that directory. Reload tests rewrite that file, then tick
 * the server.
 */
package com.bravaro.mobdisabler;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import net.minecraft.class_2960;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MobDisablerModTest {
    @TempDir
    Path gameDir;

    @Test
    void startCreatesDefaultConfigAndBlocksNothing() throws Exception {
        MinecraftServer server = new MinecraftServer(gameDir);

        assertEquals(MobDisablerConfig.DEFAULT_FILE, Files.readString(config()));
        server.runCommand("summon zombie");
        // With the default config the zombie is kept, and the nether line ends right after its
        // colon because that world is empty.
        assertEquals("minecraft:overworld: minecraft:zombie\nminecraft:the_nether:", server.runCommand("list"));
    }

    @Test
    void loadKeepsValidIdsOnlyAndGivesNothingForAnUnreadableFile() throws Exception {
        Path file = gameDir.resolve("config.txt");
        Files.writeString(file, "# comment\n\n  Zombie\nminecraft:skeleton ,\nothermod:thing\nzombie,\ncreeper # note\n");

        // The expected set keeps othermod:thing even though no registry holds it, and leaves out
        // creeper, whose line carries a trailing note.
        assertEquals(Set.of(class_2960.method_12829("zombie"), class_2960.method_12829("skeleton"),
                class_2960.method_12829("othermod:thing")), MobDisablerConfig.load(file, MobDisablerMod.LOGGER));
        // Passing the directory itself, which cannot be read as a file, must give an empty set
        // rather than an exception.
        assertEquals(Set.of(), MobDisablerConfig.load(gameDir, MobDisablerMod.LOGGER));
    }

    @Test
    void listedMobIsRemovedAsItJoinsWhileOtherTypesStay() throws Exception {
        Files.createDirectories(config().getParent());
        Files.writeString(config(), "zombie\nitem\n");
        MinecraftServer server = new MinecraftServer(gameDir);

        server.runCommand("summon zombie");
        server.runCommand("summon cow");
        // Item is listed too but is registered as a non-mob type here, so the test expects it to
        // stay alongside the cow.
        server.runCommand("summon item");
        assertEquals("minecraft:overworld: minecraft:cow minecraft:item\nminecraft:the_nether:",
                server.runCommand("list"));
    }

    @Test
    void reloadRemovesLoadedMobsOfNewlyListedTypes() throws Exception {
        MinecraftServer server = new MinecraftServer(gameDir);
        server.runCommand("summon zombie");
        // The optional third word picks the world, so one zombie lands in each world.
        server.runCommand("summon zombie minecraft:the_nether");
        server.runCommand("summon cow");

        editConfigAndTick(server, "zombie\n");
        assertEquals("minecraft:overworld: minecraft:cow\nminecraft:the_nether:", server.runCommand("list"));

        editConfigAndTick(server, "");
        server.runCommand("summon zombie");
        assertEquals("minecraft:overworld: minecraft:cow minecraft:zombie\nminecraft:the_nether:",
                server.runCommand("list"));
    }

    private Path config() {
        return gameDir.resolve("config/mobdisabler/config.txt");
    }

    private void editConfigAndTick(MinecraftServer server, String text) throws Exception {
        Files.writeString(config(), text);
        // The pause of over a second lets the new write get a different modification time from the
        // last one even where timestamps are kept in whole seconds.
        Thread.sleep(1100);
        server.tick();
    }
}
