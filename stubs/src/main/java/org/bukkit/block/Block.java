// Stand-in for the Bukkit API (no registry here serves it), written from the plug-in's calls.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;

public class Block {

    private final World world;
    private final String position;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        position = x + "," + y + "," + z;
    }

    public void setType(Material type) {
        world.getChangedBlocks().put(position, type);
        System.out.println("[" + world.getName() + "] block " + type + " at " + position);
    }
}
