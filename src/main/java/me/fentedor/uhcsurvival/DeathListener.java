/*
 * Counts each player death in the config under the player's UUID, refreshes the player's rank and
 * scoreboard, and compares the count with a configured maximum. While lives remain, the player
 * gets warnings, a title, a sound and a tab-list name that shows the lives left. Once the maximum
 * is reached, the death is broadcast and the player is put into spectator mode; a player who died
 * in the End is first teleported to the overworld spawn. All of this runs one tick after the death
 * event. The "deaths." count is the same value that EndAccessListener compares with
 * "deaths-paid.".
 */
package me.fentedor.uhcsurvival;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

public class DeathListener implements Listener {

    private final UHCSurvival plugin;

    public DeathListener(UHCSurvival plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent event) {

        Player player = event.getEntity();

        // The handler itself only schedules work; counting, saving and all feedback happen one
        // tick later in this task.
        Bukkit.getScheduler().runTaskLater(plugin, () -> {

            FileConfiguration config = plugin.getConfig();

            String path = "deaths." + player.getUniqueId();
            // A missing key reads as 0, so a player's first death stores 1.
            int deaths = config.getInt(path, 0) + 1;
            config.set(path, deaths);
            // The config is saved on every death, so the count is kept on disk and not only in
            // memory.
            plugin.saveConfig();

            RankManager.updateRank(plugin, player);
            new UHCScoreboard(plugin).update(player);

            // The maximum defaults to 16 when the key is absent, and a zero or negative setting
            // also falls back to 16, so the limit is always at least one death.
            int maxDeaths = config.getInt("max-deaths", 16);
            if (maxDeaths <= 0) {
                maxDeaths = 16;
            }

            // Example: with a maximum of 16, a third death leaves 13. The sixteenth death leaves 0
            // and goes to the else branch. Later deaths make the value negative and stay in that
            // branch.
            int livesLeft = maxDeaths - deaths;

            // CASO: AÚN TIENE MUERTES
            if (livesLeft > 0) {

                player.sendMessage("§cHas muerto por §e" + deaths + "§c vez.");
                player.sendMessage("§7Debes pagar el precio de tu insensatez.");
                player.sendMessage("§8Los que no paguen no alcanzarán la gloria.");
                player.sendMessage("§7El mundo exige su tributo.");

                // The tab list shows the lives left, for example "[13❤]" after the third death.
                player.setPlayerListName("§f" + player.getName() + " §c[" + livesLeft + "❤]");

                player.getWorld().playSound(
                        player.getLocation(),
                        Sound.ENTITY_WITHER_AMBIENT,
                        1.0f,
                        0.7f
                );

                player.sendTitle(
                        "§4§lDEUDA DE SANGRE",
                        "§cEl mundo exige su tributo",
                        10,
                        50,
                        20
                );

            } else {

                // The broadcast runs on every death at or past the maximum, not only the first
                // time the limit is reached.
                Bukkit.broadcastMessage("§4☠ §f" + player.getName() + " §4ha sido eliminado definitivamente.");

                // Si estaba en el End, lo sacamos primero
                if (player.getWorld().getEnvironment() == World.Environment.THE_END) {

                    // The first world returned by getWorlds is used as the overworld, and its
                    // spawn is the destination.
                    World overworld = Bukkit.getWorlds().get(0);
                    Location spawn = overworld.getSpawnLocation();

                    // Teletransporte al siguiente tick
                    Bukkit.getScheduler().runTask(plugin, () -> {

                        player.teleport(spawn);

                        // Esperamos 5 ticks antes de cambiar a spectator
                        Bukkit.getScheduler().runTaskLater(plugin, () -> {

                            // The switch to spectator happens 5 ticks after the teleport, so the
                            // player ends up as a spectator at the overworld spawn. The loss
                            // messages and the dragon sound below are only sent in the other
                            // branch.
                            player.setGameMode(GameMode.SPECTATOR);
                            new UHCScoreboard(plugin).update(player);
                            player.setPlayerListName("§7" + player.getName() + " §8[SPECTATOR]");

                        }, 5L);

                    });

                } else {

                    // Outside the End the player switches to spectator immediately, in the same
                    // tick as the death count.
                    player.setGameMode(GameMode.SPECTATOR);
                    new UHCScoreboard(plugin).update(player);
                    player.setPlayerListName("§7" + player.getName() + " §8[SPECTATOR]");
                    player.sendMessage("§4Has perdido tu oportunidad.");
                    player.sendMessage("§4El mundo no te recordará.");

                    player.getWorld().playSound(
                            player.getLocation(),
                            Sound.ENTITY_ENDER_DRAGON_DEATH,
                            1.0f,
                            0.6f
                    );
                }
            }

        }, 1L);
    }
}
