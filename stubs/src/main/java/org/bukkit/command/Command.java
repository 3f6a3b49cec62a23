// Stand-in for the Bukkit API (no registry here serves it), written from the plug-in's calls.
package org.bukkit.command;

public class Command {

    private final String name;

    public Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
