/*
 * Checks the narrower rules that the jobs in JobsTest rest on, grouped by plug-in class, mostly by
 * setting config values directly before running a command, a death or a helper. The edge cases
 * covered include short or missing costs, potion types, more deaths paid than died, a non-positive
 * death limit, elimination inside the End, and the cap on listed dragon killers.
 */
package me.fentedor.uhcsurvival;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionType;
import org.junit.jupiter.api.Test;

/** The rules that the jobs rest on, grouped by the class that holds them. */
class RulesTest extends PluginTest {

    // RankManager

    @Test
    void rankPriorityIsTheSameForTeamsAndChatPrefixes() {
        Player alice = server.join("Alice");
        // Each step keeps the conditions set before it, so each new prefix shows that rank
        // outranks the earlier ones: a debt, then a place in dragon-ranking other than first, then
        // first place, then spectator mode.
        config.set("deaths." + id(alice), 1);
        assertRank(alice, "§4[Deudor] ");
        config.set("dragon-ranking", List.of("Bob", "Alice"));
        assertRank(alice, "§d[Cazador de Dragones] ");
        config.set("dragon-ranking", List.of("Alice", "Bob"));
        assertRank(alice, "§5[Asesino de Dragones] ");
        alice.setGameMode(GameMode.SPECTATOR);
        assertRank(alice, "§8[Desterrado] ");
    }

    /**
     * Updates the rank first, then checks that the team prefix on the main scoreboard and the chat
     * prefix agree.
     */
    private void assertRank(Player player, String prefix) {
        RankManager.updateRank(plugin, player);
        assertEquals(prefix, rank(player));
        assertEquals(prefix, RankManager.getRankPrefix(plugin, player));
    }

    // PayDeathCommand

    @Test
    void pagarTakesNothingWhenItemsAreShort() {
        Player alice = server.join("Alice");
        config.set("deaths." + id(alice), 2);
        // Deaths 1 and 2 cost 10 and 20 iron ingots, 30 in all; with 12 held, 18 are missing, and
        // that shortfall is the last line.
        alice.getInventory().addItem(new ItemStack(Material.IRON_INGOT, 12));
        run(alice, "pagar");
        assertEquals("§7- §cIRON_INGOT x18", last(alice));
        // Nothing is taken when the full cost is not met, not even the 10 for the first death.
        assertEquals(12, count(alice, Material.IRON_INGOT));
        assertEquals(0, config.getInt("deaths-paid." + id(alice)));
    }

    @Test
    void pagarStopsAtADeathWithoutCost() {
        Player alice = server.join("Alice");
        config.set("deaths." + id(alice), 2);
        // Removing the cost of death 2 makes pagar stop there; the 64 iron would cover death 1
        // alone, yet nothing is taken or marked paid.
        config.set("death-costs.2", null);
        alice.getInventory().addItem(new ItemStack(Material.IRON_INGOT, 64));
        run(alice, "pagar");
        assertEquals("§cNo hay coste definido para la muerte #2", last(alice));
        assertEquals(64, count(alice, Material.IRON_INGOT));
        assertEquals(0, config.getInt("deaths-paid." + id(alice)));
    }

    @Test
    void pagarCountsOnlyHealingPotionsForHealingPotion() {
        Player alice = server.join("Alice");
        // Only death 9 is pending; the inventory holds 32 gold ingots, three golden apples and a
        // plain potion without a base type.
        config.set("deaths." + id(alice), 9);
        config.set("deaths-paid." + id(alice), 8);
        alice.getInventory().addItem(new ItemStack(Material.GOLD_INGOT, 32), new ItemStack(Material.GOLDEN_APPLE, 3),
                new ItemStack(Material.POTION));
        run(alice, "pagar");
        // The first attempt changes nothing, since the plain potion does not count as a healing
        // potion.
        assertEquals(8, config.getInt("deaths-paid." + id(alice)));
        ItemStack healing = new ItemStack(Material.SPLASH_POTION);
        PotionMeta meta = (PotionMeta) healing.getItemMeta();
        meta.setBasePotionType(PotionType.HEALING);
        healing.setItemMeta(meta);
        // A splash potion whose base type is HEALING does count, so the second attempt pays death
        // 9, taking it and all the gold while the plain potion stays.
        alice.getInventory().addItem(healing);
        run(alice, "pagar");
        assertEquals(9, config.getInt("deaths-paid." + id(alice)));
        assertEquals(0, count(alice, Material.SPLASH_POTION) + count(alice, Material.GOLD_INGOT));
        assertEquals(1, count(alice, Material.POTION));
    }

