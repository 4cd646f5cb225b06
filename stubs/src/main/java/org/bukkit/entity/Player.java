// Stand-in for the Bukkit API's Player: it keeps the chat, action bar, sounds and particles sent.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.inventory.PlayerInventory;

public class Player extends LivingEntity {

    /** The chat API's side of the player: components are kept as legacy text, colours and all. */
    public class Spigot {
        /**
         * Records instead of sending, and any position but ACTION_BAR lands in messages.
         */
        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            (position == ChatMessageType.ACTION_BAR ? actionBar : messages).add(BaseComponent.toLegacyText(components));
        }
    }

    private final UUID uniqueId = UUID.randomUUID();
    private final PlayerInventory inventory = new PlayerInventory();
    public final List<String> messages = new ArrayList<>();
    public final List<String> actionBar = new ArrayList<>();
    public final List<World.Played> played = new ArrayList<>();

    public Player(Location location) {
        super(location);
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public Spigot spigot() {
        return new Spigot();
    }

    public void sendMessage(String message) {
        messages.add(message);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // Records the sound only and drops volume and pitch, where Bukkit plays it to this player.
        played.add(new World.Played(sound, location));
    }

    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY,
            double offsetZ, double extra) {
        played.add(new World.Played(particle, location));
    }
}
