// Stand-in for the Bukkit API (no registry here serves it), written from the plug-in's calls.
package org.bukkit.entity;

public class LivingEntity extends Entity {

    private Player killer;

    public Player getKiller() {
        return killer;
    }

    public void setKiller(Player killer) {
        this.killer = killer;
    }
}
