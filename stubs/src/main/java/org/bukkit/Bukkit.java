// Stand-in for the Bukkit API's static entry point, which speaks for the running server.
package org.bukkit;

import org.bukkit.inventory.ShapelessRecipe;

public final class Bukkit {

    /** Set by each new server, so that each test can start its own. */
    static Server server;

    private Bukkit() {
    }

    public static boolean addRecipe(ShapelessRecipe recipe) {
        return server.addRecipe(recipe);
    }
}
