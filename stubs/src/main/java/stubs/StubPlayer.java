// Stand-in for a Minecraft server's player and the inventory it carries.
package stubs;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class StubPlayer implements Player, PlayerInventory {
    final ItemStack[] slots = new ItemStack[36];
    boolean swimming;
    private final StubServer server;
    private final String name;
    private final UUID id = UUID.randomUUID();
    private final Map<PotionEffectType, int[]> effects = new LinkedHashMap<>();
    private Location location;
    private Location compassTarget;
    private int level;
    private float exp;
    private boolean invisible;

    StubPlayer(StubServer server, String name) {
        this.server = server;
        this.name = name;
        location = new Location(server.world, 0.5, 64, 0.5, 0, 0);
    }

    void give(ItemStack item) {
        for (int slot = 0; slot < slots.length; slot++) {
            if (slots[slot] == null) {
                slots[slot] = item;
                return;
            }
        }
    }

    /** Counts every potion effect down by one tick and removes those that run out. */
    void tick() {
        for (Iterator<int[]> it = effects.values().iterator(); it.hasNext(); ) {
            if (--it.next()[1] <= 0) {
                it.remove();
            }
        }
    }

    String look() {
        StringBuilder line = new StringBuilder(name).append(' ').append(at(location)).append(' ')
                .append(location.getYaw()).append(' ').append(location.getPitch())
                .append(" level ").append(level).append(" exp ").append(exp).append(" invisible ").append(invisible)
                .append(" swimming ").append(swimming).append(" compass ").append(compassTarget == null ? "none" : at(compassTarget));
        effects.forEach((type, effect) -> line.append(' ').append(type.getName()).append(':').append(effect[0]).append(':').append(effect[1]));
        for (int slot = 0; slot < slots.length; slot++) {
            if (slots[slot] != null) {
                line.append(' ').append(slot).append('=').append(slots[slot].getType())
                        .append(" \"").append(ChatColor.stripColor(slots[slot].getItemMeta().getDisplayName())).append('"');
            }
        }
        return line.toString();
    }

    static String at(Location location) {
        return location.getX() + " " + location.getY() + " " + location.getZ();
    }

    @Override
    public void sendMessage(String message) {
        server.out.println("[" + name + "] " + ChatColor.stripColor(message));
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return id;
    }

    /**
     * Hands out the stored Location itself, so a caller that changes it moves the player, whereas
     * Bukkit returns a fresh copy on each call.
     */
    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public World getWorld() {
        return server.world;
    }

    /**
     * Always succeeds and fires no PlayerTeleportEvent, unlike Bukkit.
     */
    @Override
    public boolean teleport(Location to) {
        location = to;
        return true;
    }

    @Override
    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), new int[] {effect.getAmplifier(), effect.getDuration()});
        return true;
    }

    @Override
    public boolean isSwimming() {
        return swimming;
    }

    @Override
    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    /**
     * Plays nothing: the sound's name goes to the player as a chat line, and location, volume and
     * pitch are ignored.
     */
    @Override
    public void playSound(Location at, Sound sound, float volume, float pitch) {
        sendMessage("sound " + sound);
    }

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public void setExp(float exp) {
        this.exp = exp;
    }

    @Override
    public void setCompassTarget(Location target) {
        compassTarget = target;
    }

    @Override
    public PlayerInventory getInventory() {
        return this;
    }

    /**
     * Only 36 slots exist, so the armour and off-hand indexes 36 to 40, valid in Bukkit, throw
     * ArrayIndexOutOfBoundsException here.
     */
    @Override
    public void setItem(int index, ItemStack item) {
        slots[index] = item;
    }

    @Override
    public void clear() {
        Arrays.fill(slots, null);
    }
}
