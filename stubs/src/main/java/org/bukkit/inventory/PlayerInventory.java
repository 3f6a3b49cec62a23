// Stand-in for the Bukkit API (no registry here serves it), written from the plug-in's calls.
package org.bukkit.inventory;

import java.util.HashMap;

/** 36 slots; a stack whose amount has dropped to 0 leaves its slot empty. */
public class PlayerInventory {

    private final ItemStack[] contents = new ItemStack[36];

    /** The live stacks, so changing one changes the inventory; empty slots are null. */
    public ItemStack[] getContents() {
        return contents;
    }

    /** Each stack goes into the first empty slot; those that find none are returned by index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int slot = 0;
            while (slot < contents.length && contents[slot] != null && contents[slot].getAmount() > 0) {
                slot++;
            }
            if (slot == contents.length) {
                left.put(i, items[i]);
            } else {
                contents[slot] = items[i];
            }
        }
        return left;
    }
}
