// Stand-in for the Bukkit API (no registry here serves it), written from the plug-in's calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {

    private Location location;
    private boolean dead;

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public boolean teleport(Location location) {
        this.location = location.clone();
        return true;
    }

    public boolean isDead() {
        return dead;
    }

    public void remove() {
        dead = true;
        getWorld().getEntities().remove(this);
        System.out.println("[" + getWorld().getName() + "] removed " + getClass().getSimpleName());
    }
}
