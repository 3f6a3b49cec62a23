// Stand-in for the Bukkit API (no registry here serves it), written from the plug-in's calls.
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionType;

public class PotionMeta extends ItemMeta {

    private PotionType basePotionType;

    /** Nothing here adds custom effects, so a potion has none. */
    public List<PotionEffect> getCustomEffects() {
        return List.of();
    }

    /** Null until one is set, as for a potion item made without data. */
    public PotionType getBasePotionType() {
        return basePotionType;
    }

    public void setBasePotionType(PotionType type) {
        basePotionType = type;
    }
}
