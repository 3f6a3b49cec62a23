/*
 * Places a player in one rank on the server's main scoreboard, shown as a team prefix. The rank
 * comes from the player's game mode, the dragon-ranking name list and the deaths and deaths-paid
 * counters, in a fixed priority: spectator, first dragon killer, other dragon killer, debtor,
 * free. updateRank applies it by moving the player's name into the matching team. getRankPrefix
 * returns the same prefix text without touching teams, so both methods must keep the same order
 * and strings.
 */
package me.fentedor.uhcsurvival;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class RankManager {

    /**
     * Team names on the main scoreboard; teams are looked up by these names, so renaming one
     * leaves the old team registered.
     */
    private static final String TEAM_DRAGON_SLAYER = "dragon_slayer";
    private static final String TEAM_DRAGON_HUNTER = "dragon_hunter";
    private static final String TEAM_DEBTOR = "debtor";
    private static final String TEAM_FREE = "free";
    private static final String TEAM_ELIMINATED = "eliminated";

    public static void updateRank(UHCSurvival plugin, Player player) {

        Scoreboard board = Bukkit.getScoreboardManager().getMainScoreboard();

        // Removing the player from every team first leaves them only in the one team added below.
        removeFromAllTeams(board, player);

        int deaths = plugin.getConfig().getInt("deaths." + player.getUniqueId(), 0);
        int paid = plugin.getConfig().getInt("deaths-paid." + player.getUniqueId(), 0);

        List<String> ranking =
                plugin.getConfig().getStringList("dragon-ranking");

        boolean killedDragon = ranking.contains(player.getName());
        boolean firstDragonKiller = !ranking.isEmpty()
                && ranking.get(0).equals(player.getName());

        // Prioridad máxima si está en espectador
        if (player.getGameMode() == GameMode.SPECTATOR) {
            addToTeam(board, TEAM_ELIMINATED, "§8[Desterrado] ", player);
            return;
        }

        if (firstDragonKiller) {
            addToTeam(board, TEAM_DRAGON_SLAYER, "§5[Asesino de Dragones] ", player);
            return;
        }

        if (killedDragon) {
            addToTeam(board, TEAM_DRAGON_HUNTER, "§d[Cazador de Dragones] ", player);
            return;
        }

        // Example: 5 deaths with 3 paid gives debtor, while 5 with 5 paid gives free. Spectators
        // and dragon killers return earlier, so they never show as debtor.
        if (deaths > paid) {
            addToTeam(board, TEAM_DEBTOR, "§4[Deudor] ", player);
            return;
        }

        addToTeam(board, TEAM_FREE, "§a[Libre] ", player);
    }

    public static String getRankPrefix(UHCSurvival plugin, Player player) {

        int deaths = plugin.getConfig().getInt("deaths." + player.getUniqueId(), 0);
        int paid = plugin.getConfig().getInt("deaths-paid." + player.getUniqueId(), 0);

        List<String> ranking =
                plugin.getConfig().getStringList("dragon-ranking");

        boolean killedDragon = ranking.contains(player.getName());
        boolean firstDragonKiller = !ranking.isEmpty()
                && ranking.get(0).equals(player.getName());

        if (player.getGameMode() == GameMode.SPECTATOR) {
            return "§8[Desterrado] ";
        }

        if (firstDragonKiller) {
            return "§5[Asesino de Dragones] ";
        }

        if (killedDragon) {
            return "§d[Cazador de Dragones] ";
        }

        if (deaths > paid) {
            return "§4[Deudor] ";
        }

        return "§a[Libre] ";
    }

    private static void addToTeam(Scoreboard board, String name, String prefix, Player player) {

        Team team = board.getTeam(name);

        // Prefix and colour are set only when the team is first registered. An existing team keeps
        // the prefix it already has, so editing the strings here does not change it.
        if (team == null) {
            team = board.registerNewTeam(name);
            team.setPrefix(prefix);
            team.setColor(ChatColor.RESET);
        }

        team.addEntry(player.getName());
    }

    private static void removeFromAllTeams(Scoreboard board, Player player) {

        // Covers every team on the main scoreboard, not only the five used here, matching entries
        // by player name.
        for (Team team : board.getTeams()) {
            team.removeEntry(player.getName());
        }
    }
}
