// Stand-in for the Bukkit API's LivingEntity: health and velocity.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.util.Vector;

public class LivingEntity extends Entity {

    private double health = 20;
    private Vector velocity = new Vector(0, 0, 0);

    public LivingEntity(Location location) {
        super(location);
    }

    public void damage(double amount) {
        // Can go below zero, unlike Bukkit's health.
        health -= amount;
    }

    public double getHealth() {
        return health;
    }

    public Vector getVelocity() {
        return velocity;
    }

    public void setVelocity(Vector velocity) {
        this.velocity = velocity;
    }
}
