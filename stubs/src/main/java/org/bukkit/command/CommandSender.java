// Stand-in for the Bukkit API (no registry here serves it), written from the plug-in's calls.
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);

    boolean isOp();

    String getName();
}
