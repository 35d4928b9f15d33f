// Stand-in for a Bukkit server: loads the plugin that plugin.yml names and runs console lines.
package org.bukkit;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final CommandSender console;
    private final JavaPlugin plugin;

    @SuppressWarnings("unchecked")
    public Server(File pluginsFolder, CommandSender console) throws Exception {
        this.console = console;
        // Only main, name and each command's usage are read from plugin.yml; Bukkit also applies
        // aliases, permissions, descriptions and dependencies.
        Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        ((Map<String, Map<String, String>>) description.getOrDefault("commands", Map.of()))
                .forEach((name, settings) -> commands.put(name, new PluginCommand(settings.get("usage"))));
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.init(this, new File(pluginsFolder, (String) description.get("name")), commands);
        plugin.onEnable();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public void dispatch(String line) throws Exception {
        String[] words = line.trim().split("\\s+");
        PluginCommand command = commands.get(words[0]);
        // The break line has no Bukkit counterpart; it builds the BlockBreakEvent that a player
        // breaking a block would fire.
        if (words[0].equals("break")) {
            Player player = new Player(words[1], GameMode.valueOf(words.length > 7 ? words[7] : "SURVIVAL"),
                    Set.of(Arrays.copyOfRange(words, Math.min(8, words.length), words.length)));
            Location location = new Location(Integer.parseInt(words[4]), Integer.parseInt(words[5]),
                    Integer.parseInt(words[6]));
            pluginManager.callEvent(new BlockBreakEvent(
                    new Block(Material.valueOf(words[2]), () -> words[3], location), player));
        } else if (command == null) {
            console.sendMessage("Unknown command: " + words[0]);
        } else {
            command.execute(console, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    public void shutdown() {
        plugin.onDisable();
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"), System.out::println);
        Scanner in = new Scanner(System.in);
        for (String line; in.hasNextLine() && !(line = in.nextLine().trim()).equals("stop"); ) {
            try {
                if (!line.isEmpty()) {
                    server.dispatch(line);
                }
            } catch (Exception e) {
                System.out.println("Could not run \"" + line + "\": " + e);
            }
        }
        server.shutdown();
    }
}
