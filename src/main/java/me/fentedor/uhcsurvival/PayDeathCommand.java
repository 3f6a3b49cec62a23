/*
 * Implements the death-debt payment command. A player's debt is the gap between their deaths and
 * deaths-paid counters, stored per UUID, and death number n costs the items listed under
 * death-costs.n in the config. With "total" it lists every configured cost; with "info" it
 * itemises each unpaid death and sums them; with anything else it charges the combined cost of all
 * unpaid deaths at once. Payment is all or nothing: every cost is resolved and every item counted
 * before anything is taken. Only then is deaths-paid moved up to deaths, the config saved, and the
 * player's rank and scoreboard refreshed.
 */
package me.fentedor.uhcsurvival;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionType;

public class PayDeathCommand implements CommandExecutor {

    private final UHCSurvival plugin;

    public PayDeathCommand(UHCSurvival plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (!(sender instanceof Player player)) {
            sender.sendMessage("§cEste comando solo puede usarlo un jugador.");
            return true;
        }

        UUID uuid = player.getUniqueId();

        int deaths = plugin.getConfig().getInt("deaths." + uuid, 0);
        int paid = plugin.getConfig().getInt("deaths-paid." + uuid, 0);
        // Zero or negative when deaths-paid has reached or passed deaths; the check further down
        // treats both as no debt.
        int pending = deaths - paid;

        // =====================================
        // /pagar total
        // =====================================
        if (args.length == 1 && args[0].equalsIgnoreCase("total")) {

            // The total listing comes before the debt check, so it also works for players who owe
            // nothing.
            player.sendMessage("§6§lCostes totales por muerte del servidor:");
            player.sendMessage("");

            if (!plugin.getConfig().isConfigurationSection("death-costs")) {
                player.sendMessage("§cNo hay costes definidos en el servidor.");
                return true;
            }

            // Each child key of death-costs is printed as a death number, and each of its children
            // as an item and amount. Unlike getDeathCost, amounts here are not filtered.
            for (String deathKey : plugin.getConfig()
                    .getConfigurationSection("death-costs")
                    .getKeys(false)) {

                player.sendMessage("§eMuerte #" + deathKey + ":");

                for (String item : plugin.getConfig()
                        .getConfigurationSection("death-costs." + deathKey)
                        .getKeys(false)) {

                    int amount = plugin.getConfig()
                            .getInt("death-costs." + deathKey + "." + item);

                    player.sendMessage("§8- §f" + item + " x" + amount);
                }

                player.sendMessage("");
            }

            return true;
        }

        // Any argument other than total or info, or more than one argument, also passes this point
        // and goes on to full payment.
        if (pending <= 0) {
            player.sendMessage("§aNo tienes muertes pendientes.");
            return true;
        }

        // =====================================
        // /pagar info
        // =====================================
        if (args.length == 1 && args[0].equalsIgnoreCase("info")) {

            player.sendMessage("§eMuertes pendientes: §6" + pending);

            // Sums each item across the unpaid deaths. Example: with paid 2 and deaths 4, where
            // death-costs.3 has IRON_INGOT 30 and death-costs.4 has IRON_INGOT 48, deaths #3 and
            // #4 are listed and the total reads IRON_INGOT x78.
            Map<String, Integer> totalCost = new HashMap<>();

            for (int i = paid + 1; i <= deaths; i++) {

                Map<String, Integer> cost = getDeathCost(i);

                player.sendMessage("§7Muerte #" + i + ":");

                // A death with no usable cost is reported but does not stop the listing, unlike in
                // the payment path below.
                if (cost == null) {
                    player.sendMessage("§c  No hay coste definido.");
                } else {
                    for (Map.Entry<String, Integer> entry : cost.entrySet()) {
                        player.sendMessage("§8- §f" + entry.getKey() + " x" + entry.getValue());
                        totalCost.merge(entry.getKey(), entry.getValue(), Integer::sum);
                    }
                }
            }

            // HashMap iteration, so the order of items in the total is not fixed.
            if (!totalCost.isEmpty()) {
                player.sendMessage("§aTotal a pagar:");
                for (Map.Entry<String, Integer> entry : totalCost.entrySet()) {
                    player.sendMessage("§a- " + entry.getKey() + " x" + entry.getValue());
                }
            }

            return true;
        }

        // =====================================
        // /pagar (TODAS las deudas)
        // =====================================

        Map<String, Integer> totalCost = new HashMap<>();

        // Any unpaid death without a cost ends the command before any item is checked or taken, so
        // nothing is charged.
        for (int i = paid + 1; i <= deaths; i++) {

            Map<String, Integer> cost = getDeathCost(i);
            if (cost == null) {
                player.sendMessage("§cNo hay coste definido para la muerte #" + i);
                return true;
            }

            for (Map.Entry<String, Integer> entry : cost.entrySet()) {
                totalCost.merge(entry.getKey(), entry.getValue(), Integer::sum);
            }
        }

        // Verificar que tiene todo
        Map<String, Integer> missing = new HashMap<>();

        // missing holds the shortfall per item; for example, needing 78 iron with 50 on hand
        // records 28.
        for (Map.Entry<String, Integer> entry : totalCost.entrySet()) {

            // An item name that is not a Material counts as zero. Since getDeathCost keeps only
            // positive amounts, such an entry always lands in missing, which ends the command
            // before removeItem looks the name up.
            int has = countItem(player, entry.getKey());

            if (has < entry.getValue()) {
                missing.put(entry.getKey(), entry.getValue() - has);
            }
        }

        if (!missing.isEmpty()) {
            player.sendMessage("§cNo tienes suficientes materiales:");
            for (Map.Entry<String, Integer> entry : missing.entrySet()) {
                player.sendMessage("§7- §c" + entry.getKey() + " x" + entry.getValue());
            }
            return true;
        }

        // Quitar items
        totalCost.forEach((k, v) -> removeItem(player, k, v));

        // Marcar como pagadas
        plugin.getConfig().set("deaths-paid." + uuid, deaths);
        // deaths-paid jumps to the current deaths total rather than being increased, so only
        // deaths recorded later count as pending; it is written to disk straight away.
        plugin.saveConfig();

        // With deaths now equal to paid, the player leaves the debtor team unless a higher rank
        // applies.
        RankManager.updateRank(plugin, player);
        new UHCScoreboard(plugin).update(player);

        player.sendMessage("§aHas pagado §e" + pending + " §amuertes pendientes.");
        player.sendMessage("§aHas saldado tus deudas con el mundo.");
        player.sendMessage("§dEl End vuelve a abrirse para ti.");

        // Fade-in, stay and fade-out are in ticks: half a second, two and a half seconds, and one
        // second.
        player.sendTitle(
                "§2§lDEUDA SALDADA",
                "§aEl End vuelve a abrirse para ti",
                10,
                50,
                20
        );

        player.playSound(
                player.getLocation(),
                Sound.BLOCK_BEACON_ACTIVATE,
                1f,
                1.2f
        );

        return true;
    }

