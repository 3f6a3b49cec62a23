// Stand-in for the Bukkit API (no registry here serves it), written from the plug-in's calls.
package org.bukkit;

import java.util.Collection;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public interface Server {

    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    ScoreboardManager getScoreboardManager();

    int broadcastMessage(String message);

    List<World> getWorlds();

    Collection<? extends Player> getOnlinePlayers();

    Player getPlayer(String name);
}
