/* Stand-in for the Paper server API (no registry serves it here): only what the plug-in and the stand-in server call. */
package io.papermc.paper.math;

public interface Position {
    int blockX();

    int blockZ();
}
