// Stand-in for a Minecraft server, which is not rebuilt here: just enough to run NekoParkour (README.md).
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * A player: what it receives is printed as "[name] kind: text". An op holds every permission, others none.
 */
final class StandInPlayer implements Player {

    private final StandInServer server;
    private final String name;
    private final boolean op;
    private final PlayerInventory inventory = new StandInInventory(36);
    final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    Location location;
    private boolean allowFlight;

    StandInPlayer(StandInServer server, String name, boolean op, Location location) {
        this.server = server;
        this.name = name;
        this.op = op;
        this.location = location;
    }

    @Override
    public String getName() {
        return name;
    }

    // As an offline-mode server does: the same name always has the same UUID.
    @Override
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    @Override
    public void sendMessage(String message) {
        server.print(name, "message", message);
    }

    @Override
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        // The fade-in, stay and fade-out tick counts are ignored in this stub, while Spigot shows
        // the title for those durations.
        server.print(name, "title", title + " / " + subtitle);
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // The location argument is ignored and the sound is only printed, while Spigot plays it
        // for this player at that location.
        server.print(name, "sound", sound + " " + volume + " " + pitch);
    }

    @Override
    public Spigot spigot() {
        return new Spigot() {
            @Override
            public void sendMessage(BaseComponent component) {
                sendMessage(ChatMessageType.CHAT, component);
            }

            @Override
            public void sendMessage(ChatMessageType position, BaseComponent... components) {
                String kind = position == ChatMessageType.ACTION_BAR ? "actionbar" : "message";
                server.print(name, kind, new TextComponent(components).toPlainText());
            }
        };
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public boolean teleport(Location to) {
        if (server.call(new PlayerTeleportEvent(this, getLocation(), to)).isCancelled()) {
            return false;
        }
        location = to.clone();
        server.print(name, "teleport", to.getX() + " " + to.getY() + " " + to.getZ());
        return true;
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public Collection<PotionEffect> getActivePotionEffects() {
        return new ArrayList<>(effects.values());
    }

    @Override
    public void removePotionEffect(PotionEffectType type) {
        effects.remove(type);
    }

    // The stand-in keeps no food level and no flying state: no line shows them.
    @Override
    public void setFoodLevel(int value) {
    }

    @Override
    public void setFlying(boolean value) {
    }

    @Override
    public boolean getAllowFlight() {
        return allowFlight;
    }

    @Override
    public void setAllowFlight(boolean flight) {
        allowFlight = flight;
    }
}
