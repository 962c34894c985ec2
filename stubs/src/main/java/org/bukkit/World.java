// Stand-in for the Bukkit 1.17 API: only the members TheHunt, bStats and stubs/ call.
package org.bukkit;

import org.bukkit.block.Block;

public interface World {
    void setTime(long time);

    WorldBorder getWorldBorder();

    Block getHighestBlockAt(Location location);
}
