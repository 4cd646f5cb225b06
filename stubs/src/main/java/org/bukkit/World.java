// Stand-in for a Bukkit world: blocks by whole coordinates, air unless set, and entities.
// Explosions, sounds and particles are kept as records for the host to read, and do nothing more.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public class World {

    /** A sound or a particle, played or shown at a place. */
    public record Played(Object what, Location where) {
    }

    /** An explosion asked for at a place, with its power. */
    public record Explosion(Location where, float power) {
    }

    private final Map<List<Integer>, Block> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    public final List<Explosion> explosions = new ArrayList<>();
    public final List<Played> played = new ArrayList<>();

    /** The same block each time, so that a type set on it stays. */
    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(List.of(x, y, z), position -> new Block(this, x, y, z));
    }

    public <E extends Entity> E addEntity(E entity) {
        entities.add(entity);
        return entity;
    }

    /** The entities inside the box that reaches x, y and z from the location on each side. */
    public Collection<Entity> getNearbyEntities(Location location, double x, double y, double z) {
        List<Entity> nearby = new ArrayList<>();
        for (Entity entity : entities) {
            Location at = entity.getLocation();
            if (Math.abs(at.getX() - location.getX()) <= x && Math.abs(at.getY() - location.getY()) <= y
                    && Math.abs(at.getZ() - location.getZ()) <= z) {
                nearby.add(entity);
            }
        }
        return nearby;
    }

    public boolean createExplosion(Location location, float power, boolean setFire, boolean breakBlocks) {
        explosions.add(new Explosion(location, power));
        return true;
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        played.add(new Played(sound, location));
    }

    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY,
            double offsetZ, double extra) {
        played.add(new Played(particle, location));
    }
}
