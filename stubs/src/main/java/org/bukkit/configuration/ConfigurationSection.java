/* Stand-in for the Paper server API (no registry serves it here): only what the plug-in and the stand-in server call. */
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

/** A tree of values under dot-separated paths. */
public interface ConfigurationSection {
    /** The keys directly under this section, in their order, when deep is false; all paths below it when true. */
    Set<String> getKeys(boolean deep);

    boolean contains(String path);

    Object get(String path);

    /** Sets the value; null removes the path. Sections are made along the path as needed. */
    void set(String path, Object value);

    String getString(String path);

    String getString(String path, String def);

    int getInt(String path);

    int getInt(String path, int def);

    long getLong(String path, long def);

    boolean getBoolean(String path);

    /** The list's items as strings; an empty list when the path holds no list. */
    List<String> getStringList(String path);

    /** The section at that path, or null. */
    ConfigurationSection getConfigurationSection(String path);
}
