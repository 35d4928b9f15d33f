// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {

    private Server server;
    private File dataFolder;
    private Map<String, PluginCommand> commands;
    private FileConfiguration config;

    public void init(Server server, File dataFolder, Map<String, PluginCommand> commands) {
        this.server = server;
        this.dataFolder = dataFolder;
        this.commands = commands;
    }

    public abstract void onEnable();

    public abstract void onDisable();

    public Logger getLogger() {
        return Logger.getLogger(dataFolder.getName());
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Server getServer() {
        return server;
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) {
            return;
        }
        try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
            dataFolder.mkdirs();
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    /**
     * A missing or unreadable file throws here and no defaults come from the jar's config.yml;
     * Bukkit instead keeps an empty configuration backed by those defaults.
     */
    public void reloadConfig() {
        try (Reader reader = Files.newBufferedReader(new File(dataFolder, "config.yml").toPath())) {
            config = new FileConfiguration(new Yaml().load(reader));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
