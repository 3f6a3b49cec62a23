/*
 * Makes each player immune to all damage for three seconds after joining. Their UUIDs sit in a set
 * that the join handler fills and a delayed task empties.
 */
package me.fentedor.uhcsurvival;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerJoinEvent;

public class LoginProtectionListener implements Listener {

    private final UHCSurvival plugin;
    /**
     * Holds only UUIDs whose delayed removal task has not yet run; the set lives in memory only.
     */
    private final Set<UUID> protectedPlayers = new HashSet<>();

    public LoginProtectionListener(UHCSurvival plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {

        Player player = event.getPlayer();
        UUID uuid = player.getUniqueId();

        // Marcar jugador como protegido
        protectedPlayers.add(uuid);

        // Quitar protección tras 3 segundos (60 ticks)
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            protectedPlayers.remove(uuid);
        }, 60L);
    }

    @EventHandler
    public void onDamage(EntityDamageEvent event) {

        // Non-player entities pass through untouched; for a protected player, damage of every
        // cause is cancelled, falls and the void included.
        if (!(event.getEntity() instanceof Player player)) return;

        if (protectedPlayers.contains(player.getUniqueId())) {
            event.setCancelled(true);
        }
    }
}
