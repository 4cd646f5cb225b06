package org.obnedor.bombplugin;

import static org.bukkit.Material.*;
import static org.bukkit.event.block.Action.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Drives Main as the stand-in server loads it. Players stand out of the explosions' reach. */
class MainTest {

    /**
     * Fields are new for each test method, and the Server constructor points Bukkit at this
     * server.
     */
    private final Server server = new Server();
    private final World world = new World();
    /**
     * The same Block object comes back for these coordinates later, which lets tests compare
     * explosion blocks with assertSame.
     */
    private final Block target = world.getBlockAt(0, 60, 0);
    private final Player player = new Player(new Location(world, 0, 60, 300));

    @BeforeEach
    void enable() throws Exception {
        target.setType(STONE);
        server.getPluginManager().enablePlugin(server.getPluginManager().loadPlugin());
    }

    @Test
    void loadsFromPluginYmlAndLogsEnableAndDisable() throws Exception {
        // This is a second instance next to the one enabled in @BeforeEach, and Logger.getLogger
        // hands both the same logger by name.
        var plugin = server.getPluginManager().loadPlugin();
        List<String> lines = new ArrayList<>();
        // Keeps each line the logger receives, and prints none.
        plugin.getLogger().setFilter(line -> !lines.add(line.getMessage()));
        server.getPluginManager().enablePlugin(plugin);
        server.getPluginManager().disablePlugin(plugin);
        // The named logger outlives this test, so the filter is removed to let later tests log
        // normally.
        plugin.getLogger().setFilter(null);
        assertEquals(List.of("ControlPanelPlugin is enabled!", "ControlPanelPlugin is disabled!"), lines);
    }

    @Test
    void craftsControlPanel() {
        // Every item is a gold nugget told apart by custom model data and name: panel 1, rockets 2
        // to 4.
        assertEquals("GOLD_NUGGET 1 §6Пульт управления", describe(panel()));
    }

    @Test
    void craftsRocketsOfEachTypeButNothingFromOtherGrids() {
        assertEquals("GOLD_NUGGET 2 §6Ракета первого типа", describe(rocket(1)));
        assertEquals("GOLD_NUGGET 3 §6Ракета второго типа", describe(rocket(2)));
        assertEquals("GOLD_NUGGET 4 §6Ракета третьего типа", describe(rocket(3)));
        // Three iron blocks and one TNT are one block short of a type-1 rocket, and craft needs
        // exact counts.
        assertNull(server.craft(IRON_BLOCK, IRON_BLOCK, IRON_BLOCK, TNT));
    }

    @Test
    void panelSavesClickedBlockButNotAir() {
        player.getInventory().setItemInMainHand(panel());
        assertFalse(click(player, RIGHT_CLICK_AIR, null).isCancelled());
        assertTrue(click(player, RIGHT_CLICK_BLOCK, target).isCancelled());
        assertEquals(List.of("§aКоординаты сохранены!"), player.actionBar);
        assertEquals(Sound.ENTITY_EXPERIENCE_ORB_PICKUP, player.played.get(0).what());
    }

    @Test
    void rocketOfEachTypeExplodesAtTargetWithItsPowerOncePerCooldown() {
        float[] powers = {6.0f, 7.5f, 10.0f};
        for (int type = 1; type <= 3; type++) {
            // A player each, with a cooldown of his own.
            Player launcher = new Player(player.getLocation());
            ItemStack rockets = rocket(type);
            rockets.setAmount(2);
            arm(launcher, rockets);

            assertTrue(click(launcher, RIGHT_CLICK_AIR, null).isCancelled());
            assertTrue(click(launcher, RIGHT_CLICK_AIR, null).isCancelled());
            // Index 0 is arm's save message, 1 is the launch and 2 is the reply to the second
            // click.
            assertEquals("§cРакета запущена!", launcher.actionBar.get(1));
            assertTrue(launcher.actionBar.get(2).startsWith("§cПодождите 0."));
            // Two minus one: the click refused by the cooldown uses no rocket.
            assertEquals(1, rockets.getAmount());
            assertTrue(flyOut() <= 100);
            // One world serves all three types, so explosions add up: after type 2 there are two,
            // and the latest is at index 1.
            assertEquals(type, world.explosions.size());
            assertSame(target, world.explosions.get(type - 1).where().getBlock());
            assertEquals(powers[type - 1], world.explosions.get(type - 1).power());
        }
    }

