// Stand-in for the Minecraft server: it starts the mods, ticks and runs console commands.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1299;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_7923;

public class MinecraftServer {
    private final Map<String, class_3218> worlds = new LinkedHashMap<>();

    /** Starts in gameDir and each main entrypoint that fabric.mod.json names. */
    public MinecraftServer(Path gameDir) throws Exception {
        // Only two worlds here, whereas the real server also creates the end.
        worlds.put("minecraft:overworld", new class_3218());
        worlds.put("minecraft:the_nether", new class_3218());
        new FabricLoader(gameDir);
        // Clears listeners left by an earlier server in the same JVM; real Fabric events offer no
        // such reset.
        ServerEntityEvents.ENTITY_LOAD.clear();
        ServerTickEvents.END_SERVER_TICK.clear();
        try (var modJson = new InputStreamReader(MinecraftServer.class.getResourceAsStream("/fabric.mod.json"))) {
            for (JsonElement entrypoint : JsonParser.parseReader(modJson).getAsJsonObject()
                    .getAsJsonObject("entrypoints").getAsJsonArray("main")) {
                Class<?> mod = Class.forName(entrypoint.getAsString());
                ((ModInitializer) mod.getConstructor().newInstance()).onInitialize();
            }
        }
    }

    /** getWorlds */
    public Iterable<class_3218> method_3738() {
        return worlds.values();
    }

    public void tick() {
        // Only fires END_SERVER_TICK; a real server tick also ticks the worlds and fires other
        // events.
        ServerTickEvents.END_SERVER_TICK.invoke(listener -> listener.onEndTick(this));
    }

    /** Runs summon or list and returns what it prints. */
    public String runCommand(String command) {
        String[] words = command.trim().split("\\s+");
        if (words[0].equals("list")) {
            String out = "";
            for (var world : worlds.entrySet()) {
                out += world.getKey() + ":";
                for (var entity : world.getValue().method_27909()) {
                    out += " " + class_7923.field_41177.method_10221(entity.method_5864());
                }
                out += "\n";
            }
            return out.trim();
        }
        if (!words[0].equals("summon") || words.length < 2) {
            return "Unknown command: " + command;
        }
        class_1299 type = class_7923.field_41177.get(class_2960.method_12829(words[1]));
        class_3218 world = worlds.get(words.length > 2 ? words[2] : "minecraft:overworld");
        if (type == null || world == null) {
            return "Unknown entity type or world: " + command;
        }
        world.spawn(type);
        return "Summoned " + words[1];
    }

    /** Starts in the current folder as game directory. */
    public static void main(String[] args) throws Exception {
        MinecraftServer server = new MinecraftServer(Path.of("").toAbsolutePath());
        var console = new LinkedBlockingQueue<String>();
        Thread reader = new Thread(() -> {
            new BufferedReader(new InputStreamReader(System.in)).lines().forEach(console::add);
            console.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        while (true) {
            Thread.sleep(50);
            server.tick();
            for (String command; (command = console.poll()) != null; ) {
                if (command.trim().equals("stop")) {
                    return;
                }
                System.out.println(server.runCommand(command));
            }
        }
    }
}