    @Test
    void pagarInfoListsOnlyUnpaidDeaths() {
        Player alice = server.join("Alice");
        // With 2 of 4 deaths paid only deaths 3 and 4 are listed, and their iron costs add up to
        // 78 on the total line.
        config.set("deaths." + id(alice), 4);
        config.set("deaths-paid." + id(alice), 2);
        run(alice, "pagar info");
        assertTrue(saw(alice, "§7Muerte #3:") && saw(alice, "§7Muerte #4:"));
        assertFalse(saw(alice, "§7Muerte #1:") || saw(alice, "§7Muerte #2:"));
        assertEquals("§a- IRON_INGOT x78", last(alice));
    }

    // DeathListener

    @Test
    void nonPositiveMaxDeathsFallsBackToSixteen() {
        Player alice = server.join("Alice");
        // A limit of 0 is replaced by 16, so one death leaves 15 lives and Alice stays in survival
        // instead of being eliminated at once.
        config.set("max-deaths", 0);
        server.die(alice);
        server.tick(1);
        assertEquals(GameMode.SURVIVAL, alice.getGameMode());
        assertEquals("§fAlice §c[15❤]", alice.getPlayerListName());
    }

    @Test
    void eliminatedInTheEndLeavesItBeforeBecomingSpectator() {
        Player alice = server.join("Alice");
        World end = server.getWorld("world_the_end");
        alice.teleport(end.getSpawnLocation());
        config.set("deaths." + id(alice), 15);
        server.die(alice);
        server.tick(1);
        assertTrue(saw(alice, "§4☠ §fAlice §4ha sido eliminado definitivamente."));
        // From the death, one tick announces the elimination while she is still in the End, the
        // next moves her to the first world, and five ticks after that move she becomes a
        // spectator.
        assertSame(end, alice.getWorld());
        server.tick(1);
        assertSame(server.getWorlds().get(0), alice.getWorld());
        server.tick(4);
        assertEquals(GameMode.SURVIVAL, alice.getGameMode());
        server.tick(1);
        assertEquals(GameMode.SPECTATOR, alice.getGameMode());
        assertEquals("§7Alice §8[SPECTATOR]", alice.getPlayerListName());
    }

    // EndAccessListener

    @Test
    void onlyEndPortalEntriesIntoTheEndAreChecked() {
        Player alice = server.join("Alice");
        World end = server.getWorld("world_the_end");
        config.set("deaths." + id(alice), 1);
        // With a death unpaid, an END_PORTAL move into the nether passes because the destination
        // is not the End, and a plain teleport into the End passes because its cause is not
        // END_PORTAL.
        assertTrue(alice.teleport(server.getWorld("world_nether").getSpawnLocation(), TeleportCause.END_PORTAL));
        assertTrue(alice.teleport(end.getSpawnLocation()));
        // Alice is already in the End here, so this END_PORTAL move is not an entry from outside
        // and passes too.
        assertTrue(alice.teleport(end.getSpawnLocation(), TeleportCause.END_PORTAL));
        assertFalse(saw(alice, "§cNo puedes entrar al End."));
    }

    // ResetLivesCommand

    @Test
    void resetvidasRefusesNonOpsWrongArgumentsAndUnknownPlayers() {
        Player alice = server.join("Alice");
        config.set("deaths." + id(alice), 3);
        // Each refusal below leaves Alice's 3 deaths as they were, as the last check shows; two
        // arguments give the usage line just as none does.
        run(alice, "resetvidas Alice");
        assertEquals("§cNo tienes permiso para usar este comando.", last(alice));
        Player admin = op("Admin");
        run(admin, "resetvidas");
        assertEquals("§cUso correcto: /resetvidas <jugador|all>", last(admin));
        run(admin, "resetvidas Alice Bob");
        assertEquals("§cUso correcto: /resetvidas <jugador|all>", last(admin));
        run(admin, "resetvidas Carol");
        assertEquals("§cJugador no encontrado o no está conectado.", last(admin));
        assertEquals(3, config.getInt("deaths." + id(alice)));
    }

