// Stand-in for the Bukkit server: recipes, crafting, timer tasks and ticks, and a plugin manager.
package org.bukkit;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitRunnable;

public class Server {

    private final PluginManager pluginManager = new PluginManager(this);
    private final Map<String, ShapelessRecipe> recipes = new LinkedHashMap<>();
    private final List<BukkitRunnable> tasks = new ArrayList<>();

    /** Starts the server and makes it the one that {@link Bukkit} speaks for. */
    public Server() {
        Bukkit.server = this;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /** A key that is taken keeps its first recipe, and the answer is false. */
    public boolean addRecipe(ShapelessRecipe recipe) {
        return recipes.putIfAbsent(recipe.getKey().toString(), recipe) == null;
    }

    /**
     * Crafts as a table does with shapeless recipes: a copy of the result of the recipe whose
     * ingredients match the grid's materials, counts included, or null.
     */
    public ItemStack craft(Material... grid) {
        Map<Material, Integer> laid = new EnumMap<>(Material.class);
        for (Material item : grid) {
            laid.merge(item, 1, Integer::sum);
        }
        for (ShapelessRecipe recipe : recipes.values()) {
            if (recipe.getIngredients().equals(laid)) {
                return recipe.getResult();
            }
        }
        return null;
    }

    public void schedule(BukkitRunnable task) {
        tasks.add(task);
    }

    /**
     * One server tick: each task counts it, and the cancelled ones are dropped.
     *
     * @return how many tasks are still kept
     */
    public int tick() {
        for (BukkitRunnable task : new ArrayList<>(tasks)) {
            task.tick();
        }
        tasks.removeIf(BukkitRunnable::isCancelled);
        return tasks.size();
    }
}
