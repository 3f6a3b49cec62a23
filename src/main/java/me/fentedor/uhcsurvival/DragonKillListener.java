/*
 * Reacts to an Ender Dragon's death when a player gets the kill. One second later it adds the
 * killer's name to the "dragon-ranking" list in the config, announces the killer's place and hands
 * out rewards that shrink with that place. A name that is already in the list only gets a notice,
 * so each player counts once, and the place is the list size after the name is added. After the
 * rewards, the scoreboard of every online player is refreshed. BookCommand reads the same list to
 * pick its ranking page.
 */
package me.fentedor.uhcsurvival;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;

public class DragonKillListener implements Listener {

    private final UHCSurvival plugin;

    public DragonKillListener(UHCSurvival plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onDragonDeath(EntityDeathEvent event) {

        // The death of any other entity is ignored.
        if (!(event.getEntity() instanceof EnderDragon)) return;

        Player killer = event.getEntity().getKiller();
        // getKiller is null when no player is credited with the kill; such dragon deaths are not
        // recorded.
        if (killer == null) return;

        // Esperamos 1 segundo antes de registrar la muerte
        Bukkit.getScheduler().runTaskLater(plugin, () -> {

            // The config is read inside the delayed task, so the list includes names saved by
            // earlier runs.
            FileConfiguration config = plugin.getConfig();
            // getStringList returns an empty list when the key is missing, which makes the first
            // recorded killer place 1.
            List<String> ranking = config.getStringList("dragon-ranking");

            // Evitar registrarlo dos veces
            if (ranking.contains(killer.getName())) {
                killer.sendMessage("§7Ya estás registrado en el ranking del dragón.");
                return;
            }

            // Appending to the end keeps the list in kill order, which BookCommand relies on to
            // find the first killer at index 0.
            ranking.add(killer.getName());
            config.set("dragon-ranking", ranking);
            plugin.saveConfig();

            // Example: with the list [A, B], adding C gives a size of 3, so C is place 3.
            int position = ranking.size();

            Bukkit.broadcastMessage("§5§lEl malvado Dragón ha caído.");
            Bukkit.broadcastMessage("§d¡GLORIA A §f" + killer.getName() + "§d!");
            Bukkit.broadcastMessage("§7Ha sido el §e#" + position + " §7en hacerlo");
            killer.sendMessage("§aHas matado al dragón en la posición §e#" + position);
            Bukkit.broadcastMessage("§7Su nombre ha sido grabado en la Historia.");

            RankManager.updateRank(plugin, killer);

            // Título especial
            if (position == 1) {
                killer.sendTitle("§6§lPRIMER DRAGON SLAYER", "§eEres leyenda", 10, 70, 20);
            } else {
                killer.sendTitle("§5§lDRAGON SLAYER", "§dPuesto #" + position, 10, 60, 20);
            }

            // Recompensa base
            killer.getInventory().addItem(new ItemStack(Material.ELYTRA));
            // The elytra and three shulker boxes are given to every new entry, whatever their
            // place.
            killer.getInventory().addItem(new ItemStack(Material.SHULKER_BOX, 3));

            // Escalada por posición
            switch (position) {
                // Places 1 to 5 get extra armour, from a full diamond set down to a full iron set.
                // Place 6 and above match no case and get only the base reward.
                case 1 -> giveFullDiamond(killer);
                case 2 -> {
                    giveItem(killer, Material.DIAMOND_CHESTPLATE);
                    giveItem(killer, Material.DIAMOND_LEGGINGS);
                }
                case 3 -> {
                    giveItem(killer, Material.DIAMOND_HELMET);
                }
                case 4 -> {
                    giveItem(killer, Material.DIAMOND_BOOTS);
                }
                case 5 -> {
                    giveFullIron(killer);
                }
            }

            // Actualizar Scoreboards
            for (Player p : Bukkit.getOnlinePlayers()) {
                // Every online player is refreshed, not only the killer.
                new UHCScoreboard(plugin).update(p);
            }

        }, 20L);
    }

    // ===============================
    // MÉTODOS DE RECOMPENSA
    // ===============================

    private void giveItem(Player player, Material material) {
        // Adds a single item of the given material through addItem.
        player.getInventory().addItem(new ItemStack(material));
    }

    private void giveFullDiamond(Player player) {
        giveItem(player, Material.DIAMOND_HELMET);
        giveItem(player, Material.DIAMOND_CHESTPLATE);
        giveItem(player, Material.DIAMOND_LEGGINGS);
        giveItem(player, Material.DIAMOND_BOOTS);
    }

    private void giveFullIron(Player player) {
        giveItem(player, Material.IRON_HELMET);
        giveItem(player, Material.IRON_CHESTPLATE);
        giveItem(player, Material.IRON_LEGGINGS);
        giveItem(player, Material.IRON_BOOTS);
    }
}
