// Stand-in for the Bukkit API (no registry here serves it), written from the plug-in's calls.
package org.bukkit.potion;

public enum PotionType {
    HEALING, STRONG_HEALING
}
