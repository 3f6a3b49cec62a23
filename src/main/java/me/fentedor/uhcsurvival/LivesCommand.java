/*
 * Handles a player-only command that reports how many lives remain. The count comes from the
 * per-UUID deaths counter and the max-deaths setting, and the player's scoreboard is refreshed
 * afterwards.
 */
package me.fentedor.uhcsurvival;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class LivesCommand implements CommandExecutor {

    private final UHCSurvival plugin;

    public LivesCommand(UHCSurvival plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        // Console and command blocks get a message and a true result, so Bukkit prints no usage
        // text.
        if (!(sender instanceof Player player)) {
            sender.sendMessage("§cEste comando solo puede usarlo un jugador.");
            return true;
        }

        FileConfiguration config = plugin.getConfig();
        String path = "deaths." + player.getUniqueId();

        // Uses total deaths, not unpaid ones, so paying a debt does not give lives back. Missing
        // entries read as zero deaths and a maximum of 16.
        int deaths = config.getInt(path, 0);
        int maxDeaths = config.getInt("max-deaths", 16);

        // Clamped at zero. For example, max 16 and 18 deaths shows 0.
        int livesLeft = Math.max(0, maxDeaths - deaths);

        player.sendMessage(
                "§aTe quedan §e" + livesLeft + " §avidas."
        );
        new UHCScoreboard(plugin).update(player);
        return true;
    }
}
