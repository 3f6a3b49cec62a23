/*
 * Drives the plug-in end to end through a test server, one test per job that players meet:
 * joining, chat, dying, paying debts, entering the End, killing the dragon and each command. Each
 * test joins players and moves the server clock with tick. It then checks what players saw, what
 * they hold, their team prefix and sidebar, and the config both in memory (config) and as written
 * to disk (saved()). Tasks that the plug-in schedules run only once tick has advanced far enough,
 * so checks made before and after a tick pin down each delay.
 */
package me.fentedor.uhcsurvival;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.EnderCrystal;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.scoreboard.DisplaySlot;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

/** One test a job, each run as the server runs it. */
class JobsTest extends PluginTest {

    @Test
    void startCopiesTheConfigAndAnswersEveryCommand() throws Exception {
        // saved() reads the file on disk, so these values show that starting wrote the default
        // config out: a limit of 16 deaths and 15 priced deaths under death-costs.
        assertEquals(16, saved().getInt("max-deaths"));
        assertEquals(15, saved().getConfigurationSection("death-costs").getKeys(false).size());
        Player alice = server.join("Alice");
        assertTrue(saw(alice, "§cEste mundo no perdona."));
        // Each command, run with no arguments, only has to send Alice at least one new line; what
        // those lines say is checked in the tests below.
        for (String command : List.of("libro", "pagar", "vidas", "resetvidas", "pvp")) {
            int before = alice.getSeen().size();
            run(alice, command);
            assertTrue(alice.getSeen().size() > before, command);
        }
    }

    @Test
    void joinGreetsRanksShowsTheSidebarAndGivesTheBookOnlyOnce() throws Exception {
        Player alice = server.join("Alice");
        assertTrue(saw(alice, "§cCada decisión cuenta.") && saw(alice, "§cCada muerte tiene un precio."));
        assertEquals("§a[Libre] ", rank(alice));
        // The prefix is checked both on the main scoreboard, through rank, and on the scoreboard
        // Alice is shown, which also carries the sidebar checked next.
        assertEquals("§a[Libre] ", alice.getScoreboard().getEntryTeam("Alice").getPrefix());
        assertEquals("§6§lUHC Survival", alice.getScoreboard().getObjective(DisplaySlot.SIDEBAR).getDisplayName());
        // Rows in sidebar order: a blank spacer, then deaths, lives left of the 16 allowed, and
        // unpaid debts, all at their starting values.
        assertEquals(List.of(" ", "§cMuertes: §f0", "§aVidas: §f16", "§eDeudas: §f0"), sidebar(alice));
        BookMeta book = (BookMeta) alice.getInventory().getContents()[0].getItemMeta();
        assertEquals("El Mundo", book.getAuthor());
        // The join book has 11 pages; the libro book in a later test has 12, the extra one naming
        // dragon killers.
        assertEquals(11, book.getPages().size());

        // A second server opened on the same folder acts as a restart; Alice joining it gets no
        // written book, so the join gift is not handed out again.
        server = new StandInServer(root);
        assertEquals(0, count(server.join("Alice"), Material.WRITTEN_BOOK));
    }

    @Test
    void damageIsCancelledForSixtyTicksAfterJoining() {
        Player alice = server.join("Alice");
        // Damage returns true while the hit is cancelled, so tick 59 is still protected and tick
        // 60 is the first that is not.
        server.tick(59);
        assertTrue(server.damage(alice));
        server.tick(1);
        assertFalse(server.damage(alice));
    }

    @Test
    void chatLineIsRankPrefixNameAndMessage() {
        // The message holds a percent sign and must reach the line unchanged, after the rank
        // prefix, the name and a grey colon.
        assertEquals("§a[Libre] Alice§7: §f50% de vida", server.chat(server.join("Alice"), "50% de vida"));
    }

