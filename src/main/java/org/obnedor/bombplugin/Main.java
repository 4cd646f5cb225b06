/*
 * Adds a remote-strike mechanic to the server: four shapeless recipes make gold nuggets marked by
 * custom model data 1 to 4 and a display name, one a control panel and three rockets.
 * Right-clicking a block with the panel stores that block's location for the player in
 * savedLocations. Right-clicking with a rocket while the panel is in the off hand starts a
 * per-tick task that moves a particle trail toward the stored location from a point 100 blocks
 * away at height 100. The rocket explodes on the first solid block it meets or on arrival. The
 * recipes and the handler must use the same model data and names, because items are recognised
 * only by that pair.
 */
package org.obnedor.bombplugin;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

/**
 * The plugin is its own listener; onEnable registers it, so onPlayerInteract runs only after
 * enable.
 */
public class Main extends JavaPlugin implements Listener {

    /**
     * Last panel target per player UUID. A new panel click overwrites it, and nothing here removes
     * entries, so a target stays usable for any number of launches.
     */
    private final Map<UUID, Location> savedLocations = new HashMap<>();
    /**
     * Millisecond time of each player's last accepted launch, compared against COOLDOWN_TIME;
     * rejected attempts leave it unchanged.
     */
    private final Map<UUID, Long> cooldowns = new HashMap<>();

    /**
     * Fraction of the path covered per tick; with the timer firing every tick a rocket needs about
     * 100 ticks, roughly 5 seconds at 20 ticks per second, to reach its target.
     */
    private static final double MOVEMENT_SPEED = 0.01;
    /**
     * Flame particles per tick; the smoke uses half of this, 25.
     */
    private static final int PARTICLE_COUNT = 50;
    /**
     * Fallback power used only when the model data is not 2, 3 or 4.
     */
    private static final float BASE_EXPLOSION_POWER = 5.0f;
    /**
     * Minimum gap in milliseconds between accepted launches, so one player fires at most about two
     * rockets per second.
     */
    private static final long COOLDOWN_TIME = 500;

    @Override
    public void onEnable() {
        getLogger().info("ControlPanelPlugin is enabled!");
        registerCustomRecipe();
        registerRocketRecipes();
        // Without this registration the @EventHandler method is never called.
        getServer().getPluginManager().registerEvents(this, this);
    }

    @Override
    public void onDisable() {
        getLogger().info("ControlPanelPlugin is disabled!");
    }

    private void registerCustomRecipe() {
        // The panel is a plain gold nugget set apart only by model data 1 and this display name;
        // the handler checks both, so changing either here needs the same change there.
        ItemStack result = new ItemStack(Material.GOLD_NUGGET);
        ItemMeta meta = result.getItemMeta();
        // Guarded because getItemMeta may return null; without meta the result would be an
        // unmarked nugget that the handler ignores.
        if (meta != null) {
            meta.setCustomModelData(1);
            meta.setDisplayName("§6Пульт управления");
            result.setItemMeta(meta);
        }

        NamespacedKey key = new NamespacedKey(this, "control_panel_recipe");

        // Shapeless, so a compass, an iron ingot and an emerald in any slots give one panel.
        ShapelessRecipe recipe = new ShapelessRecipe(key, result);
        recipe.addIngredient(Material.COMPASS);
        recipe.addIngredient(Material.IRON_INGOT);
        recipe.addIngredient(Material.EMERALD);

        Bukkit.addRecipe(recipe);
    }

