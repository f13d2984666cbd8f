/* Stand-in for the Paper server API (no registry serves it here): only what the plug-in and the stand-in server call. */
package org.bukkit.generator.structure;

import org.bukkit.Keyed;

/** A generated structure; the instances are the structure registry's entries. */
public abstract class Structure implements Keyed {
}
