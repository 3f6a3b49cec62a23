// Stand-in for the Bukkit API (no registry here serves it), written from the plug-in's calls.
package org.bukkit;

/** The items and blocks that the plug-in, its config and the console name. */
public enum Material {
    BEACON, BEDROCK, DIAMOND, DIAMOND_BOOTS, DIAMOND_CHESTPLATE, DIAMOND_HELMET, DIAMOND_LEGGINGS,
    ELYTRA, GOLD_INGOT, GOLDEN_APPLE, IRON_BOOTS, IRON_CHESTPLATE, IRON_HELMET, IRON_INGOT,
    IRON_LEGGINGS, LINGERING_POTION, NETHERITE_INGOT, POTION, SHULKER_BOX, SPLASH_POTION, WRITTEN_BOOK
}
