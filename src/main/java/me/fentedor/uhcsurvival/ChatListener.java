package me.fentedor.uhcsurvival;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatListener implements Listener {

    private final UHCSurvival plugin;

    public ChatListener(UHCSurvival plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onChat(AsyncPlayerChatEvent event) {

        // The player name is concatenated straight into the format, while only the message goes
        // through the %2$s placeholder.
        String prefix = RankManager.getRankPrefix(plugin, event.getPlayer());

        // El mensaje se inserta como argumento del formato, no como parte de él
        event.setFormat(prefix + event.getPlayer().getName() + "§7: §f%2$s");
    }
}
