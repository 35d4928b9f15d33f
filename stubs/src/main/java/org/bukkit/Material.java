// Stand-in for the Bukkit API.
package org.bukkit;

public enum Material {
    STONE, DIRT, DIAMOND_ORE, DEEPSLATE_DIAMOND_ORE, ANCIENT_DEBRIS, SPAWNER
}
