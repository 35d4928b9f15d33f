/*
 * Runs the reload subcommand: rereads config.yml, refreshes the plugin's cached settings from it
 * and reports how many block types are now logged.
 */
package com.example.blocklogger.commands;

import com.example.blocklogger.BlockLogger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class ReloadCommand implements CommandExecutor {

    private final BlockLogger plugin;

    public ReloadCommand(BlockLogger plugin) {
        this.plugin = plugin;
    }

    /**
     * Returning false makes the server show the usage from plugin.yml.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Matches reload in any letter case; a bare command or extra words such as "reload now"
        // are rejected here.
        if (args.length != 1 || !args[0].equalsIgnoreCase("reload")) {
            return false;
        }

        plugin.reloadConfig();
        // Must follow reloadConfig so the refreshed settings come from the file just read.
        plugin.loadConfigValues();
        sender.sendMessage("BlockLogger config reloaded: " + plugin.getLoggedBlocks().size() + " block types logged.");
        return true;
    }
}
