/* Stand-in for a Paper server (the host, which can't be had here): a plain replacement that lets the plug-in run. */
package standin;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.kyori.adventure.text.Component;
import org.bukkit.Keyed;
import org.bukkit.Material;
import org.bukkit.MusicInstrument;
import org.bukkit.NamespacedKey;
import org.bukkit.Registry;
import org.bukkit.advancement.Advancement;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.generator.structure.Structure;
import org.bukkit.potion.PotionType;

/** The game's registries by their real Minecraft keys, and its advancements with their titles. */
final class StandInRegistries {
    private StandInRegistries() {}

    /**
     * Each registry holds only what is listed here or what the stub enums declare; the structure
     * list lacks many that the game has, such as shipwreck, so get returns null for such a key.
     */
    static final Map<Class<?>, Registry<?>> BY_TYPE = Map.of(
            Material.class, of(Material.values()),
            EntityType.class, of(EntityType.values()),
            PotionType.class, of(PotionType.values()),
            Enchantment.class, of(key -> new Enchantment() {
                @Override
                public NamespacedKey getKey() { return key; }
            }, "aqua_affinity", "bane_of_arthropods", "binding_curse", "blast_protection", "breach", "channeling",
                    "density", "depth_strider", "efficiency", "feather_falling", "fire_aspect", "fire_protection",
                    "flame", "fortune", "frost_walker", "impaling", "infinity", "knockback", "looting", "loyalty",
                    "luck_of_the_sea", "lure", "mending", "multishot", "piercing", "power", "projectile_protection",
                    "protection", "punch", "quick_charge", "respiration", "riptide", "sharpness", "silk_touch", "smite",
                    "soul_speed", "sweeping_edge", "swift_sneak", "thorns", "unbreaking", "vanishing_curse",
                    "wind_burst"),
            Structure.class, of(key -> new Structure() {
                @Override
                public NamespacedKey getKey() { return key; }
            }, "village_plains", "pillager_outpost", "desert_pyramid", "jungle_pyramid", "fortress",
                    "bastion_remnant", "stronghold", "mansion", "monument", "ancient_city", "end_city",
                    "trial_chambers"),
            MusicInstrument.class, of(key -> new MusicInstrument() {
                @Override
                public NamespacedKey getKey() { return key; }
            }, "ponder_goat_horn", "sing_goat_horn", "seek_goat_horn", "feel_goat_horn", "admire_goat_horn",
                    "call_goat_horn", "yearn_goat_horn", "dream_goat_horn"));

    /** Advancement key path and the title that the game shows for it. */
    static final Map<NamespacedKey, Advancement> ADVANCEMENTS = advancements(
            "story/mine_stone", "Stone Age",
            "story/smelt_iron", "Acquire Hardware",
            "story/mine_diamond", "Diamonds!",
            "story/enter_the_nether", "We Need to Go Deeper",
            "story/enchant_item", "Enchanter",
            "nether/find_fortress", "A Terrible Fortress",
            "adventure/kill_a_mob", "Monster Hunter",
            "end/kill_dragon", "Free the End");

    private static <T extends Keyed> Registry<T> of(T[] values) {
        return of(List.of(values));
    }

    private static <T extends Keyed> Registry<T> of(Function<NamespacedKey, T> make, String... keys) {
        return of(Arrays.stream(keys).map(key -> make.apply(NamespacedKey.minecraft(key))).toList());
    }

    private static <T extends Keyed> Registry<T> of(List<T> values) {
        Map<NamespacedKey, T> map = new LinkedHashMap<>();
        for (T value : values) map.put(value.getKey(), value);
        return new Registry<>() {
            @Override
            public T get(NamespacedKey key) { return map.get(key); }

            @Override
            public NamespacedKey getKey(T value) { return map.get(value.getKey()) == value ? value.getKey() : null; }

            @Override
            public Iterator<T> iterator() { return map.values().iterator(); }
        };
    }

    /**
     * Only these eight advancements exist here, against the game's many more, so any other
     * advancement key finds nothing in this map.
     */
    private static Map<NamespacedKey, Advancement> advancements(String... pathsAndTitles) {
        Map<NamespacedKey, Advancement> map = new LinkedHashMap<>();
        for (int i = 0; i < pathsAndTitles.length; i += 2) {
            NamespacedKey key = NamespacedKey.minecraft(pathsAndTitles[i]);
            Component title = Component.text(pathsAndTitles[i + 1]);
            map.put(key, new Advancement() {
                @Override
                public NamespacedKey getKey() { return key; }

                @Override
                public Component displayName() { return title; }
            });
        }
        return map;
    }
}
