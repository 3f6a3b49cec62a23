// Stand-in for the Bukkit API (no registry here serves it), written from the plug-in's calls.
package org.bukkit;

public enum Sound {
    BLOCK_BEACON_ACTIVATE, BLOCK_IRON_DOOR_CLOSE, ENTITY_ENDER_DRAGON_DEATH, ENTITY_ENDER_DRAGON_GROWL,
    ENTITY_WITHER_AMBIENT, ITEM_BOOK_PAGE_TURN
}