    // =========================================
    // MÉTODOS AUXILIARES
    // =========================================

    private Map<String, Integer> getDeathCost(int deathNumber) {

        // Returns null when death-costs.n is absent, is a plain value rather than a section, or
        // lists no positive amount. Otherwise it returns a map of item key to amount, with zero
        // and negative amounts dropped.
        String path = "death-costs." + deathNumber;

        if (!plugin.getConfig().contains(path)) return null;
        if (!plugin.getConfig().isConfigurationSection(path)) return null;

        Map<String, Integer> cost = new HashMap<>();

        for (String key : plugin.getConfig().getConfigurationSection(path).getKeys(false)) {
            int amount = plugin.getConfig().getInt(path + "." + key, 0);
            if (amount > 0) {
                cost.put(key, amount);
            }
        }

        return cost.isEmpty() ? null : cost;
    }

    /**
     * Sums stack sizes over the inventory contents. HEALING_POTION is not a Material and goes to
     * the potion counter; other keys are matched case-insensitively by upper-casing them.
     */
    private int countItem(Player player, String key) {

        if (key.equalsIgnoreCase("HEALING_POTION")) {
            return countHealingPotions(player);
        }

        try {
            Material material = Material.valueOf(key.toUpperCase());

            int count = 0;
            for (ItemStack item : player.getInventory().getContents()) {
                if (item != null && item.getType() == material) {
                    count += item.getAmount();
                }
            }
            return count;

        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    /**
     * Takes up to amount items from matching stacks in slot order and stops once the amount is
     * used up. The caller checks counts first, because a shortfall here just leaves the rest
     * untaken.
     */
    private void removeItem(Player player, String key, int amount) {

        if (key.equalsIgnoreCase("HEALING_POTION")) {
            removeHealingPotions(player, amount);
            return;
        }

        Material material = Material.valueOf(key.toUpperCase());

        for (ItemStack item : player.getInventory().getContents()) {

            if (item == null || item.getType() != material) continue;

            int take = Math.min(amount, item.getAmount());
            item.setAmount(item.getAmount() - take);
            amount -= take;

            if (amount <= 0) break;
        }
    }

    /**
     * Same scan as countItem but matched by isHealingPotion, so renamed, splash and lingering
     * healing potions all count.
     */
    private int countHealingPotions(Player player) {

        int count = 0;

        for (ItemStack item : player.getInventory().getContents()) {

            if (isHealingPotion(item)) {
                count += item.getAmount();
            }
        }
        return count;
    }

    /**
     * Mirrors removeItem for the same potions, so what was counted is what gets taken.
     */
    private void removeHealingPotions(Player player, int amount) {

        for (ItemStack item : player.getInventory().getContents()) {

            if (!isHealingPotion(item)) continue;

            int take = Math.min(amount, item.getAmount());
            item.setAmount(item.getAmount() - take);
            amount -= take;

            if (amount <= 0) break;
        }
    }

    /**
     * True for any potion, splash or lingering item whose display name contains "healing" or
     * "curación". It is also true for any such item of base type healing without custom effects.
     */
    private boolean isHealingPotion(ItemStack item) {

        if (item == null) return false;

        Material type = item.getType();

        if (type != Material.POTION &&
                type != Material.SPLASH_POTION &&
                type != Material.LINGERING_POTION) {
            return false;
        }

        // Potion items without PotionMeta are treated as not healing.
        if (!(item.getItemMeta() instanceof PotionMeta meta)) return false;

        // 1️⃣ Nombre personalizado
        if (meta.hasDisplayName()) {
            String name = meta.getDisplayName().toLowerCase();
            if (name.contains("healing") || name.contains("curación")) {
                return true;
            }
        }

        // 2️⃣ Poción de curación sin efectos personalizados
        PotionType base = meta.getBasePotionType();
        // A healing base with any custom effect added is rejected unless its name already matched
        // above.
        return meta.getCustomEffects().isEmpty()
                && (base == PotionType.HEALING || base == PotionType.STRONG_HEALING);
    }
}
