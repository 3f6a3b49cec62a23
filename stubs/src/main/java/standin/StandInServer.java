// Stand-in Minecraft server (none can be had here): loads the plug-in from plugin.yml and plays
// what a real server would do for each action, printing what a person would see.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.World.Environment;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;
import org.yaml.snakeyaml.Yaml;

/**
 * Plays a server with a single plug-in: each public action fires its event through the plug-in
 * manager and prints the outcome.
 */
public class StandInServer implements Server {

    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private final List<World> worlds;
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final JavaPlugin plugin;

    /** What the console was told, oldest first. */
    public final List<String> consoleSeen = new ArrayList<>();
    public final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            consoleSeen.add(message);
            System.out.println("[console] " + message);
        }

        @Override
        public boolean isOp() {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };

    /** Starts with three worlds and the plug-in that plugin.yml names, its data under root/plugins/. */
    public StandInServer(File root) throws IOException, ReflectiveOperationException {
        Bukkit.setServer(this);
        worlds = List.of(new World("world", Environment.NORMAL), new World("world_nether", Environment.NETHER),
                new World("world_the_end", Environment.THE_END));
        Map<String, Object> description;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        // Only the one plug-in that plugin.yml on the class path names is loaded, and onEnable
        // runs without the onLoad call a real server makes first.
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(root, "plugins/" + description.get("name")), description);
        plugin.onEnable();
        System.out.println("[server] enabled " + description.get("name") + " " + description.get("version"));
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public ScoreboardManager getScoreboardManager() {
        return scoreboardManager;
    }

    /** Printed once, and shown to every online player. */
    @Override
    public int broadcastMessage(String message) {
        System.out.println("[broadcast] " + message);
        players.values().forEach(player -> player.getSeen().add(message));
        return players.size();
    }

    @Override
    public List<World> getWorlds() {
        return worlds;
    }

    public World getWorld(String name) {
        return worlds.stream().filter(world -> world.getName().equals(name)).findFirst().orElse(null);
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return Collections.unmodifiableCollection(players.values());
    }

    @Override
    public Player getPlayer(String name) {
        // Only an exact name, ignoring case, is found, while Bukkit's getPlayer also falls back to
        // an online player whose name starts with the text.
        return players.get(name.toLowerCase());
    }

    /** The player appears at the overworld spawn. */
    public Player join(String name) {
        Player player = new Player(name, worlds.get(0).getSpawnLocation());
        players.put(name.toLowerCase(), player);
        System.out.println("[server] " + name + " joined");
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    /** The line without its slash, as a sender types it: the command's name, then its arguments. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        // Only the plug-in's own commands exist here, so built-in ones such as /help get the
        // unknown-command reply.
        PluginCommand command = plugin.getCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** Returns the chat line as everyone reads it. */
    public String chat(Player player, String message) {
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message);
        pluginManager.callEvent(event);
        // The line is printed and returned even when a listener cancelled the event, where a real
        // server would send nothing.
        String line = String.format(event.getFormat(), player.getName(), event.getMessage());
        System.out.println("[chat] " + line);
        return line;
    }

    public void die(Player player) {
        System.out.println("[server] " + player.getName() + " died");
        pluginManager.callEvent(new PlayerDeathEvent(player));
    }

    /** The End's living dragon dies by the killer's hand; false when there is none. */
    public boolean killDragon(Player killer) {
        EnderDragon dragon = getWorld("world_the_end").getEnderDragonBattle().getEnderDragon();
        if (dragon == null) {
            return false;
        }
        dragon.setKiller(killer);
        pluginManager.callEvent(new EntityDeathEvent(dragon));
        dragon.remove();
        return true;
    }

    /** Returns whether the damage was cancelled. */
    public boolean damage(Player player) {
        EntityDamageEvent event = new EntityDamageEvent(player);
        pluginManager.callEvent(event);
        System.out.println("[" + player.getName() + "] damage " + (event.isCancelled() ? "cancelled" : "taken"));
        return event.isCancelled();
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            scheduler.tick();
        }
    }
}
