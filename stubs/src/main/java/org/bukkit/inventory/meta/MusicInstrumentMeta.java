/* Stand-in for the Paper server API (no registry serves it here): only what the plug-in and the stand-in server call. */
package org.bukkit.inventory.meta;

import org.bukkit.MusicInstrument;

public interface MusicInstrumentMeta extends ItemMeta {
    /** Null when the horn has none. */
    MusicInstrument getInstrument();

    void setInstrument(MusicInstrument instrument);
}
