// Stand-in for the Bukkit API (no registry here serves it), written from the plug-in's calls.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PlayerTeleportEvent extends PlayerEvent {

    /**
     * Only two causes here; Bukkit's enum has more, such as COMMAND and NETHER_PORTAL.
     */
    public enum TeleportCause {
        END_PORTAL, PLUGIN
    }

    private final Location from;
    private final Location to;
    private final TeleportCause cause;
    private boolean cancelled;

    public PlayerTeleportEvent(Player player, Location from, Location to, TeleportCause cause) {
        super(player);
        this.from = from;
        this.to = to;
        this.cause = cause;
    }

    public Location getFrom() {
        return from;
    }

    public Location getTo() {
        return to;
    }

    public TeleportCause getCause() {
        return cause;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
