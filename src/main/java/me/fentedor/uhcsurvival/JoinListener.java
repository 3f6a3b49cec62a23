/*
 * Greets each joining player, refreshes their rank team and scoreboard, and gives them a written
 * rule book once per player UUID. That fact is stored in the plugin config under
 * welcome-book-given. The book is built at the moment it is given, so its closing page reflects
 * the dragon-ranking list as it stands then: the first name in that list gets a glory page, any
 * other listed name gets a feat page. A second handler watches world changes. When a player
 * arrives in an End-type world, it sends a message that depends on whether the ranking is still
 * empty, then refreshes the scoreboard.
 */
package me.fentedor.uhcsurvival;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;

public class JoinListener implements Listener {

    /**
     * Owning plugin, used here for its shared config file, which this listener both reads and
     * writes.
     */
    private final UHCSurvival plugin;

    public JoinListener(UHCSurvival plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();

        // Inicializar rango
        RankManager.updateRank(plugin, player);

        new UHCScoreboard(plugin).update(player);

        player.sendMessage("§cEste mundo no perdona.");
        player.sendMessage("§cCada decisión cuenta.");
        player.sendMessage("§cCada muerte tiene un precio.");

        // Keyed by UUID rather than name, so a player who changes name is still seen as having
        // received the book.
        String path = "welcome-book-given." + player.getUniqueId();

        // A missing key reads as false, so the book is given on first join. The flag is set and
        // written to disk at once, so a restart still remembers it.
        if (!plugin.getConfig().getBoolean(path, false)) {
            giveWelcomeBook(player);
            plugin.getConfig().set(path, true);
            plugin.saveConfig();
        }
    }

    /**
     * Builds a written book of fixed pages plus an optional dragon page and adds it to the
     * player's inventory. Recording that it was given is left to the caller.
     */
    private void giveWelcomeBook(Player player) {

        ItemStack book = new ItemStack(Material.WRITTEN_BOOK);
        // WRITTEN_BOOK items carry BookMeta, so the cast holds. The title, author and pages only
        // reach the item once the meta is set back on it further down.
        BookMeta meta = (BookMeta) book.getItemMeta();

        meta.setTitle("UHC Survival");
        meta.setAuthor("El Mundo");

        meta.addPage(
                "Bienvenido a UHC Survival\n\n" +
                        "Este mundo no perdona.\n" +
                        "Cada decisión cuenta.\n\n" +
                        "Aquí, morir tiene un precio."
        );

        meta.addPage(
                "⚔ Reglas principales\n\n" +
                        "- No hay regeneración natural\n" +
                        "- Solo curas con:\n" +
                        "  • Manzanas doradas\n" +
                        "  • Pociones\n\n" +
                        "Sobrevive… si puedes."
        );

        meta.addPage(
                "☠ Sistema de muertes\n\n" +
                        "- Máx: 16 muertes\n" +
                        "- Cada muerte debe pagarse\n" +
                        "- Si no pagas, el End se cierra\n\n" +
                        "El mundo exige su tributo."
        );

        meta.addPage(
                "🐉 El End\n\n" +
                        "- El dragón revive\n" +
                        "- Cada jugador cuenta una vez\n" +
                        "- Ranking permanente\n\n" +
                        "¿Serás recordado?"
        );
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
        // These cost pages are fixed text and are not read from the death-costs section that
        // PayDeathCommand charges from, so editing one leaves the other unchanged.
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

        meta.addPage(
                "💰 Costes por muerte\n\n" +
                        "9: GOLD_INGOT: 32, GOLDEN_APPLE: 3, HEALING_POTION: 1\n" +
                        "10: GOLD_INGOT: 48, GOLDEN_APPLE: 4, HEALING_POTION: 2\n" +
                        "11: DIAMOND: 2, GOLDEN_APPLE: 4, HEALING_POTION: 3\n" +
                        "12: DIAMOND: 10, GOLDEN_APPLE: 5, HEALING_POTION: 4\n"
        );

        meta.addPage(
                "💰 Costes por muerte\n\n" +
                        "13: DIAMOND: 20, GOLDEN_APPLE: 5, HEALING_POTION: 5\n" +
                        "14: NETHERITE_INGOT: 1, GOLDEN_APPLE: 10, HEALING_POTION: 10\n" +
                        "15: BEACON: 1\n"
        );


        meta.addPage(
                "🛠 Comandos administrativos\n\n" +
                        "/vidas\n" +
                        "Consulta tus vidas\n\n" +
                        "/resetvidas\n" +
                        "Reset vidas (admin)\n\n" +
                        "/pvp on | off\n" +
                        "Activa o desactiva PVP"
        );
        meta.addPage(
                "💰 Consejo final\n\n" +
                        "Prepárate antes de morir.\n" +
                        "Recolecta recursos.\n" +
                        "Paga tus deudas.\n\n" +
                        "Buena suerte."
        );
        // Ranking entries are compared with the player's current name, not the UUID, and the first
        // entry is treated as the first dragon killer.
        List<String> ranking = plugin.getConfig()
                .getStringList("dragon-ranking");

        // firstDragonKiller implies killedDragon, so it must be tested first; the else-if stops
        // the first killer from getting both pages. Example: with ranking [A, B], A gets the glory
        // page, B the feat page and C no extra page.
        boolean killedDragon = ranking.contains(player.getName());
        boolean firstDragonKiller = !ranking.isEmpty()
                && ranking.get(0).equals(player.getName());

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
        // The meta is written back before the item goes into the inventory, so the stack carries
        // the title, author and pages.
        book.setItemMeta(meta);
        player.getInventory().addItem(book);

        player.sendMessage("§6Has recibido el libro de UHC Survival.");
        player.sendMessage("§6Este libro contiene conocimientos prohibidos.");

        // Volume and pitch of 1 give the normal page-turn sound at the player's location.
        player.playSound(
                player.getLocation(),
                Sound.ITEM_BOOK_PAGE_TURN,
                1f,
                1f
        );
    }

    /**
     * Fires for every world change, including Nether trips and returns to the overworld; only the
     * destination's environment is checked.
     */
    @EventHandler
    public void onEnterEnd(PlayerChangedWorldEvent event) {

        Player player = event.getPlayer();
        // PlayerChangedWorldEvent fires after the move, so getWorld here is already the world the
        // player arrived in.
        World world = player.getWorld();

        if (world.getEnvironment() != World.Environment.THE_END) return;

        List<String> ranking =
                plugin.getConfig().getStringList("dragon-ranking");

        // An empty ranking means nobody has been recorded as killing the dragon yet, so the player
        // is invited to be first; otherwise the wording invites joining the list.
        if (ranking.isEmpty()) {

            player.sendMessage("§5Sé el primero en liberar al End de la tiranía del Dragón.");
            player.sendMessage("§5Escribe tu nombre en la Historia.");

        } else {

            player.sendMessage("§5Libera al End de la tiranía del Dragón.");
            player.sendMessage("§dEscribe tu nombre en la Historia.");
            player.sendMessage("§dConviértete en el Cazador de Dragones.");

        }

        new UHCScoreboard(plugin).update(player);
    }
}
