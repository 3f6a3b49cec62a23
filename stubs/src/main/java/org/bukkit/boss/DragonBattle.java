// Stand-in for the Bukkit API (no registry here serves it), written from the plug-in's calls.
package org.bukkit.boss;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.EnderDragon;

public class DragonBattle {

    public enum RespawnPhase {
        NONE
    }

    private final World world;
    private final Location portal;

    public DragonBattle(World world, Location portal) {
        this.world = world;
        this.portal = portal;
    }

    /** The living dragon, or null. */
    public EnderDragon getEnderDragon() {
        return world.getEntitiesByClass(EnderDragon.class).stream()
                .filter(dragon -> !dragon.isDead()).findFirst().orElse(null);
    }

    public Location getEndPortalLocation() {
        return portal.clone();
    }

    /** The stand-in's respawn ends as soon as it starts, so none is ever under way. */
    public RespawnPhase getRespawnPhase() {
        return RespawnPhase.NONE;
    }

    /** Brings a new living dragon at once. */
    public boolean initiateRespawn() {
        System.out.println("[" + world.getName() + "] dragon respawn started");
        world.spawn(portal.clone().add(0, 20, 0), EnderDragon.class);
        return true;
    }
}
