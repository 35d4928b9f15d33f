/*
 * Loads a set of block names from the config, starts a LogManager writer thread, and registers the
 * block-break listener and the reload command. Both read their state back through this plugin's
 * getters. When the plugin is disabled, it stops the LogManager so that queued entries get a
 * chance to reach disk.
 */
package com.example.blocklogger;

import com.example.blocklogger.commands.ReloadCommand;
import com.example.blocklogger.listeners.BlockBreakListener;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.plugin.java.JavaPlugin;

public final class BlockLogger extends JavaPlugin {

    /**
     * The same set instance is cleared and refilled on each load, so code holding a reference from
     * getLoggedBlocks sees the new contents.
     */
    private final Set<String> loggedBlocks = new HashSet<>();
    /**
     * Stays null until onEnable runs, which is why onDisable checks it first.
     */
    private LogManager logManager;

    @Override
    public void onEnable() {
        getLogger().info("BlockLogger is starting up...");

        // 1. Проверка и сохранение дефолтного конфига
        saveDefaultConfig();
        // Runs before the listener is registered, so the first break events already see the
        // configured list.
        loadConfigValues();

        // 2. Инициализация асинхронного менеджера логов
        this.logManager = new LogManager(this);

        // 3. Регистрация событий
        getServer().getPluginManager().registerEvents(new BlockBreakListener(this), this);

        // 4. Регистрация команды перезагрузки
        if (getCommand("blocklogger") != null) {
            getCommand("blocklogger").setExecutor(new ReloadCommand(this));
        }

        getLogger().info("BlockLogger has been successfully enabled!");
    }

    @Override
    public void onDisable() {
        getLogger().info("BlockLogger is shutting down...");
        if (logManager != null) {
            logManager.shutdown(); // Дописываем оставшиеся логи
        }
        getLogger().info("BlockLogger has been disabled.");
    }

    public void loadConfigValues() {
        // Clearing first means names removed from the config do not stay tracked after a reload.
        loggedBlocks.clear();
        List<String> blocks = getConfig().getStringList("logged-blocks");
        // Приводим к верхнему регистру, так как имена материалов Minecraft всегда UPPERCASE
        for (String block : blocks) {
            // The listener compares against Material name(), so an entry "stone" becomes "STONE"
            // and matches.
            loggedBlocks.add(block.toUpperCase());
        }
    }

    public Set<String> getLoggedBlocks() {
        return loggedBlocks;
    }

    public LogManager getLogManager() {
        return logManager;
    }
}
