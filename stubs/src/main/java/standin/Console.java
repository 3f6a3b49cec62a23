// Stand-in Minecraft server's console: one action a typed line, until standard input ends.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionType;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Team;

/**
 * Reads standard input one line at a time and runs each line as one server action. A line with
 * missing words prints the usage text, and any other runtime error prints its message. Unlike a
 * real server console, a bare command does nothing here: it must come after console or a player's
 * name and start with a slash.
 */
public final class Console {

    private static final String USAGE = "usage: join NAME | op NAME | NAME /COMMAND ARGS | console /COMMAND ARGS"
            + " | chat NAME TEXT | die NAME | kill-dragon NAME | portal NAME WORLD | damage NAME"
            + " | give NAME MATERIAL[:POTION_TYPE] AMOUNT [DISPLAY NAME] | tick [N] | inv NAME | board NAME | world WORLD";

    private Console() {
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.isBlank()) {
                continue;
            }
            if (System.console() == null) {
                System.out.println("> " + line);
            }
            try {
                run(server, line.trim());
            } catch (IndexOutOfBoundsException e) {
                System.out.println(USAGE);
            } catch (RuntimeException e) {
                System.out.println("error: " + e.getMessage());
            }
        }
    }

    private static void run(StandInServer server, String line) {
        String[] words = line.split("\\s+");
        switch (words[0]) {
            case "join" -> server.join(words[1]);
            case "op" -> player(server, words[1]).setOp(true);
            case "console" -> server.dispatchCommand(server.console, command(line));
            case "chat" -> server.chat(player(server, words[1]), rest(line, 2));
            case "die" -> server.die(player(server, words[1]));
            case "kill-dragon" -> {
                if (!server.killDragon(player(server, words[1]))) {
                    System.out.println("no living dragon in world_the_end");
                }
            }
            case "portal" -> player(server, words[1]).teleport(world(server, words[2]).getSpawnLocation(),
                    TeleportCause.END_PORTAL);
            case "damage" -> server.damage(player(server, words[1]));
            case "give" -> {
                // MATERIAL:POTION_TYPE gives a potion of that base type, such as SPLASH_POTION:HEALING.
                String[] kind = words[2].toUpperCase().split(":");
                ItemStack item = new ItemStack(Material.valueOf(kind[0]), Integer.parseInt(words[3]));
                ItemMeta meta = item.getItemMeta();
                if (kind.length > 1) {
                    ((PotionMeta) meta).setBasePotionType(PotionType.valueOf(kind[1]));
                }
                if (words.length > 4) {
                    meta.setDisplayName(rest(line, 4));
                }
                item.setItemMeta(meta);
                player(server, words[1]).getInventory().addItem(item);
            }
            // Scheduled tasks move only when this action runs, one scheduler tick per count, while
            // a real server ticks twenty times a second by itself.
            case "tick" -> server.tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
            case "inv" -> inventory(player(server, words[1]));
            case "board" -> board(player(server, words[1]));
            case "world" -> world(world(server, words[1]));
            default -> {
                if (words.length < 2 || !words[1].startsWith("/")) {
                    throw new IndexOutOfBoundsException();
                }
                server.dispatchCommand(player(server, words[0]), command(line));
            }
        }
    }

    private static Player player(StandInServer server, String name) {
        Player player = server.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException("no player online named " + name);
        }
        return player;
    }

    private static World world(StandInServer server, String name) {
        World world = server.getWorld(name);
        if (world == null) {
            throw new IllegalArgumentException("no world named " + name + " (world, world_nether, world_the_end)");
        }
        return world;
    }

    /** What follows the first slash. */
    private static String command(String line) {
        return line.substring(line.indexOf('/') + 1);
    }

    /** The words from index skip on, as typed. */
    private static String rest(String line, int skip) {
        return line.split("\\s+", skip + 1)[skip];
    }

    private static void inventory(Player player) {
        ItemStack[] contents = player.getInventory().getContents();
        for (int slot = 0; slot < contents.length; slot++) {
            ItemStack item = contents[slot];
            if (item == null || item.getAmount() <= 0) {
                continue;
            }
            ItemMeta meta = item.getItemMeta();
            System.out.println("slot " + slot + ": " + item.getType() + " x" + item.getAmount()
                    + (meta.hasDisplayName() ? " \"" + meta.getDisplayName() + "\"" : ""));
            if (meta instanceof BookMeta book) {
                System.out.println("  \"" + book.getTitle() + "\" by " + book.getAuthor());
                for (int page = 0; page < book.getPages().size(); page++) {
                    System.out.println("  page " + (page + 1) + ": " + book.getPages().get(page).replace("\n", " | "));
                }
            }
        }
    }

    private static void board(Player player) {
        // The rank as the player's own board shows it.
        Team team = player.getScoreboard().getEntryTeam(player.getName());
        System.out.println("list name: " + player.getPlayerListName());
        System.out.println("rank: " + (team == null ? "none" : team.getPrefix()));
        Objective sidebar = player.getScoreboard().getObjective(DisplaySlot.SIDEBAR);
        if (sidebar != null) {
            System.out.println("sidebar: " + sidebar.getDisplayName());
            for (Score row : sidebar.getRows()) {
                System.out.println("  " + row.getEntry());
            }
        }
    }

    private static void world(World world) {
        System.out.println("pvp: " + world.getPVP());
        world.getChangedBlocks().forEach((position, type) -> System.out.println("block " + position + ": " + type));
        for (Entity entity : world.getEntities()) {
            System.out.println("entity " + entity.getClass().getSimpleName() + " at " + entity.getLocation());
        }
    }
}
