/*
 * When a player arrives in an End world that has no living dragon and no respawn in progress,
 * removes every End crystal in that world and places four new ones on bedrock, 3 blocks from the
 * exit portal. One second later it broadcasts an announcement and starts the normal respawn
 * through DragonBattle. The checks run in order, and any one that fails leaves the world
 * unchanged.
 */
package me.fentedor.uhcsurvival;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.boss.DragonBattle;
import org.bukkit.entity.EnderCrystal;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;

public class EndRespawnListener implements Listener {

    private final UHCSurvival plugin;

    public EndRespawnListener(UHCSurvival plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onEnterEnd(PlayerChangedWorldEvent event) {

        Player player = event.getPlayer();
        // This event fires after the change of world, so getWorld is the world the player has just
        // entered.
        World world = player.getWorld();

        // Solo actuar si se entra al End
        if (world.getEnvironment() != World.Environment.THE_END) return;

        DragonBattle battle = world.getEnderDragonBattle();
        // A world without a dragon battle, or with a respawn already in progress, is left alone.
        if (battle == null) return;

        // A respawn already under way is left to finish.
        if (battle.getRespawnPhase() != DragonBattle.RespawnPhase.NONE) return;

        EnderDragon dragon = battle.getEnderDragon();

        // Si ya hay dragón vivo, no hacemos nada
        if (dragon != null && !dragon.isDead()) return;

        Location portal = battle.getEndPortalLocation();
        if (portal == null) return;

        // ===============================
        // LIMPIEZA TOTAL DE CRISTALES
        // ===============================
        world.getEntitiesByClass(EnderCrystal.class)
                .forEach(Entity::remove);

        // ===============================
        // CREACIÓN DE 4 CRISTALES
        // ===============================
        spawnCrystal(portal.clone().add(3, 0, 0));
        // The portal location is cloned for each crystal because spawnCrystal changes the Location
        // it receives. The offsets are ±3 on X and on Z, at the portal's height.
        spawnCrystal(portal.clone().add(-3, 0, 0));
        spawnCrystal(portal.clone().add(0, 0, 3));
        spawnCrystal(portal.clone().add(0, 0, -3));

        // Esperamos 1 segundo
        Bukkit.getScheduler().runTaskLater(plugin, () -> {

            // This runs 20 ticks later. The announcement and sound use the player whose arrival
            // set off the respawn, wherever that player is by then.
            plugin.getLogger().info("[UHC] Respawn VANILLA del Ender Dragon");

            Bukkit.broadcastMessage("");
            Bukkit.broadcastMessage("§5§l✦ EL END DESPIERTA ✦");
            Bukkit.broadcastMessage("§7El malvado Dragón ha regresado.");
            Bukkit.broadcastMessage("§dPrepárate para la batalla, §f" + player.getName() + "§d.");
            Bukkit.broadcastMessage("");

            // Sonido épico
            player.getWorld().playSound(
                    player.getLocation(),
                    Sound.ENTITY_ENDER_DRAGON_GROWL,
                    1.0f,
                    0.6f
            );

            // Respawn vanilla del dragón
            battle.initiateRespawn();

        }, 20L); // <-- 1 segundo
    }

    /**
     * Sets the block to bedrock and then moves the same Location object by (0.5, 1, 0.5), so the
     * crystal sits centred on top of that block. For example, the block at portal +3 on X gives a
     * crystal at +3.5 on X, one block higher and 0.5 along Z.
     */
    private void spawnCrystal(Location loc) {

        // Colocamos la base
        loc.getBlock().setType(Material.BEDROCK);

        // Elevamos el cristal
        loc.add(0.5, 1, 0.5);

        loc.getWorld().spawn(loc, EnderCrystal.class);
    }
}
