// Stand-in for the Bukkit API (no registry here serves it), written from the plug-in's calls.
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.potion.PotionEffect;

public class PotionMeta extends ItemMeta {

    /** Nothing here adds custom effects, so a potion has none. */
    public List<PotionEffect> getCustomEffects() {
        return List.of();
    }
}