    private void registerRocketRecipes() {
        // Rocket 1
        ItemStack rocket1 = new ItemStack(Material.GOLD_NUGGET);
        // Each rocket uses the same nugget base with its own model data, 2, 3 or 4, which the
        // launch task later maps to explosion power.
        ItemMeta meta1 = rocket1.getItemMeta();
        if (meta1 != null) {
            meta1.setCustomModelData(2);
            meta1.setDisplayName("§6Ракета первого типа");
            rocket1.setItemMeta(meta1);
        }

        NamespacedKey key1 = new NamespacedKey(this, "rocket_1_recipe");

        ShapelessRecipe recipe1 = new ShapelessRecipe(key1, rocket1);
        // Four iron blocks plus one TNT, in any arrangement, fill five crafting slots.
        recipe1.addIngredient(4, Material.IRON_BLOCK);
        recipe1.addIngredient(Material.TNT);
        Bukkit.addRecipe(recipe1);

        // Rocket 2
        ItemStack rocket2 = new ItemStack(Material.GOLD_NUGGET);
        ItemMeta meta2 = rocket2.getItemMeta();
        if (meta2 != null) {
            meta2.setCustomModelData(3);
            meta2.setDisplayName("§6Ракета второго типа");
            rocket2.setItemMeta(meta2);
        }

        NamespacedKey key2 = new NamespacedKey(this, "rocket_2_recipe");

        ShapelessRecipe recipe2 = new ShapelessRecipe(key2, rocket2);
        // Five iron blocks and two TNT use seven slots.
        recipe2.addIngredient(5, Material.IRON_BLOCK);
        recipe2.addIngredient(2, Material.TNT);
        Bukkit.addRecipe(recipe2);

        // Rocket 3
        ItemStack rocket3 = new ItemStack(Material.GOLD_NUGGET);
        ItemMeta meta3 = rocket3.getItemMeta();
        if (meta3 != null) {
            meta3.setCustomModelData(4);
            meta3.setDisplayName("§6Ракета третьего типа");
            rocket3.setItemMeta(meta3);
        }

        NamespacedKey key3 = new NamespacedKey(this, "rocket_3_recipe");

        ShapelessRecipe recipe3 = new ShapelessRecipe(key3, rocket3);
        // Six iron blocks and three TNT fill all nine slots of a crafting table.
        recipe3.addIngredient(6, Material.IRON_BLOCK);
        recipe3.addIngredient(3, Material.TNT);
        Bukkit.addRecipe(recipe3);
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        ItemStack item = event.getItem();
        Action action = event.getAction();

        // Only right-clicks with a gold nugget go further; the panel branch and the rocket branch
        // below are tested separately within the same call.
        if ((action == Action.RIGHT_CLICK_BLOCK || action == Action.RIGHT_CLICK_AIR) && item != null && item.getType() == Material.GOLD_NUGGET) {
            ItemMeta meta = item.getItemMeta();
            // With the panel in hand, only a block click stores a target; a click into air does
            // nothing.
            if (meta != null && meta.hasCustomModelData() && meta.getCustomModelData() == 1 && "§6Пульт управления".equals(meta.getDisplayName())) {
                if (action == Action.RIGHT_CLICK_BLOCK) {
                    // The block location has whole-number coordinates at the block's corner and
                    // becomes the rocket's end point.
                    Location clickedLocation = event.getClickedBlock().getLocation();
                    savedLocations.put(player.getUniqueId(), clickedLocation);
                    BaseComponent[] message = TextComponent.fromLegacyText("§aКоординаты сохранены!");
                    player.spigot().sendMessage(ChatMessageType.ACTION_BAR, message);
                    player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1.0f, 1.0f);
                    event.setCancelled(true);
                }
            }

            // Model data 2 to 4 and any of the three rocket names are accepted without being
            // paired, so power follows the model data alone.
            if (meta != null && meta.hasCustomModelData() && (meta.getCustomModelData() == 2 || meta.getCustomModelData() == 3 || meta.getCustomModelData() == 4) && ("§6Ракета первого типа".equals(meta.getDisplayName()) || "§6Ракета второго типа".equals(meta.getDisplayName()) || "§6Ракета третьего типа".equals(meta.getDisplayName()))) {

                ItemStack offHandItem = player.getInventory().getItemInOffHand();
                // A launch needs the panel in the off hand, recognised by the same model data and
                // name as in its recipe.
                if (offHandItem != null && offHandItem.getType() == Material.GOLD_NUGGET) {
                    ItemMeta offHandMeta = offHandItem.getItemMeta();
                    if (offHandMeta != null && offHandMeta.hasCustomModelData() && offHandMeta.getCustomModelData() == 1 && "§6Пульт управления".equals(offHandMeta.getDisplayName())) {
                        if (savedLocations.containsKey(player.getUniqueId())) {
                            Long lastUse = cooldowns.get(player.getUniqueId());
                            // Example: a launch 200 ms ago gives 200 < 500, so timeLeft is 300 and
                            // the message shows 0.3 seconds; the event is cancelled and no rocket
                            // is used.
                            if (lastUse != null && (System.currentTimeMillis() - lastUse) < COOLDOWN_TIME) {
                                long timeLeft = COOLDOWN_TIME - (System.currentTimeMillis() - lastUse);
                                BaseComponent[] cooldownMessage = TextComponent.fromLegacyText("§cПодождите " + (timeLeft / 1000.0) + " секунд перед использованием ракеты!");
                                player.spigot().sendMessage(ChatMessageType.ACTION_BAR, cooldownMessage);
                                event.setCancelled(true);
                                return;
                            }

                            // Stamped before scheduling, so each accepted launch opens a new 500
                            // ms window.
                            cooldowns.put(player.getUniqueId(), System.currentTimeMillis());

                            Location savedLocation = savedLocations.get(player.getUniqueId());
                            // Captured for the task, which maps 2, 3 and 4 to power 6.0, 7.5 and
                            // 10.0.
                            int rocketType = meta.getCustomModelData();
                            Location startLocation;
                            Random random = new Random();
                            // Pick one of the four directions the rocket comes from
                            int facing = random.nextInt(1, 5);
                            // The start is 100 blocks along +X, -X, -Z or +Z from the target at
                            // fixed height 100, so the rocket descends toward a target lower than
                            // 100 and climbs toward a higher one.
                            switch (facing) {
                                case 1:
                                    startLocation = new Location(savedLocation.getWorld(), savedLocation.getX() + 100, 100, savedLocation.getZ());
                                    break;
                                case 2:
                                    startLocation = new Location(savedLocation.getWorld(), savedLocation.getX() - 100, 100, savedLocation.getZ());
                                    break;
                                case 3:
                                    startLocation = new Location(savedLocation.getWorld(), savedLocation.getX(), 100, savedLocation.getZ() - 100);
                                    break;
                                case 4:
                                    startLocation = new Location(savedLocation.getWorld(), savedLocation.getX(), 100, savedLocation.getZ() + 100);
                                    break;
                                default:
                                    startLocation = new Location(savedLocation.getWorld(), savedLocation.getX(), 100, savedLocation.getZ());
                                    break;
                            }

                            // World of the stored target; the start point and every path point
                            // share it.
                            World world = savedLocation.getWorld();
                            BaseComponent[] launchMessage = TextComponent.fromLegacyText("§cРакета запущена!");
                            player.spigot().sendMessage(ChatMessageType.ACTION_BAR, launchMessage);

                            // Runs every tick from the first tick on, using the captured start,
                            // target, type and player, and stops itself with cancel() on impact or
                            // arrival.
                            new BukkitRunnable() {
                                // Progress from 0 to 1; it is increased before use, so the first
                                // point drawn is already 1% along the path.
                                double t = 0;

                                @Override
                                public void run() {
                                    t += MOVEMENT_SPEED;
                                    // Linear interpolation: with target (0, 64, 0) and start (100,
                                    // 100, 0), t = 0.5 gives (50, 82, 0).
                                    double x = startLocation.getX() + (savedLocation.getX() - startLocation.getX()) * t;
                                    double y = startLocation.getY() + (savedLocation.getY() - startLocation.getY()) * t;
                                    double z = startLocation.getZ() + (savedLocation.getZ() - startLocation.getZ()) * t;

                                    Location particleLocation = new Location(savedLocation.getWorld(), x, y, z);
                                    Block blockAtParticle = particleLocation.getBlock();

                                    // Any non-air block on the path, including the target block or
                                    // terrain in between, detonates the rocket at the current
                                    // point.
                                    if (!blockAtParticle.getType().isAir()) {
                                        float power = BASE_EXPLOSION_POWER;
                                        if (rocketType == 2) {
                                            power = 6.0f;
                                        } else if (rocketType == 3) {
                                            power = 7.5f;
                                        } else if (rocketType == 4) {
                                            power = 10.0f;
                                        }
                                        // The two true flags make the explosion set fire and break
                                        // blocks.
                                        world.createExplosion(particleLocation, power, true, true);
                                        // Besides the explosion's own effect, each living entity
                                        // within 5 blocks per axis takes 10 more damage and gets a
                                        // velocity of length 1 pointing away from the blast.
                                        Collection<Entity> nearbyEntities = world.getNearbyEntities(particleLocation, 5, 5, 5);
                                        for (Entity entity : nearbyEntities) {
                                            if (entity instanceof LivingEntity) {
                                                LivingEntity livingEntity = (LivingEntity) entity;
                                                livingEntity.damage(10);
                                                Vector knockback = livingEntity.getLocation().toVector().subtract(particleLocation.toVector()).normalize().multiply(1);
                                                livingEntity.setVelocity(knockback);
                                            }
                                        }
                                        world.playSound(particleLocation, Sound.ENTITY_GENERIC_EXPLODE, 1.0f, 1.0f);
                                        cancel();
                                        return;
                                    }

                                    // The trail is drawn only while the current point is in air;
                                    // the last signal smoke is also sent to the launching player
                                    // alone.
                                    world.spawnParticle(Particle.FLAME, particleLocation, PARTICLE_COUNT, 0, 0, 0, 0.1);
                                    world.spawnParticle(Particle.SMOKE, particleLocation, PARTICLE_COUNT / 2, 0, 0, 0, 0.1);
                                    world.spawnParticle(Particle.CAMPFIRE_SIGNAL_SMOKE, particleLocation, 1, 0, 0, 0, 0.1);
                                    player.spawnParticle(Particle.CAMPFIRE_SIGNAL_SMOKE, particleLocation, 1, 0, 0, 0, 0.1);

                                    // Reached after about 100 ticks when no block was hit earlier;
                                    // the blast then uses the stored target instead of the last
                                    // computed point.
                                    if (t >= 1) {
                                        float power = BASE_EXPLOSION_POWER;
                                        if (rocketType == 2) {
                                            power = 6.0f;
                                        } else if (rocketType == 3) {
                                            power = 7.5f;
                                        } else if (rocketType == 4) {
                                            power = 10.0f;
                                        }
                                        world.createExplosion(savedLocation, power, true, true);
                                        Collection<Entity> nearbyEntities = world.getNearbyEntities(savedLocation, 5, 5, 5);
                                        for (Entity entity : nearbyEntities) {
                                            if (entity instanceof LivingEntity) {
                                                LivingEntity livingEntity = (LivingEntity) entity;
                                                livingEntity.damage(10);
                                                Vector knockback = livingEntity.getLocation().toVector().subtract(savedLocation.toVector()).normalize().multiply(1);
                                                livingEntity.setVelocity(knockback);
                                            }
                                        }
                                        world.playSound(savedLocation, Sound.ENTITY_GENERIC_EXPLODE, 1.0f, 1.0f);
                                        cancel();
                                    }
                                }
                            }.runTaskTimer(this, 0, 1);
                            // The rocket is used up as soon as the task is scheduled, not on
                            // landing: a stack loses one, a single item clears the main hand.
                            if (item.getAmount() > 1) {
                                item.setAmount(item.getAmount() - 1);
                            } else {
                                player.getInventory().setItemInMainHand(null);
                            }
                            // Cancelled so the click has no further effect.
                            event.setCancelled(true);
                        } else {
                            // Sent to chat when no target is stored; here the event is not
                            // cancelled and no cooldown is recorded.
                            player.sendMessage("§cСначала сохраните координаты пультом управления");
                        }
                    }
                }
            }
        }
    }
}
