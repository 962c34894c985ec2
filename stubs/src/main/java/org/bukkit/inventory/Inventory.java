// Stand-in for the Bukkit 1.17 API: only the members TheHunt, bStats and stubs/ call.
package org.bukkit.inventory;

public interface Inventory {
    void setItem(int index, ItemStack item);

    void clear();
}
