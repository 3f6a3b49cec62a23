/*
 * Enables the plug-in: copies the bundled config.yml into the data folder when none is there yet,
 * then registers seven event listeners and binds five commands, each built with this plug-in
 * instance.
 */
package me.fentedor.uhcsurvival;

import org.bukkit.plugin.java.JavaPlugin;

public class UHCSurvival extends JavaPlugin {

    @Override
    public void onEnable() {
        saveDefaultConfig();

        getServer().getPluginManager().registerEvents(new ChatListener(this), this);
        getServer().getPluginManager().registerEvents(new DeathListener(this), this);
        getServer().getPluginManager().registerEvents(new DragonKillListener(this), this);
        getServer().getPluginManager().registerEvents(new EndAccessListener(this), this);
        getServer().getPluginManager().registerEvents(new EndRespawnListener(this), this);
        getServer().getPluginManager().registerEvents(new JoinListener(this), this);
        getServer().getPluginManager().registerEvents(new LoginProtectionListener(this), this);

        // getCommand gives null for a name that plugin.yml does not declare, so each of these five
        // names must be declared there or enabling fails with a NullPointerException.
        getCommand("libro").setExecutor(new BookCommand(this));
        getCommand("pagar").setExecutor(new PayDeathCommand(this));
        getCommand("vidas").setExecutor(new LivesCommand(this));
        getCommand("resetvidas").setExecutor(new ResetLivesCommand(this));
        getCommand("pvp").setExecutor(new PvpCommand(this));
    }
}
