// Stand-in for the Bukkit API (no registry here serves it), written from the plug-in's calls.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.boss.DragonBattle;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

/** A world with its spawn at 0,64,0; the End also has its dragon battle, portal at 0,64,0. */
public class World {

    public enum Environment {
        NORMAL, NETHER, THE_END
    }

    private final String name;
    private final Environment environment;
    private final List<Entity> entities = new ArrayList<>();
    private final Map<String, Material> changedBlocks = new LinkedHashMap<>();
    private final DragonBattle battle;
    private boolean pvp = true;

    public World(String name, Environment environment) {
        this.name = name;
        this.environment = environment;
        battle = environment == Environment.THE_END
                ? new DragonBattle(this, new Location(this, 0, 64, 0)) : null;
        if (battle != null) {
            spawn(new Location(this, 0, 84, 0), EnderDragon.class);
        }
    }

    public String getName() {
        return name;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public Location getSpawnLocation() {
        return new Location(this, 0, 64, 0);
    }

    public DragonBattle getEnderDragonBattle() {
        return battle;
    }

    public boolean getPVP() {
        return pvp;
    }

    public void setPVP(boolean pvp) {
        this.pvp = pvp;
        System.out.println("[" + name + "] pvp: " + pvp);
    }

    public List<Player> getPlayers() {
        List<Player> players = new ArrayList<>();
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (player.getWorld() == this) {
                players.add(player);
            }
        }
        return players;
    }

    /** The live list: removing an entity takes it out of the world. */
    public List<Entity> getEntities() {
        return entities;
    }

    public <T extends Entity> Collection<T> getEntitiesByClass(Class<T> cls) {
        return entities.stream().filter(cls::isInstance).map(cls::cast).toList();
    }

    public <T extends Entity> T spawn(Location location, Class<T> cls) {
        try {
            T entity = cls.getDeclaredConstructor().newInstance();
            entity.teleport(location);
            entities.add(entity);
            System.out.println("[" + name + "] spawned " + cls.getSimpleName() + " at " + location);
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Heard by every player in this world. */
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        getPlayers().forEach(player -> player.playSound(location, sound, volume, pitch));
    }

    /** Stand-in only: the blocks set since start, by "x,y,z". */
    public Map<String, Material> getChangedBlocks() {
        return changedBlocks;
    }
}
