/*
 * Gives the calling player a written book that describes the world's rules, the cost of each death
 * and the available commands. It can also add a closing page based on the player's place in the
 * dragon ranking. onCommand turns away senders that are not players and then calls
 * giveWelcomeBook. giveWelcomeBook fills a BookMeta page by page, sets it back on the item and
 * adds the item to the inventory. The ranking is the "dragon-ranking" string list in the plugin
 * config, the same list that DragonKillListener appends killers' names to.
 */
package me.fentedor.uhcsurvival;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;

public class BookCommand implements CommandExecutor {

    /**
     * The plugin is used only to read the config that holds the dragon ranking.
     */
    private final UHCSurvival plugin;

    public BookCommand(UHCSurvival plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        // Senders that are not players, such as the console, only get an error. Both paths return
        // true, so Bukkit never shows the command's usage text.
        if (!(sender instanceof Player player)) {
            sender.sendMessage("§cEste comando solo puede usarlo un jugador.");
            return true;
        }

        // Every call builds and adds a new book, so using the command again gives the player
        // another copy.
        giveWelcomeBook(player);
        player.sendMessage("§6Has recuperado el libro del mundo.");
        return true;
    }

    private void giveWelcomeBook(Player player) {

        ItemStack book = new ItemStack(Material.WRITTEN_BOOK);
        // The cast depends on a WRITTEN_BOOK item returning BookMeta. Changes to meta only reach
        // the item when setItemMeta is called at the end of the method.
        BookMeta meta = (BookMeta) book.getItemMeta();

        meta.setTitle("UHC Survival");
        meta.setAuthor("AutorDelMundo");

        // PÁGINA 1
        meta.addPage(
                "Bienvenido a UHC Survival\n\n" +
                        "Este mundo no perdona.\n" +
                        "Cada decisión cuenta.\n\n" +
                        "Aquí, morir tiene un precio."
        );

        // PÁGINA 2 - Reglas principales
        meta.addPage(
                "⚔ Reglas principales\n\n" +
                        "- No hay regeneración natural\n" +
                        "- Solo curas con:\n" +
                        "  • Manzanas doradas\n" +
                        "  • Pociones\n\n" +
                        "Sobrevive… si puedes."
        );

        // PÁGINA 3 - Muertes
        meta.addPage(
                "☠ Sistema de muertes\n\n" +
                        "- Máx: 16 muertes\n" +
                        "- Cada muerte debe pagarse\n" +
                        "- Si no pagas, el End se cierra\n\n" +
                        "El mundo exige su tributo."
        );

        // PÁGINA 4 - End
        meta.addPage(
                "🐉 El End\n\n" +
                        "- El dragón revive\n" +
                        "- Cada jugador cuenta una vez\n" +
                        "- Ranking permanente\n\n" +
                        "¿Serás recordado?"
        );

        // PÁGINA 5 - Comandos jugador
        meta.addPage(
                "📜 Comandos del jugador\n\n" +
                        "/libro\n" +
                        "Recupera este libro\n\n" +
                        "/pagar\n" +
                        "Paga TODAS tus muertes\n\n" +
                        "/pagar info\n" +
                        "Muestra deudas actuales\n\n"
        );

        meta.addPage(
                "📜 Comandos del jugador\n\n" +
                        "/pagar total\n" +
                        "Muestra los costes de todas las deudas del mundo"
        );

        // PÁGINA 7 - Costes (1-8)
        meta.addPage(
                "💰 Costes por muerte\n\n" +
                        "1: IRON_INGOT: 10\n" +
                        "2: IRON_INGOT: 20\n" +
                        "3: IRON_INGOT: 30\n" +
                        "4: IRON_INGOT: 48\n" +
                        "5: IRON_INGOT: 64\n" +
                        "6: GOLD_INGOT: 8, GOLDEN_APPLE: 1\n" +
                        "7: GOLD_INGOT: 16, GOLDEN_APPLE: 1\n" +
                        "8: GOLD_INGOT: 24, GOLDEN_APPLE: 2\n"
        );

        // PÁGINA 8 - Costes (9-12)
        meta.addPage(
                "💰 Costes por muerte\n\n" +
                        "9: GOLD_INGOT: 32, GOLDEN_APPLE: 3, HEALING_POTION: 1\n" +
                        "10: GOLD_INGOT: 48, GOLDEN_APPLE: 4, HEALING_POTION: 2\n" +
                        "11: DIAMOND: 2, GOLDEN_APPLE: 4, HEALING_POTION: 3\n" +
                        "12: DIAMOND: 10, GOLDEN_APPLE: 5, HEALING_POTION: 4\n"
        );

        // PÁGINA 9 - Costes (13-15)
        meta.addPage(
                "💰 Costes por muerte\n\n" +
                        "13: DIAMOND: 20, GOLDEN_APPLE: 5, HEALING_POTION: 5\n" +
                        "14: NETHERITE_INGOT: 1, GOLDEN_APPLE: 10, HEALING_POTION: 10\n" +
                        "15: BEACON: 1\n"
        );

        // PÁGINA 10 - Staff
        meta.addPage(
                "🛠 Comandos administrativos\n\n" +
                        "/vidas\n" +
                        "Consulta tus vidas\n\n" +
                        "/resetvidas\n" +
                        "Reset vidas (admin)\n\n" +
                        "/pvp on | off\n" +
                        "Activa o desactiva PVP"
        );

        // The advice page is added before the ranking check, so a ranking page, when there is one,
        // is always the last page of the book.
        meta.addPage(
                "💰 Consejo final\n\n" +
                        "Prepárate antes de morir.\n" +
                        "Recolecta recursos.\n" +
                        "Paga tus deudas.\n\n" +
                        "Buena suerte."
        );

        // 🏆 PÁGINA EXTRA PARA LOS QUE MATARON AL DRAGÓN
        List<String> ranking = plugin.getConfig().getStringList("dragon-ranking");

        // The ranking holds player names in the order of their kills, so a match here means the
        // player killed the dragon at some point.
        boolean killedDragon = ranking.contains(player.getName());
        // The isEmpty check stops get(0) from running on an empty list. For example, with ranking
        // ["A", "B"], A gets the glory page, B gets the legendary-feat page, and every other
        // player gets no extra page.
        boolean firstDragonKiller = !ranking.isEmpty() && ranking.get(0).equals(player.getName());

        // The else-if means the first killer gets only the glory page, never both ranking pages.
        if (firstDragonKiller) {

            meta.addPage(
                    "🏆 GLORIA ETERNA 🏆\n\n" +
                            player.getName() + "\n\n" +
                            "fue el primero en liberar\n" +
                            "al End de la tiranía\n" +
                            "del Dragón.\n\n" +
                            "El mundo jamás te olvidará." +
                            "Asesino de Dragones."
            );

        } else if (killedDragon) {

            meta.addPage(
                    "🐉 HAZAÑA LEGENDARIA 🐉\n\n" +
                            player.getName() + "\n\n" +
                            "ha derrotado al Dragón\n" +
                            "Tu nombre ya forma parte\n" +
                            "de la historia."
            );
        }


        book.setItemMeta(meta);
        player.getInventory().addItem(book);

        // Together with the message in onCommand, the player receives three chat lines each time
        // the command is used.
        player.sendMessage("§6Has recibido el libro de UHC Survival.");
        player.sendMessage("§6Este libro contiene conocimientos prohibidos.");
    }
}
