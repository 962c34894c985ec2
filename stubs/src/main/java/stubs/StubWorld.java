// Stand-in for a Minecraft server's world: flat, its highest block at y 63 everywhere, and its border.
package stubs;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.WorldBorder;
import org.bukkit.block.Block;

public class StubWorld implements World, WorldBorder {
    private long time;
    private double centerX;
    private double centerZ;
    private double size = 59999968;

    Block block(Location at, Material type) {
        Location blockAt = new Location(this, Math.floor(at.getX()), Math.floor(at.getY()), Math.floor(at.getZ()), 0, 0);
        return new Block() {
            @Override
            public Location getLocation() {
                return blockAt;
            }

            @Override
            public Material getType() {
                return type;
            }
        };
    }

    /**
     * Answers grass at y 63 wherever asked, ignoring any block made by block().
     */
    @Override
    public Block getHighestBlockAt(Location at) {
        return block(new Location(this, at.getX(), 63, at.getZ(), 0, 0), Material.GRASS_BLOCK);
    }

    @Override
    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public WorldBorder getWorldBorder() {
        return this;
    }

    @Override
    public double getSize() {
        return size;
    }

    @Override
    public void setSize(double newSize) {
        size = newSize;
    }

    @Override
    public void setCenter(double x, double z) {
        centerX = x;
        centerZ = z;
    }

    @Override
    public String toString() {
        return "time " + time + " border " + centerX + " " + centerZ + " " + size;
    }
}
