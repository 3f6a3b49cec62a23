// Stand-in for the Bukkit API (no registry here serves it), written from the plug-in's calls.
package org.bukkit.event.player;

import org.bukkit.World;
import org.bukkit.entity.Player;

/** Fired after the player has moved into another world. */
public class PlayerChangedWorldEvent extends PlayerEvent {

    private final World from;

    public PlayerChangedWorldEvent(Player player, World from) {
        super(player);
        this.from = from;
    }

    public World getFrom() {
        return from;
    }
}
