// Stand-in for the Bukkit API (no registry here serves it), written from the plug-in's calls.
package org.bukkit.scoreboard;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.ChatColor;

/**
 * Keeps each team's entries in its own set, so addEntry never moves an entry off another team,
 * unlike Bukkit.
 */
public class Team {

    private final String name;
    private final Set<String> entries = new HashSet<>();
    private String prefix = "";
    private ChatColor color = ChatColor.RESET;

    public Team(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setColor(ChatColor color) {
        this.color = color;
    }

    public ChatColor getColor() {
        return color;
    }

    public void addEntry(String entry) {
        entries.add(entry);
    }

    public boolean removeEntry(String entry) {
        return entries.remove(entry);
    }

    public Set<String> getEntries() {
        return new HashSet<>(entries);
    }

    public boolean hasEntry(String entry) {
        return entries.contains(entry);
    }
}
