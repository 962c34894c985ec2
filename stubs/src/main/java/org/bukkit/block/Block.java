// Stand-in for the Bukkit 1.17 API: only the members TheHunt, bStats and stubs/ call.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public interface Block {
    Location getLocation();

    Material getType();
}