    @Test
    void explosionHurtsAndPushesLivingEntitiesWithinFiveBlocks() {
        var near = world.addEntity(new LivingEntity(new Location(world, 3, 60, 0)));
        var far = world.addEntity(new LivingEntity(new Location(world, 10, 60, 0)));
        arm(player, rocket(1));
        click(player, RIGHT_CLICK_AIR, null);
        flyOut();
        assertNull(player.getInventory().getItemInMainHand());
        // Health is 20 minus the 10 damage taken, and the push is along +x, away from the target,
        // with length 1.
        assertEquals(10, near.getHealth());
        assertTrue(near.getVelocity().getX() > 0);
        assertEquals(1, near.getVelocity().length(), 1e-9);
        // At 10 blocks it lies outside the five-block reach, so health and velocity stay at their
        // defaults.
        assertEquals(20, far.getHealth());
        assertEquals(0, far.getVelocity().length());
    }

    @Test
    void rocketExplodesAtFirstSolidBlockOnItsWay() {
        // A roof two blocks over the target, wide enough to stop a rocket from any side.
        for (int x = -8; x <= 8; x++) {
            for (int z = -8; z <= 8; z++) {
                world.getBlockAt(x, 62, z).setType(STONE);
            }
        }
        arm(player, rocket(1));
        click(player, RIGHT_CLICK_AIR, null);
        assertTrue(flyOut() < 100);
        // Floor 62 is the roof's layer, two above the target.
        assertEquals(62, Math.floor(world.explosions.get(0).where().getY()));
        assertEquals(Sound.ENTITY_GENERIC_EXPLODE, world.played.get(world.played.size() - 1).what());
    }

    @Test
    void launchNeedsSavedTargetRightClickAndPanelInOffHand() {
        player.getInventory().setItemInOffHand(panel());
        player.getInventory().setItemInMainHand(rocket(1));
        // No target is saved yet, so the answer comes as a chat message, not on the action bar.
        click(player, RIGHT_CLICK_AIR, null);
        assertEquals(List.of("§cСначала сохраните координаты пультом управления"), player.messages);

        ItemStack rocket = rocket(1);
        arm(player, rocket);
        assertFalse(click(player, LEFT_CLICK_AIR, null).isCancelled());
        player.getInventory().setItemInOffHand(null);
        assertFalse(click(player, RIGHT_CLICK_AIR, null).isCancelled());
        // The refused clicks scheduled no task, so the first tick already leaves none.
        assertEquals(0, server.tick());
        assertEquals(1, rocket.getAmount());
    }

    /** Saves the target, then holds the panel in the off hand and the item in the main. */
    private void arm(Player launcher, ItemStack item) {
        launcher.getInventory().setItemInMainHand(panel());
        click(launcher, RIGHT_CLICK_BLOCK, target);
        // Saving needs the panel in the main hand, so it moves to the off hand only afterwards.
        launcher.getInventory().setItemInOffHand(launcher.getInventory().getItemInMainHand());
        launcher.getInventory().setItemInMainHand(item);
    }

    private PlayerInteractEvent click(Player clicker, Action action, Block block) {
        var event = new PlayerInteractEvent(clicker, action, clicker.getInventory().getItemInMainHand(), block);
        server.getPluginManager().callEvent(event);
        return event;
    }

    /** Ticks until no task is left, and counts the ticks. */
    private int flyOut() {
        // Counts tick calls: a task that ends on the second tick gives 2, and no task gives 1.
        int ticks = 1;
        while (server.tick() > 0) {
            ticks++;
        }
        return ticks;
    }

    private ItemStack panel() {
        return server.craft(COMPASS, IRON_INGOT, EMERALD);
    }

    /** Each type takes three more iron blocks than TNT. */
    private ItemStack rocket(int type) {
        // Type 2 gives 7 slots: the first 5 are iron blocks and the last 2 are TNT.
        Material[] grid = new Material[2 * type + 3];
        Arrays.fill(grid, IRON_BLOCK);
        Arrays.fill(grid, type + 3, grid.length, TNT);
        return server.craft(grid);
    }

    private static String describe(ItemStack item) {
        return item.getType() + " " + item.getItemMeta().getCustomModelData() + " " + item.getItemMeta().getDisplayName();
    }
}
