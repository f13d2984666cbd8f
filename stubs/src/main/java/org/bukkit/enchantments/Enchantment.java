/* Stand-in for the Paper server API (no registry serves it here): only what the plug-in and the stand-in server call. */
package org.bukkit.enchantments;

import org.bukkit.Keyed;

/** An enchantment; the instances are the enchantment registry's entries. */
public abstract class Enchantment implements Keyed {
}
