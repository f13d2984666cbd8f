/* Stand-in for a Paper server (the host, which can't be had here): a plain replacement that lets the plug-in run. */
package standin;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.inventory.ItemStack;
import org.bukkit.projectiles.ProjectileSource;

/** An entity in the stand-in world; the nested kinds are mobs, arrows and dropped items. */
abstract class StandInEntity implements Entity {
    private final UUID id;
    private final EntityType type;
    protected Location location;

    StandInEntity(UUID id, EntityType type, Location location) {
        this.id = id;
        this.type = type;
        this.location = location;
    }

    @Override
    public UUID getUniqueId() { return id; }

    @Override
    public EntityType getType() { return type; }

    @Override
    public World getWorld() { return location.getWorld(); }

    /**
     * This hands out the stored Location itself, so changing the returned object moves the entity;
     * Paper returns a fresh copy on each call.
     */
    @Override
    public Location getLocation() { return location; }

    static final class Mob extends StandInEntity implements LivingEntity {
        Player killer;

        Mob(EntityType type, Location location) {
            super(UUID.randomUUID(), type, location);
        }

        @Override
        public Player getKiller() { return killer; }
    }

    static final class Arrow extends StandInEntity implements Projectile {
        private final ProjectileSource shooter;

        Arrow(ProjectileSource shooter, Location location) {
            super(UUID.randomUUID(), EntityType.ARROW, location);
            this.shooter = shooter;
        }

        @Override
        public ProjectileSource getShooter() { return shooter; }
    }

    static final class Drop extends StandInEntity implements Item {
        private final ItemStack stack;

        Drop(ItemStack stack, Location location) {
            super(UUID.randomUUID(), EntityType.ITEM, location);
            this.stack = stack;
        }

        @Override
        public ItemStack getItemStack() { return stack; }
    }
}
