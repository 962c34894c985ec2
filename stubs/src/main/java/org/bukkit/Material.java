// Stand-in for the Bukkit 1.17 API: only the members TheHunt, bStats and stubs/ call.
package org.bukkit;

public enum Material {
    COMPASS, GRASS_BLOCK, ITEM_FRAME, RED_STAINED_GLASS_PANE
}