    @Test
    void resetvidasAllResetsEveryOnlinePlayer() {
        Player alice = server.join("Alice");
        Player bob = server.join("Bob");
        config.set("deaths." + id(alice), 2);
        config.set("deaths." + id(bob), 5);
        // The console, refused by vidas and libro, may run resetvidas; all resets every online
        // player and the console gets one summary line.
        run(server.console, "resetvidas all");
        assertEquals(0, config.getInt("deaths." + id(alice)) + config.getInt("deaths." + id(bob)));
        assertEquals(List.of("§aLas vidas han sido reiniciadas para todos los jugadores."), server.consoleSeen);
    }

    // PvpCommand

    @Test
    void pvpRefusesTheConsoleAndNonOpsAndShowsUsage() {
        run(server.console, "pvp off");
        // The console's refusal here has its own wording, unlike the one vidas and libro send.
        assertEquals(List.of("Solo jugadores."), server.consoleSeen);
        Player alice = server.join("Alice");
        run(alice, "pvp off");
        assertEquals("§cEste comando es solo para administradores.", last(alice));
        Player admin = op("Admin");
        run(admin, "pvp");
        assertEquals("§eUso: /pvp <on|off|status>", last(admin));
        // An unknown argument gives the usage line and leaves PVP as it was, on by default.
        run(admin, "pvp maybe");
        assertEquals("§eUso: /pvp <on|off|status>", last(admin));
        assertTrue(server.getWorld("world").getPVP());
    }

    // DragonKillListener

    @Test
    void secondKillBySamePlayerIsNotRecordedAgain() {
        Player alice = server.join("Alice");
        server.killDragon(alice);
        server.tick(20);
        // A new living dragon is brought back so Alice can kill one a second time.
        server.getWorld("world_the_end").getEnderDragonBattle().initiateRespawn();
        server.killDragon(alice);
        server.tick(20);
        // The second kill only earns a notice: the ranking keeps one entry and no second elytra is
        // given.
        assertEquals("§7Ya estás registrado en el ranking del dragón.", last(alice));
        assertEquals(List.of("Alice"), config.getStringList("dragon-ranking"));
        assertEquals(1, count(alice, Material.ELYTRA));
    }

    @Test
    void sixthKillerGetsOnlyTheBaseReward() {
        Player alice = server.join("Alice");
        config.set("dragon-ranking", List.of("A", "B", "C", "D", "E"));
        server.killDragon(alice);
        server.tick(20);
        assertTrue(saw(alice, "title: §5§lDRAGON SLAYER / §dPuesto #6"));
        assertEquals(1, count(alice, Material.ELYTRA));
        assertEquals(3, count(alice, Material.SHULKER_BOX));
        // Three filled slots in all leave no room for the diamond armour the first killer gets, so
        // sixth place receives only the elytra and the shulker boxes.
        assertEquals(3, Arrays.stream(alice.getInventory().getContents()).filter(item -> item != null).count());
    }

    // UHCScoreboard

    @Test
    void sidebarNeverShowsNegativeDebtsAndAtMostFiveKillers() {
        Player alice = server.join("Alice");
        config.set("deaths." + id(alice), 2);
        // 2 deaths minus 5 paid would give -3 debts; the sidebar shows 0 instead.
        config.set("deaths-paid." + id(alice), 5);
        // Six killers are ranked, but only the first five, down to #5 E, get sidebar rows.
        config.set("dragon-ranking", List.of("A", "B", "C", "D", "E", "F"));
        new UHCScoreboard(plugin).update(alice);
        assertTrue(sidebar(alice).contains("§eDeudas: §f0"));
        assertTrue(sidebar(alice).contains("§d#5 §fE"));
        assertEquals(5, sidebar(alice).stream().filter(row -> row.startsWith("§d#")).count());
    }
}
