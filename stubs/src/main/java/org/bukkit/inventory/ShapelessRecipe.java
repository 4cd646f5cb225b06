// Stand-in for the Bukkit API's ShapelessRecipe.
package org.bukkit.inventory;

import java.util.EnumMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapelessRecipe {

    private final NamespacedKey key;
    private final ItemStack result;
    private final Map<Material, Integer> ingredients = new EnumMap<>(Material.class);

    public ShapelessRecipe(NamespacedKey key, ItemStack result) {
        this.key = key;
        this.result = result.clone();
    }

    public ShapelessRecipe addIngredient(Material ingredient) {
        return addIngredient(1, ingredient);
    }

    public ShapelessRecipe addIngredient(int count, Material ingredient) {
        ingredients.merge(ingredient, count, Integer::sum);
        return this;
    }

    public NamespacedKey getKey() {
        return key;
    }

    /** A copy each time, so that one crafted item never changes another. */
    public ItemStack getResult() {
        return result.clone();
    }

    public Map<Material, Integer> getIngredients() {
        // The live count map, where Bukkit returns a copied list of item stacks.
        return ingredients;
    }
}
