/*
 * Runs the plugin end to end through the stub Server: each test starts it on a temporary plugins
 * folder, sends console lines, shuts it down and reads the plugin's logs.txt. Reading waits for
 * shutdown, which the first test expects to write out queued lines. Console replies are collected
 * so a test can check printed messages.
 */
package com.example.blocklogger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BlockLoggerTest {

    @TempDir
    Path plugins;
    final List<String> console = new ArrayList<>();

    Path file(String name) {
        return plugins.resolve("BlockLogger/" + name);
    }

    List<String> stop(Server server, String... lines) throws Exception {
        for (String line : lines) {
            server.dispatch(line);
        }
        server.shutdown();
        return Files.readAllLines(file("logs.txt"));
    }

    @Test
    void startCreatesFilesAndStopWritesQueuedLines() throws Exception {
        Server server = new Server(plugins.toFile(), console::add);
        assertTrue(Files.exists(file("config.yml")) && Files.exists(file("logs.txt")));
        assertEquals(1, stop(server, "break Steve DIAMOND_ORE w 1 2 3").size());
    }

    @Test
    void logsOnlyUncancelledSurvivalBreaksOfListedBlocks() throws Exception {
        // file("") resolves to the plugin's data folder; creating it and config.yml before start
        // means saveDefaultConfig keeps this file instead of copying the default.
        Files.createDirectories(file(""));
        // The lower-case name checks that configured entries still match the DIAMOND_ORE material.
        Files.writeString(file("config.yml"), "logged-blocks: [diamond_ore]");
        Server server = new Server(plugins.toFile(), console::add);
        // LOWEST is the earliest priority, so Eve's event is already cancelled when handlers at
        // any later priority see it.
        server.getPluginManager().registerEvents(new Listener() {
            @EventHandler(priority = EventPriority.LOWEST)
            void cancel(BlockBreakEvent event) {
                event.setCancelled(event.getPlayer().getName().equals("Eve"));
            }
        }, null);
        // Of five breaks only Steve's should log: A breaks an unlisted block, B is in creative, C
        // holds blocklogger.bypass and Eve's break is cancelled.
        List<String> logs = stop(server, "break Steve DIAMOND_ORE world 10 64 -3", "break A STONE w 1 2 3",
                "break B DIAMOND_ORE w 1 2 3 CREATIVE", "break C DIAMOND_ORE w 1 2 3 SURVIVAL blocklogger.bypass",
                "break Eve DIAMOND_ORE w 1 2 3");
        assertEquals(1, logs.size());
        assertTrue(logs.get(0).matches("\\[\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d] "
                + "Player: Steve \\| Block: DIAMOND_ORE \\| World: world \\| Coords: 10, 64, -3"), logs.get(0));
    }

    @Test
    void reloadTakesNewListOnlyWithItsArgument() throws Exception {
        Server server = new Server(plugins.toFile(), console::add);
        // Written after start, so the new list should take effect only when the reload command
        // runs.
        Files.writeString(file("config.yml"), "logged-blocks: [STONE]");
        List<String> logs = stop(server, "blocklogger", "break A DIAMOND_ORE w 1 2 3", "blocklogger reload",
                "break B STONE w 1 2 3", "break C DIAMOND_ORE w 1 2 3");
        assertEquals("/blocklogger reload", console.get(0));
        assertTrue(logs.get(0).contains("A | Block: DIAMOND_ORE") && logs.get(1).contains("B | Block: STONE"));
        assertEquals(2, logs.size());
    }
}
