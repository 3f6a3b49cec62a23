/*
 * Stops players with unpaid deaths from entering the End through an End portal. For a portal
 * teleport from another environment into the End, it compares "deaths.<uuid>" with
 * "deaths-paid.<uuid>" in the config, both defaulting to 0. When the paid count is lower, it
 * cancels the teleport and shows a message, a title and a sound. Teleports into the End with any
 * other cause are not checked.
 */
package me.fentedor.uhcsurvival;

import java.util.UUID;

import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerTeleportEvent;

public class EndAccessListener implements Listener {

    private final UHCSurvival plugin;

    public EndAccessListener(UHCSurvival plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerEnterEnd(PlayerTeleportEvent event) {

        // Seguridad por si el destino es null
        if (event.getTo() == null) return;

        // Si el jugador ya está dentro del End, no bloqueamos
        if (event.getFrom().getWorld().getEnvironment() == World.Environment.THE_END)
            return;

        // Si no va hacia el End, no bloqueamos
        if (event.getTo().getWorld().getEnvironment() != World.Environment.THE_END)
            return;

        // Solo bloqueamos si entra por portal
        if (event.getCause() != PlayerTeleportEvent.TeleportCause.END_PORTAL)
            return;

        Player player = event.getPlayer();
        UUID uuid = player.getUniqueId();

        int deaths = plugin.getConfig().getInt("deaths." + uuid, 0);
        int paid = plugin.getConfig().getInt("deaths-paid." + uuid, 0);

        // Example: 3 deaths with 1 paid is blocked and shows 2 pending. A player with no entries
        // has 0 against 0 and passes.
        if (paid < deaths) {

            event.setCancelled(true);

            player.sendMessage("§cNo puedes entrar al End.");
            player.sendMessage("§7Has muerto. El mundo exige su tributo");
            player.sendMessage("§7Muertes pendientes: §e" + (deaths - paid));

            player.sendTitle(
                    "§4§lACCESO DENEGADO",
                    "§cPaga tus deudas",
                    10,
                    40,
                    20
            );

            player.playSound(
                    player.getLocation(),
                    Sound.BLOCK_IRON_DOOR_CLOSE,
                    1.0f,
                    0.8f
            );
        }
    }
}
