/*
 * Lets an operator zero a player's stored death and paid-death counters in the plugin config, save
 * them, move spectators back to survival and refresh that player's tab-list name, rank and
 * sidebar. The single argument is either an online player's name or "all", which runs the same
 * reset on every online player.
 */
package me.fentedor.uhcsurvival;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class ResetLivesCommand implements CommandExecutor {
    
    private final UHCSurvival plugin;
    
    public ResetLivesCommand(UHCSurvival plugin) {
        this.plugin = plugin;
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Each branch returns true, so Bukkit treats the command as handled and does not print its
        // usage text.
        if (!sender.isOp()) {
            sender.sendMessage("§cNo tienes permiso para usar este comando.");
            return true;
        }

        if (args.length != 1) {
            sender.sendMessage("§cUso correcto: /resetvidas <jugador|all>");
            return true;
        }

        FileConfiguration config = plugin.getConfig();

        // "all" matches case-insensitively; only players online right now are reset, and they get
        // no personal message.
        if (args[0].equalsIgnoreCase("all")) {
            // Resetear a todos los jugadores en línea
            for (Player target : Bukkit.getOnlinePlayers()) {
                resetPlayer(target, config);
            }
            sender.sendMessage("§aLas vidas han sido reiniciadas para todos los jugadores.");
            return true;
        }

        // Resetear a un jugador específico
        Player target = Bukkit.getPlayer(args[0]);
        // Bukkit.getPlayer looks only at online players, so an offline name ends here.
        if (target == null) {
            sender.sendMessage("§cJugador no encontrado o no está conectado.");
            return true;
        }

        resetPlayer(target, config);
        sender.sendMessage("§aVidas reiniciadas para §e" + target.getName());
        target.sendMessage("§aTus vidas y deudas han sido reiniciadas.");
        
        return true;
    }
    
    private void resetPlayer(Player target, FileConfiguration config) {
        String uuid = target.getUniqueId().toString();
        
        // Resetear contadores
        config.set("deaths." + uuid, 0);
        config.set("deaths-paid." + uuid, 0);
        // The config is saved once per player, so "all" writes it once for each online player.
        plugin.saveConfig();

        // Restaurar estado del jugador
        if (target.getGameMode() == GameMode.SPECTATOR) {
            target.setGameMode(GameMode.SURVIVAL);
        }

        // Actualizar visualización
        int maxDeaths = config.getInt("max-deaths", 16);
        // Lives shown equal max-deaths because deaths was just set to zero; with no max-deaths key
        // this shows 16.
        target.setPlayerListName("§f" + target.getName() + " §c[" + maxDeaths + "❤]");
        
        // Actualizar rango y scoreboard
        RankManager.updateRank(plugin, target);
        // The sidebar reads the counters zeroed and saved just above.
        new UHCScoreboard(plugin).update(target);
    }
}