    @Test
    void deathIsCountedOneTickLaterAndTheLastOneEliminates() throws Exception {
        Player alice = server.join("Alice");
        // The death is recorded one tick later, so right after dying the saved count is still 0;
        // after the tick it is 1 and already written to disk.
        server.die(alice);
        assertEquals(0, saved().getInt("deaths." + id(alice)));
        server.tick(1);
        assertEquals(1, saved().getInt("deaths." + id(alice)));
        assertTrue(saw(alice, "§cHas muerto por §e1§c vez."));
        assertTrue(saw(alice, "title: §4§lDEUDA DE SANGRE / §cEl mundo exige su tributo"));
        assertTrue(saw(alice, "sound: ENTITY_WITHER_AMBIENT"));
        // The list name shows lives left: 16 allowed minus 1 death gives 15 hearts, and the unpaid
        // death makes the rank Deudor.
        assertEquals("§fAlice §c[15❤]", alice.getPlayerListName());
        assertEquals("§4[Deudor] ", rank(alice));

        // Setting 15 deaths directly puts Alice one short of the limit, so this death makes 16 of
        // 16 and eliminates her.
        config.set("deaths." + id(alice), 15);
        server.die(alice);
        server.tick(1);
        assertTrue(saw(alice, "§4☠ §fAlice §4ha sido eliminado definitivamente."));
        assertEquals(GameMode.SPECTATOR, alice.getGameMode());
        assertEquals("§7Alice §8[SPECTATOR]", alice.getPlayerListName());
    }

    @Test
    void vidasShowsLivesLeftAndRefusesTheConsole() {
        Player alice = server.join("Alice");
        run(alice, "vidas");
        // Lives left are 16 minus deaths: 16 before dying, 15 once the death is counted a tick
        // later.
        assertEquals("§aTe quedan §e16 §avidas.", last(alice));
        server.die(alice);
        server.tick(1);
        run(alice, "vidas");
        assertEquals("§aTe quedan §e15 §avidas.", last(alice));
        // consoleSeen holding exactly the refusal shows the console was sent nothing else.
        run(server.console, "vidas");
        assertEquals(List.of("§cEste comando solo puede usarlo un jugador."), server.consoleSeen);
    }

    @Test
    void pagarInfoListsEachPendingDeathThenTheTotals() {
        Player alice = server.join("Alice");
        run(alice, "pagar info");
        assertEquals("§aNo tienes muertes pendientes.", last(alice));
        config.set("deaths." + id(alice), 2);
        int before = alice.getSeen().size();
        run(alice, "pagar info");
        // Deaths 1 and 2 cost 10 and 20 iron ingots, and the total merges them into one line of
        // 30.
        assertEquals(List.of("§eMuertes pendientes: §62", "§7Muerte #1:", "§8- §fIRON_INGOT x10", "§7Muerte #2:",
                "§8- §fIRON_INGOT x20", "§aTotal a pagar:", "§a- IRON_INGOT x30"),
                alice.getSeen().subList(before, alice.getSeen().size()));
    }

    @Test
    void pagarTotalListsEveryDeathCost() {
        Player alice = server.join("Alice");
        run(alice, "pagar total");
        // One header for each of the 15 priced deaths, even though Alice has none.
        assertEquals(15, alice.getSeen().stream().filter(line -> line.startsWith("§eMuerte #")).count());
        assertEquals("§8- §fBEACON x1", alice.getSeen().get(alice.getSeen().size() - 2));
    }

    @Test
    void pagarTakesTheItemsOfAllPendingDeathsAndFreesThePlayer() {
        Player alice = server.join("Alice");
        server.die(alice);
        // Two deaths in the same tick are both counted once the tick runs.
        server.die(alice);
        server.tick(1);
        assertEquals("§4[Deudor] ", rank(alice));
        alice.getInventory().addItem(new ItemStack(Material.IRON_INGOT, 40));
        // Paying both pending deaths takes 10 plus 20 iron ingots, so 40 leaves 10, and
        // deaths-paid reaches the death count of 2, which frees her from the debtor rank.
        run(alice, "pagar");
        assertEquals(2, config.getInt("deaths-paid." + id(alice)));
        assertEquals(10, count(alice, Material.IRON_INGOT));
        assertEquals("§a[Libre] ", rank(alice));
        assertTrue(saw(alice, "§aHas pagado §e2 §amuertes pendientes."));
    }

