/* Stand-in for the Paper server API (no registry serves it here): only what the plug-in and the stand-in server call. */
package org.bukkit.inventory.meta;

import org.bukkit.potion.PotionType;

public interface PotionMeta extends ItemMeta {
    /** Null when the potion has no base type. */
    PotionType getBasePotionType();

    void setBasePotionType(PotionType type);
}
