// Stand-in for the Bukkit API (no registry here serves it), written from the plug-in's calls.
package org.bukkit;

public enum ChatColor {
    DARK_PURPLE('5'), GOLD('6'), GREEN('a'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e'), WHITE('f'),
    BOLD('l'), RESET('r');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }
}