    @Test
    void endPortalIsClosedUntilTheDebtIsPaid() {
        Player alice = server.join("Alice");
        World end = server.getWorld("world_the_end");
        config.set("deaths." + id(alice), 1);
        // With one death unpaid the END_PORTAL teleport is cancelled: teleport returns false and
        // Alice stays in the first world.
        assertFalse(alice.teleport(end.getSpawnLocation(), TeleportCause.END_PORTAL));
        assertEquals("world", alice.getWorld().getName());
        assertTrue(saw(alice, "§cNo puedes entrar al End.") && saw(alice, "§7Muertes pendientes: §e1"));
        assertTrue(saw(alice, "title: §4§lACCESO DENEGADO / §cPaga tus deudas"));
        assertTrue(saw(alice, "sound: BLOCK_IRON_DOOR_CLOSE"));

        // One paid of one death leaves nothing pending, so the same portal entry now succeeds.
        config.set("deaths-paid." + id(alice), 1);
        assertTrue(alice.teleport(end.getSpawnLocation(), TeleportCause.END_PORTAL));
        assertSame(end, alice.getWorld());
    }

    @Test
    void arrivingInAnEndWithoutDragonPlacesCrystalsAndRespawnsIt() {
        Player alice = server.join("Alice");
        World end = server.getWorld("world_the_end");
        // Killing the dragon first leaves the End without a living one when Alice arrives.
        server.killDragon(alice);
        alice.teleport(end.getSpawnLocation(), TeleportCause.END_PORTAL);
        assertTrue(saw(alice, "§5Sé el primero en liberar al End de la tiranía del Dragón."));
        // Four bedrock blocks three blocks east, west, south and north of the exit portal at
        // 0,64,0, in the order they were set.
        assertEquals(List.of("3,64,0", "-3,64,0", "0,64,3", "0,64,-3"), List.copyOf(end.getChangedBlocks().keySet()));
        assertTrue(end.getChangedBlocks().values().stream().allMatch(type -> type == Material.BEDROCK));
        assertEquals(4, end.getEntitiesByClass(EnderCrystal.class).size());

        // The respawn waits 20 ticks after arrival: after 19 there is still no living dragon,
        // after one more there is, with the wake-up broadcast.
        server.tick(19);
        assertEquals(null, end.getEnderDragonBattle().getEnderDragon());
        server.tick(1);
        assertTrue(saw(alice, "§5§l✦ EL END DESPIERTA ✦"));
        assertNotNull(end.getEnderDragonBattle().getEnderDragon());
    }

    @Test
    void dragonKillerIsRankedRewardedAndShownToEveryone() throws Exception {
        Player alice = server.join("Alice");
        Player bob = server.join("Bob");
        server.killDragon(alice);
        // After 20 ticks the kill has been handled and the ranking written to disk.
        server.tick(20);
        assertEquals(List.of("Alice"), saved().getStringList("dragon-ranking"));
        // Bob sees the glory line too, so the announcement goes to every online player, not only
        // the killer.
        assertTrue(saw(bob, "§d¡GLORIA A §fAlice§d!"));
        assertTrue(saw(alice, "title: §6§lPRIMER DRAGON SLAYER / §eEres leyenda"));
        // The first killer gets an elytra and a full diamond armour set, one of each, plus three
        // shulker boxes.
        for (Material reward : List.of(Material.ELYTRA, Material.DIAMOND_HELMET, Material.DIAMOND_CHESTPLATE,
                Material.DIAMOND_LEGGINGS, Material.DIAMOND_BOOTS)) {
            assertEquals(1, count(alice, reward), reward.name());
        }
        assertEquals(3, count(alice, Material.SHULKER_BOX));
        assertEquals("§5[Asesino de Dragones] ", rank(alice));
        // Bob's sidebar lists Alice as #1, so the ranking reaches players other than the killer.
        assertTrue(sidebar(bob).contains("§d#1 §fAlice"));
    }

