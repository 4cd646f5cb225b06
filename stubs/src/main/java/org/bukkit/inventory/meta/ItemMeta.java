// Stand-in for the Bukkit API's ItemMeta.
package org.bukkit.inventory.meta;

/**
 * Holds custom model data and a display name; clone copies both fields.
 */
public class ItemMeta implements Cloneable {

    private Integer customModelData;
    private String displayName;

    public boolean hasCustomModelData() {
        return customModelData != null;
    }

    public int getCustomModelData() {
        return customModelData;
    }

    public void setCustomModelData(Integer data) {
        customModelData = data;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String name) {
        displayName = name;
    }

    @Override
    public ItemMeta clone() {
        try {
            return (ItemMeta) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
