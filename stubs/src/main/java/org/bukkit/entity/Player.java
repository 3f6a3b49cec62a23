// Stand-in for the Bukkit API (no registry here serves it), written from the plug-in's calls.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scoreboard.Scoreboard;

/** An online player; what the player is shown is printed and kept in order. */
public class Player extends LivingEntity implements CommandSender {

    private final String name;
    private final UUID uuid;
    private final PlayerInventory inventory = new PlayerInventory();
    private final List<String> seen = new ArrayList<>();
    private GameMode gameMode = GameMode.SURVIVAL;
    private String playerListName;
    private Scoreboard scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();
    private boolean op;

    public Player(String name, Location location) {
        this.name = name;
        // Offline mode: the same name always has the same UUID.
        uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        playerListName = name;
        super.teleport(location);
    }

    @Override
    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
        show("game mode: " + gameMode);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public String getPlayerListName() {
        return playerListName;
    }

    public void setPlayerListName(String name) {
        // A null name is stored as it stands here, whereas Bukkit takes null as a reset to the
        // player's own name.
        playerListName = name;
        show("list name: " + name);
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    public void setScoreboard(Scoreboard scoreboard) {
        this.scoreboard = scoreboard;
    }

    @Override
    public void sendMessage(String message) {
        show(message);
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        // The fade-in, stay and fade-out times are ignored here, whereas Bukkit uses them to time
        // the title.
        show("title: " + title + " / " + subtitle);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // The location, volume and pitch are ignored here, whereas Bukkit plays the sound with
        // them.
        show("sound: " + sound);
    }

    @Override
    public boolean teleport(Location location) {
        return teleport(location, TeleportCause.PLUGIN);
    }

    /** Fires the teleport event and, when it goes through into another world, the world change. */
    public boolean teleport(Location location, TeleportCause cause) {
        PlayerTeleportEvent event = new PlayerTeleportEvent(this, getLocation(), location, cause);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return false;
        }
        World from = getWorld();
        super.teleport(location);
        show("teleported to " + location);
        if (from != location.getWorld()) {
            Bukkit.getPluginManager().callEvent(new PlayerChangedWorldEvent(this));
        }
        return true;
    }

    /** Stand-in only: every line this player was shown, oldest first. */
    public List<String> getSeen() {
        return seen;
    }

    private void show(String line) {
        seen.add(line);
        System.out.println("[" + name + "] " + line);
    }
}