    @Test
    void libroGivesOneRulesBookWithTheKillersPage() {
        Player alice = server.join("Alice");
        Player bob = server.join("Bob");
        config.set("dragon-ranking", List.of("Alice", "Bob"));
        run(alice, "libro");
        run(bob, "libro");
        assertEquals(2, count(alice, Material.WRITTEN_BOOK));
        assertEquals(2, alice.getSeen().stream().filter("§6Has recibido el libro de UHC Survival."::equals).count());
        assertEquals("§6Has recuperado el libro del mundo.", last(alice));
        // Slot 1, since slot 0 still holds the join book; this book is signed differently and has
        // a twelfth page about dragon killers.
        BookMeta book = (BookMeta) alice.getInventory().getContents()[1].getItemMeta();
        assertEquals("AutorDelMundo", book.getAuthor());
        assertEquals(12, book.getPages().size());
        // The twelfth page opens with a heading set by the reader's place in dragon-ranking, first
        // place differing from second, followed by the reader's name.
        assertTrue(book.getPages().get(11).startsWith("🏆 GLORIA ETERNA 🏆\n\nAlice"));
        BookMeta bobs = (BookMeta) bob.getInventory().getContents()[1].getItemMeta();
        assertTrue(bobs.getPages().get(11).startsWith("🐉 HAZAÑA LEGENDARIA 🐉\n\nBob"));
        run(server.console, "libro");
        assertEquals(List.of("§cEste comando solo puede usarlo un jugador."), server.consoleSeen);
    }

    @Test
    void resetvidasClearsDeathsAndDebtsAndBringsTheSpectatorBack() {
        Player admin = op("Admin");
        Player alice = server.join("Alice");
        // Alice is at the limit of 16 deaths with 3 paid and already a spectator, the state after
        // elimination.
        config.set("deaths." + id(alice), 16);
        config.set("deaths-paid." + id(alice), 3);
        alice.setGameMode(GameMode.SPECTATOR);
        run(admin, "resetvidas Alice");
        // The default of -1 tells a missing key from a stored 0, so these checks show both counts
        // are written as 0, not removed.
        assertEquals(0, config.getInt("deaths." + id(alice), -1));
        assertEquals(0, config.getInt("deaths-paid." + id(alice), -1));
        assertEquals(GameMode.SURVIVAL, alice.getGameMode());
        // Back in survival, with 16 of 16 lives on the list name, the free rank and the sidebar.
        assertEquals("§fAlice §c[16❤]", alice.getPlayerListName());
        assertEquals("§a[Libre] ", rank(alice));
        assertTrue(sidebar(alice).contains("§aVidas: §f16"));
        assertTrue(saw(admin, "§aVidas reiniciadas para §eAlice"));
    }

    @Test
    void pvpSetsTheSendersWorldAndReportsIt() {
        Player admin = op("Admin");
        run(admin, "pvp off");
        // Only the sender's world changes; the nether keeps PVP on.
        assertFalse(server.getWorld("world").getPVP());
        assertTrue(server.getWorld("world_nether").getPVP());
        assertTrue(saw(admin, "§a🛡 PVP DESACTIVADO 🛡"));
        run(admin, "pvp status");
        assertEquals("§ePVP actual: §aDESACTIVADO", last(admin));
        // The argument is matched regardless of case.
        run(admin, "pvp ON");
        assertTrue(server.getWorld("world").getPVP());
    }
}
