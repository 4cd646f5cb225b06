// Example host, the server's part and no more: it starts the stand-in server, loads the plug-in
// from plugin.yml, crafts its items, launches a rocket at a target and disables the plug-in.
// Run from the root: mvn -B -q compile exec:java
package example;

import static org.bukkit.Material.*;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Enables the plug-in on a fresh server and crafts items, printing each through show, though the
 * lone TNT grid prints without it, since no match gives null; then right-clicks a block with the
 * panel, fires the rocket, ticks until no task remains and prints the results.
 */
public final class Example {

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        PluginManager plugins = server.getPluginManager();
        JavaPlugin plugin = plugins.loadPlugin();
        plugins.enablePlugin(plugin);

        ItemStack panel = show(server.craft(COMPASS, IRON_INGOT, EMERALD));
        ItemStack rocket = show(server.craft(IRON_BLOCK, IRON_BLOCK, IRON_BLOCK, IRON_BLOCK, TNT));
        show(server.craft(IRON_BLOCK, IRON_BLOCK, IRON_BLOCK, IRON_BLOCK, IRON_BLOCK, TNT, TNT));
        show(server.craft(IRON_BLOCK, IRON_BLOCK, IRON_BLOCK, IRON_BLOCK, IRON_BLOCK, IRON_BLOCK, TNT, TNT, TNT));
        System.out.println("TNT alone crafts: " + server.craft(TNT));

        World world = new World();
        Block target = world.getBlockAt(0, 64, 0);
        target.setType(STONE);
        LivingEntity entity = world.addEntity(new LivingEntity(new Location(world, 3, 64, 0)));
        Player player = new Player(new Location(world, 0, 64, 300));
        player.getInventory().setItemInMainHand(panel);
        plugins.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, panel, target));
        player.getInventory().setItemInOffHand(panel);
        player.getInventory().setItemInMainHand(rocket);
        plugins.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, rocket, null));
        int ticks = 1;
        while (server.tick() > 0) {
            ticks++;
        }

        System.out.println("Action bar: " + player.actionBar + "\nExplosions: " + world.explosions + " after " + ticks
                + " ticks\nEntity: health " + entity.getHealth() + ", velocity " + entity.getVelocity()
                + "\nMain hand: " + player.getInventory().getItemInMainHand());
        plugins.disablePlugin(plugin);
    }

    private static ItemStack show(ItemStack item) {
        System.out.println("Crafted " + item.getType() + " " + item.getItemMeta().getCustomModelData() + " "
                + item.getItemMeta().getDisplayName());
        return item;
    }
}
