/*
 * Builds a new scoreboard for one player on every update call and puts it on that player in place
 * of the one they had. It copies the main board's teams so rank prefixes still show, adds a hearts
 * health column to the tab list, and fills a sidebar with deaths, remaining lives, unpaid deaths
 * and up to five dragon-ranking names. Every number comes from the plugin config keys
 * deaths.<uuid>, deaths-paid.<uuid>, max-deaths and dragon-ranking, so callers must write those
 * first.
 */
package me.fentedor.uhcsurvival;

import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Criteria;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.RenderType;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.scoreboard.Team;

public class UHCScoreboard {
    
    private final UHCSurvival plugin;
    
    public UHCScoreboard(UHCSurvival plugin) {
        this.plugin = plugin;
    }
    
    public void update(Player player) {
        ScoreboardManager manager = Bukkit.getScoreboardManager();
        // With no manager available the player's current scoreboard is left unchanged.
        if (manager == null) return;
        
        Scoreboard board = manager.getNewScoreboard();

        // Rank teams live on the main board, so they are copied here for the prefixes to show.
        for (Team rank : manager.getMainScoreboard().getTeams()) {
            Team team = board.registerNewTeam(rank.getName());
            team.setPrefix(rank.getPrefix());
            team.setColor(rank.getColor());
            // A name can sit in one team per scoreboard, so adding it here leaves its main-board
            // team as it was.
            rank.getEntries().forEach(team::addEntry);
        }
        
        // Objetivo de vida en la lista de jugadores
        Objective health = board.registerNewObjective("vida", Criteria.HEALTH,
                ChatColor.RED + "❤");
        health.setDisplaySlot(DisplaySlot.PLAYER_LIST);
        health.setRenderType(RenderType.HEARTS);
        
        // Objetivo lateral
        Objective sidebar = board.registerNewObjective("uhc", Criteria.DUMMY,
                ChatColor.GOLD + "" + ChatColor.BOLD + "UHC Survival");
        sidebar.setDisplaySlot(DisplaySlot.SIDEBAR);
        
        // Obtener datos
        UUID uuid = player.getUniqueId();
        int deaths = plugin.getConfig().getInt("deaths." + uuid, 0);
        int paid = plugin.getConfig().getInt("deaths-paid." + uuid, 0);
        // Clamped at zero: deaths 3 and paid 5 give 0, deaths 5 and paid 2 give 3.
        int pending = Math.max(0, deaths - paid);
        int maxDeaths = plugin.getConfig().getInt("max-deaths", 16);
        // Clamped at zero: max 16 and deaths 20 give 0 rather than -4.
        int lives = Math.max(0, maxDeaths - deaths);
        
        // The sidebar sorts by score from high to low, so counting down keeps lines in the order
        // added; at most eleven lines use scores 15 down to 5.
        int score = 15;
        
        // Espacio
        sidebar.getScore(" ").setScore(score--);
        
        // Muertes totales
        sidebar.getScore(ChatColor.RED + "Muertes: " + ChatColor.WHITE + deaths).setScore(score--);
        
        // Vidas restantes
        sidebar.getScore(ChatColor.GREEN + "Vidas: " + ChatColor.WHITE + lives).setScore(score--);
        
        // Deudas pendientes
        sidebar.getScore(ChatColor.YELLOW + "Deudas: " + ChatColor.WHITE + pending).setScore(score--);
        
        // Ranking del dragón (top 5)
        List<String> ranking = plugin.getConfig().getStringList("dragon-ranking");
        if (!ranking.isEmpty()) {
            // This blank line is two spaces because sidebar entries are keyed by their text, and a
            // second " " would just move the first blank line.
            sidebar.getScore("  ").setScore(score--);
            sidebar.getScore(ChatColor.DARK_PURPLE + "" + ChatColor.BOLD + "Dragón").setScore(score--);
            
            // Names are shown in the stored list order, which is not sorted here.
            for (int i = 0; i < Math.min(5, ranking.size()); i++) {
                String name = ranking.get(i);
                sidebar.getScore(ChatColor.LIGHT_PURPLE + "#" + (i + 1) + " " + 
                            ChatColor.WHITE + name).setScore(score--);
            }
        }
        
        player.setScoreboard(board);
    }
}
