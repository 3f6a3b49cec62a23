// Stand-in for the Bukkit API (no registry here serves it), written from the plug-in's calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** Fired after the player has moved into another world. */
public class PlayerChangedWorldEvent extends PlayerEvent {

    public PlayerChangedWorldEvent(Player player) {
        super(player);
    }
}
