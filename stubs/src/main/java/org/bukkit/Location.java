/* Stand-in for the Paper server API (no registry serves it here): only what the plug-in and the stand-in server call. */
package org.bukkit;

import io.papermc.paper.math.Position;

public class Location implements Position {
    private final World world;
    private final double x;
    private final double y;
    private final double z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() { return world; }

    public int getBlockX() { return (int) Math.floor(x); }

    public int getBlockZ() { return (int) Math.floor(z); }

    @Override
    public int blockX() { return getBlockX(); }

    @Override
    public int blockZ() { return getBlockZ(); }
}
