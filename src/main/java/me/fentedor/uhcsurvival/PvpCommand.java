/*
 * Lets an operator switch PVP on or off for the world they stand in, or check its current state.
 * Changes are announced to everyone online, while the status reply goes only to the sender.
 */
package me.fentedor.uhcsurvival;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class PvpCommand implements CommandExecutor {

    private final UHCSurvival plugin;

    public PvpCommand(UHCSurvival plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (!(sender instanceof Player player)) {
            sender.sendMessage("Solo jugadores.");
            return true;
        }

        // Checks op status directly rather than a permission node.
        if (!player.isOp()) {
            player.sendMessage("§cEste comando es solo para administradores.");
            return true;
        }

        if (args.length != 1) {
            player.sendMessage("§eUso: /pvp <on|off|status>");
            return true;
        }

        // Only the sender's current world changes; other worlds keep their own PVP setting.
        World world = player.getWorld();

        switch (args[0].toLowerCase()) {

            case "on" -> {
                world.setPVP(true);
                Bukkit.broadcastMessage("§c⚔ PVP ACTIVADO ⚔");
            }

            case "off" -> {
                world.setPVP(false);
                Bukkit.broadcastMessage("§a🛡 PVP DESACTIVADO 🛡");
            }

            case "status" -> {
                player.sendMessage("§ePVP actual: " +
                        (world.getPVP() ? "§cACTIVADO" : "§aDESACTIVADO"));
            }

            default -> player.sendMessage("§eUso: /pvp <on|off|status>");
        }

        // Always true, so Bukkit never prints a usage message of its own; the usage text is sent
        // by hand above.
        return true;
    }
}
