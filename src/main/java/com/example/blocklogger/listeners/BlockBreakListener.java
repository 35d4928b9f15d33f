package com.example.blocklogger.listeners;

import com.example.blocklogger.BlockLogger;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class BlockBreakListener implements Listener {

    private final BlockLogger plugin;
    // Предварительно инициализируем форматтер, чтобы не создавать его при каждой поломке
    private final DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public BlockBreakListener(BlockLogger plugin) {
        this.plugin = plugin;
    }

    /**
     * MONITOR with ignoreCancelled runs after other listeners and skips breaks they cancelled, so
     * only breaks that actually happen are logged.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        Player player = event.getPlayer();
        Block block = event.getBlock();
        // Enum constant names are uppercase, which matches the uppercased config entries.
        String materialName = block.getType().name();

        // 1. Проверяем, есть ли блок в нашем списке отслеживания
        if (!plugin.getLoggedBlocks().contains(materialName)) {
            return; // Если нет, сразу выходим
        }

        // 2. Не логируем игроков в творческом режиме
        if (player.getGameMode() == GameMode.CREATIVE) {
            return;
        }

        // 3. Пропускаем администраторов с нужным правом
        if (player.hasPermission("blocklogger.bypass")) {
            return;
        }

        // 4. Формируем строку лога
        String playerName = player.getName();
        String worldName = block.getWorld().getName();
        Location loc = block.getLocation();
        String dateTime = LocalDateTime.now().format(formatter);

        // Coords are whole block positions, for example "Coords: 10, 64, -3". The time is the
        // server's local time.
        String logMessage = String.format("[%s] Player: %s | Block: %s | World: %s | Coords: %d, %d, %d",
                dateTime, playerName, materialName, worldName, loc.getBlockX(), loc.getBlockY(), loc.getBlockZ());

        // 5. Передаем в асинхронный менеджер логов
        plugin.getLogManager().logAsync(logMessage);
    }
}
