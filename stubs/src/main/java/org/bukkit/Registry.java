/* Stand-in for the Paper server API (no registry serves it here): only what the plug-in and the stand-in server call. */
package org.bukkit;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.generator.structure.Structure;
import org.bukkit.potion.PotionType;

public interface Registry<T extends Keyed> extends Iterable<T> {
    Registry<Material> MATERIAL = Bukkit.getRegistry(Material.class);
    Registry<Enchantment> ENCHANTMENT = Bukkit.getRegistry(Enchantment.class);
    Registry<EntityType> ENTITY_TYPE = Bukkit.getRegistry(EntityType.class);
    Registry<PotionType> POTION = Bukkit.getRegistry(PotionType.class);
    Registry<Structure> STRUCTURE = Bukkit.getRegistry(Structure.class);

    /** The entry under that key, or null. */
    T get(NamespacedKey key);

    /** The key that this registry holds the value under, or null. */
    NamespacedKey getKey(T value);
}
