// Stand-in for the Bukkit 1.17 API: only the members TheHunt, bStats and stubs/ call.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;

/**
 * Declares only a small subset of the methods Bukkit's Player offers.
 */
public interface Player extends Entity, CommandSender {
    UUID getUniqueId();

    Location getLocation();

    World getWorld();

    boolean teleport(Location location);

    boolean addPotionEffect(PotionEffect effect);

    boolean isSwimming();

    void setInvisible(boolean invisible);

    void playSound(Location location, Sound sound, float volume, float pitch);

    int getLevel();

    void setLevel(int level);

    void setExp(float exp);

    void setCompassTarget(Location location);

    PlayerInventory getInventory();
}
