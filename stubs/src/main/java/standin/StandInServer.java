// Stand-in for a Minecraft server, which is not rebuilt here: just enough to run NekoParkour (README.md).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import me.clip.placeholderapi.PlaceholderAPI;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.EntityPotionEffectEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * Loads each plugin.yml on the class path, enables the plugins in depend order with their data folders
 * in plugins/, and runs 20 ticks a second: the scheduled tasks, and one line from standard input
 * between ticks (README.md lists the lines). "stop" or the end of the input ends it.
 */
public final class StandInServer implements Server, PluginManager, BukkitScheduler, ItemFactory {

    private final PrintStream out;
    private final StandInWorld world = new StandInWorld();
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private long tick;

    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            print(getName(), "message", message);
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }

        @Override
        public Spigot spigot() {
            return new Spigot() {
                @Override
                public void sendMessage(BaseComponent component) {
                    print(getName(), "message", component.toPlainText());
                }
            };
        }
    };

    public StandInServer(PrintStream out) throws IOException, ReflectiveOperationException {
        this.out = out;
        Bukkit.setServer(this);
        Enumeration<URL> files = getClass().getClassLoader().getResources("plugin.yml");
        while (files.hasMoreElements()) {
            try (InputStream in = files.nextElement().openStream()) {
                PluginDescriptionFile description = new PluginDescriptionFile(in);
                JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor()
                        .newInstance();
                plugin.init(this, description, new File("plugins", description.getName()));
                plugins.add(plugin);
            }
        }
        // Each pass enables the plugins whose dependencies are enabled; one missing a dependency stays off.
        for (boolean more = true; more;) {
            more = false;
            for (JavaPlugin plugin : plugins) {
                PluginDescriptionFile description = plugin.getDescription();
                if (plugin.isEnabled() || !description.getDepend().stream()
                        .allMatch(name -> getPlugin(name) != null && getPlugin(name).isEnabled())) {
                    continue;
                }
                description.getCommands().keySet().forEach(name -> commands.put(name, new PluginCommand()));
                plugin.setEnabled(true);
                print("server", "enabled", description.getName() + " " + description.getVersion());
                more = true;
            }
        }
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(System.out);
        server.run(new BufferedReader(new InputStreamReader(System.in)));
        server.shutdown();
    }

    /**
     * Runs until "stop" or the end of the input; a line "wait <ticks>" holds the next ones back.
     */
    public void run(BufferedReader in) throws InterruptedException {
        BlockingQueue<Optional<String>> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try {
                for (String line; (line = in.readLine()) != null;) {
                    lines.add(Optional.of(line));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            lines.add(Optional.empty());
        });
        reader.setDaemon(true);
        reader.start();
        long wait = 0;
        for (long next = System.nanoTime();; next += 50_000_000L) {
            Optional<String> line = wait > 0 ? null : lines.poll();
            if (line != null && (line.isEmpty() || line.get().strip().equals("stop"))) {
                return;
            }
            wait = line != null ? line(line.get()) : Math.max(0, wait - 1);
            tick++;
            for (Task task : new ArrayList<>(tasks)) {
                if (task.next <= tick) {
                    if (task.period > 0) {
                        task.next += task.period;
                    } else {
                        tasks.remove(task);
                    }
                    guard(task.runnable);
                }
            }
            Thread.sleep(Math.max(0, (next + 50_000_000L - System.nanoTime()) / 1_000_000L));
        }
    }

    public void shutdown() {
        List<JavaPlugin> reversed = new ArrayList<>(plugins);
        Collections.reverse(reversed);
        reversed.forEach(plugin -> plugin.setEnabled(false));
    }

    private long line(String line) {
        String[] a = line.split(" ");
        try {
            if (a[0].equals("wait")) {
                return Long.parseLong(a[1]);
            }
            if (a[0].equals("join")) {
                StandInPlayer player = new StandInPlayer(this, a[1], a.length > 2 && a[2].equals("op"),
                        new Location(world, 0.5, 64, 0.5));
                players.put(a[1], player);
                call(new PlayerJoinEvent(player));
            } else if (players.containsKey(a[0]) && a.length > 1) {
                player(players.get(a[0]), line.substring(a[0].length() + 1));
            } else if (!line.isBlank()) {
                command(console, line);
            }
        } catch (RuntimeException e) {
            print("server", "error", "in \"" + line + "\": " + e);
        }
        return 0;
    }

    private void command(CommandSender sender, String text) {
        String[] a = text.split(" ", -1);
        PluginCommand command = commands.get(a[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command: " + a[0]);
        } else {
            command.execute(sender, a[0], Arrays.copyOfRange(a, 1, a.length));
        }
    }

    private void player(StandInPlayer player, String text) {
        if (text.startsWith("/")) {
            command(player, text.substring(1));
            return;
        }
        String[] a = text.split(" ");
        Event event = null;
        switch (a[0]) {
            case "tab" -> {
                String[] c = text.substring(5).split(" ", -1);
                List<String> list = commands.get(c[0].toLowerCase()).tabComplete(player, c[0],
                        Arrays.copyOfRange(c, 1, c.length));
                print(player.getName(), "tab", String.join(", ", list));
            }
            case "place" -> {
                Block block = location(a).getBlock();
                Material old = block.getType();
                world.setType(block, Material.valueOf(a[4]));
                event = call(new BlockPlaceEvent(block, player));
                if (event.isCancelled()) {
                    world.setType(block, old);
                }
            }
            case "break" -> {
                Block block = location(a).getBlock();
                event = call(new BlockBreakEvent(block, player));
                if (!event.isCancelled()) {
                    world.setType(block, Material.AIR);
                }
            }
            case "move" -> {
                Location from = player.location;
                event = call(new PlayerMoveEvent(player, from.clone(), location(a)));
                if (!event.isCancelled() && player.location == from) {
                    player.location = location(a);
                }
            }
            case "tp" -> {
                if (!player.teleport(location(a))) {
                    print(player.getName(), "cancelled", a[0]);
                }
            }
            case "give" -> player.getInventory().setItem(Integer.parseInt(a[1]), new ItemStack(Material.valueOf(a[2])));
            case "inv" -> {
                for (int slot = 0; slot < player.getInventory().getSize(); slot++) {
                    ItemStack item = player.getInventory().getItem(slot);
                    if (item != null) {
                        String name = item.getItemMeta().getDisplayName();
                        print(player.getName(), "inv", slot + " " + item.getType() + (name == null ? "" : " " + name));
                    }
                }
            }
            case "use" -> {
                player.getInventory().setHeldItemSlot(Integer.parseInt(a[1]));
                ItemStack item = player.getInventory().getItem(Integer.parseInt(a[1]));
                event = call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, item, null));
            }
            case "hit" -> event = call(new EntityDamageByEntityEvent(player, players.get(a[1])));
            case "damage" -> event = call(new EntityDamageEvent(player));
            case "fly" -> event = call(new PlayerToggleFlightEvent(player));
            case "drop" -> event = call(new PlayerDropItemEvent(player));
            case "pickup" -> event = call(new EntityPickupItemEvent(player));
            case "click" -> event = call(new InventoryClickEvent(player));
            case "hunger" -> event = call(new FoodLevelChangeEvent(player));
            case "effect" -> {
                PotionEffectType type = PotionEffectType.getByName(a[1]);
                event = call(new EntityPotionEffectEvent(player));
                if (!event.isCancelled()) {
                    player.effects.put(type, new PotionEffect(type, 600, 0));
                }
            }
            case "quit" -> {
                call(new PlayerQuitEvent(player));
                players.remove(player.getName());
            }
            case "papi" -> print(player.getName(), "papi", PlaceholderAPI.setPlaceholders(player, text.substring(5)));
            default -> print("server", "error", "unknown line: " + a[0]);
        }
        if (event != null && event.isCancelled()) {
            print(player.getName(), "cancelled", a[0]);
        }
    }

    private Location location(String[] a) {
        return new Location(world, Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
    }

    void print(String who, String kind, String text) {
        out.println("[" + who + "] " + kind + ": " + ChatColor.stripColor(text));
    }

    private static void guard(Runnable runnable) {
        try {
            runnable.run();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls each handler whose parameter type the event is an instance of. As on a real server, a teleport
     * has handlers of its own and doesn't reach the move handlers.
     */
    <T extends Event> T call(T event) {
        for (Handler handler : handlers) {
            Class<?> type = handler.method.getParameterTypes()[0];
            if (!type.isInstance(event) || event instanceof PlayerTeleportEvent && type == PlayerMoveEvent.class) {
                continue;
            }
            try {
                handler.method.invoke(handler.listener, event);
            } catch (InvocationTargetException e) {
                e.getCause().printStackTrace();
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return event;
    }

    private record Handler(Listener listener, Method method) {
    }

    private static final class Task implements BukkitTask {

        private final Runnable runnable;
        private final long period;
        private long next;

        private Task(Runnable runnable, long next, long period) {
            this.runnable = runnable;
            this.next = next;
            this.period = period;
        }
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Handlers run in registration order and see cancelled events too, because EventHandler
        // priority and ignoreCancelled are never read. Bukkit orders handlers by priority and
        // skips cancelled events for ignoreCancelled handlers.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new Handler(listener, method));
            }
        }
    }

    @Override
    public Plugin getPlugin(String name) {
        for (JavaPlugin plugin : plugins) {
            if (plugin.getDescription().getName().equals(name)) {
                return plugin;
            }
        }
        return null;
    }

    @Override
    public Plugin[] getPlugins() {
        return plugins.toArray(new Plugin[0]);
    }

    // A delay of 0 runs at the next tick, as on a real server.
    @Override
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        // A period of 0 makes the task run only once here, whereas CraftBukkit repeats such a task
        // every tick.
        tasks.add(new Task(task, tick + Math.max(1, delay), period));
        // The id returned is the list size, so ids repeat once one-shot tasks have been removed;
        // Bukkit gives each task its own id.
        return tasks.size();
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        Task scheduled = new Task(task, tick + Math.max(1, delay), 0);
        tasks.add(scheduled);
        return scheduled;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public ItemFactory getItemFactory() {
        return this;
    }

    @Override
    public ItemMeta getItemMeta(Material material) {
        // Meta is returned even for AIR, where Bukkit's ItemFactory returns null.
        return new StandInItemMeta();
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        // The name must match exactly, whereas Bukkit's command lookup ignores case.
        return commands.get(name);
    }

    @Override
    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size) {
        // Any size is accepted here, while Bukkit rejects a size that is not a multiple of 9.
        return new StandInInventory(size);
    }

    @Override
    public int broadcastMessage(String message) {
        players.keySet().forEach(name -> print(name, "broadcast", message));
        print(console.getName(), "broadcast", message);
        return players.size();
    }
}
