/*
 * Base for the plug-in tests: before each test a new server starts in an empty temporary folder,
 * and the plug-in it loaded and that plug-in's live config are kept in fields. The helpers read
 * the config back from disk, make an operator, dispatch commands, and ask what a player saw,
 * holds, and shows as team prefix and sidebar rows.
 */
package me.fentedor.uhcsurvival;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Score;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Starts the plug-in in the stand-in server, as a server does, in a fresh folder for each test. */
abstract class PluginTest {

    @TempDir
    File root;
    StandInServer server;
    UHCSurvival plugin;
    FileConfiguration config;

    @BeforeEach
    void start() throws Exception {
        server = new StandInServer(root);
        plugin = (UHCSurvival) server.getPlugin();
        config = plugin.getConfig();
    }

    /**
     * Reads config.yml afresh from disk, so it shows only what the plug-in has saved, unlike
     * config, which also holds unsaved changes.
     */
    FileConfiguration saved() throws IOException {
        FileConfiguration saved = new FileConfiguration();
        saved.load(new File(root, "plugins/UHCSurvival/config.yml"));
        return saved;
    }

    Player op(String name) {
        Player player = server.join(name);
        player.setOp(true);
        return player;
    }

    void run(CommandSender sender, String commandLine) {
        server.dispatchCommand(sender, commandLine);
    }

    static String id(Player player) {
        return player.getUniqueId().toString();
    }

    static boolean saw(Player player, String line) {
        return player.getSeen().contains(line);
    }

    static String last(Player player) {
        return player.getSeen().get(player.getSeen().size() - 1);
    }

    static int count(Player player, Material type) {
        int count = 0;
        for (ItemStack item : player.getInventory().getContents()) {
            count += item != null && item.getType() == type ? item.getAmount() : 0;
        }
        return count;
    }

    /**
     * Reads the team on the server's main scoreboard, not the player's own, and throws
     * NullPointerException if the player has no team there.
     */
    String rank(Player player) {
        return server.getScoreboardManager().getMainScoreboard().getEntryTeam(player.getName()).getPrefix();
    }

    static List<String> sidebar(Player player) {
        return player.getScoreboard().getObjective(DisplaySlot.SIDEBAR).getRows().stream().map(Score::getEntry).toList();
    }
}
