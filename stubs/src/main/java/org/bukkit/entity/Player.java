// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.GameMode;

public record Player(String getName, GameMode getGameMode, Set<String> permissions) {

    /**
     * Only listed names count; Bukkit falls back to a permission's default, such as true for
     * operators, when it is not set.
     */
    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }
}
