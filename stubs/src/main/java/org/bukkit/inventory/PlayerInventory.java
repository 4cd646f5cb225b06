// Stand-in for the Bukkit API's PlayerInventory: a player's two hands.
package org.bukkit.inventory;

public class PlayerInventory {

    private ItemStack mainHand;
    private ItemStack offHand;

    public ItemStack getItemInMainHand() {
        return mainHand;
    }

    public void setItemInMainHand(ItemStack item) {
        mainHand = item;
    }

    public ItemStack getItemInOffHand() {
        return offHand;
    }

    public void setItemInOffHand(ItemStack item) {
        offHand = item;
    }
}
