/* Stand-in for a Paper server (the host, which can't be had here): a plain replacement that lets the plug-in run. */
package standin;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import io.papermc.paper.math.Position;
import org.bukkit.World;
import org.bukkit.generator.structure.Structure;

/** The one world: its clock, and which structures stand on which chunks. */
final class StandInWorld implements World {
    private final Map<Long, Set<Structure>> structuresByChunk = new HashMap<>();
    private long fullTime;

    @Override
    public long getFullTime() { return fullTime; }

    void setFullTime(long time) { this.fullTime = time; }

    void tick() { fullTime++; }

    /** Places the structure so that it covers the chunk holding block x, z. */
    void placeStructure(Structure structure, int blockX, int blockZ) {
        structuresByChunk.computeIfAbsent(chunk(blockX >> 4, blockZ >> 4), k -> new HashSet<>()).add(structure);
    }

    @Override
    public boolean hasStructureAt(Position position, Structure structure) {
        return structuresByChunk.getOrDefault(chunk(position.blockX() >> 4, position.blockZ() >> 4), Set.of())
                .contains(structure);
    }

    private static long chunk(int chunkX, int chunkZ) {
        return ((long) chunkX << 32) | (chunkZ & 0xFFFFFFFFL);
    }
}
