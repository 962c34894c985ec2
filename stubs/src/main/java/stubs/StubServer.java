// Stand-in for a Minecraft server: loads plugin jars and plays their events from console lines.
package stubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.hanging.HangingPlaceEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerExpChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.world.PortalCreateEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/** Time moves only on "wait", 20 ticks a second; tasks run on the thread that reads the lines. */
public class StubServer implements Server, PluginManager, BukkitScheduler {
    final PrintStream out;
    final StubWorld world = new StubWorld();
    private final File folder;
    private final Map<String, StubPlayer> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private long tick;
    private int taskCount;
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        @Override
        public void sendMessage(String message) {
            out.println("[CONSOLE] " + ChatColor.stripColor(message));
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };

    private record Handler(EventPriority priority, Listener listener, Method method) { }

    private record Task(int id, Runnable task, long next, long period) { }

    public StubServer(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer(new File("."), System.out);
        for (String jar : args) {
            server.load(new URLClassLoader(new URL[] {new File(jar).toURI().toURL()}, StubServer.class.getClassLoader()));
        }
        server.run(new BufferedReader(new InputStreamReader(System.in)));
        System.exit(0);
    }

    /** Builds the plugin that the loader's plugin.yml names, registers its commands and enables it. */
    public void load(ClassLoader loader) throws ReflectiveOperationException {
        PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = Class.forName(description.getMain(), true, loader).asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
        // Registers only each command's own name; plugin.yml aliases, which Bukkit also registers,
        // are ignored.
        for (String name : description.getCommands().keySet()) {
            commands.put(name, new PluginCommand(name, plugin) { });
        }
        plugins.add(plugin);
        plugin.onEnable();
    }

    /** Plays console lines until "stop" or the end of input, then disables every plugin. */
    public void run(BufferedReader in) throws IOException {
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                play(line.trim().split(" +"));
            } catch (Exception e) {
                out.println(e);
            }
        }
        // Each plugin is still in the list during its onDisable, so isPluginEnabled answers true
        // there, whereas Bukkit's JavaPlugin clears its flag before calling onDisable.
        for (JavaPlugin plugin : plugins) {
            plugin.onDisable();
        }
        plugins.clear();
    }

    private void play(String[] words) throws ReflectiveOperationException {
        if (words[0].startsWith("/")) {
            command(console, words, 0);
            return;
        }
        switch (words[0]) {
            // Joining and quitting fire no PlayerJoinEvent or PlayerQuitEvent, unlike a real
            // server.
            case "join" -> players.put(words[1], new StubPlayer(this, words[1]));
            case "quit" -> players.remove(words[1]);
            case "wait" -> {
                for (long ticks = Long.parseLong(words[1]) * 20; ticks > 0; ticks--) {
                    tick();
                }
            }
            case "give" -> players.get(words[1]).give(new ItemStack(Material.valueOf(words[2])));
            case "look" -> out.println(players.get(words[1]).look() + " " + world);
            default -> act(players.get(words[0]), words);
        }
    }

    private void act(StubPlayer player, String[] words) throws ReflectiveOperationException {
        if (words[1].startsWith("/")) {
            command(player, words, 1);
            return;
        }
        switch (words[1]) {
            case "move" -> {
                Location at = player.getLocation();
                PlayerMoveEvent event = new PlayerMoveEvent(player, at, new Location(world, Double.parseDouble(words[2]),
                        Double.parseDouble(words[3]), Double.parseDouble(words[4]), at.getYaw(), at.getPitch()));
                if (!fire(event)) {
                    player.teleport(event.getTo());
                }
            }
            case "swim" -> player.swimming = !player.swimming;
            case "hit" -> fire(new EntityDamageByEntityEvent(player, players.get(words[2])));
            case "die" -> fire(new PlayerDeathEvent(player));
            case "rightclick", "leftclick" -> fire(new PlayerInteractEvent(player,
                    words[1].equals("rightclick") ? Action.RIGHT_CLICK_AIR : Action.LEFT_CLICK_AIR, player.slots[Integer.parseInt(words[2])]));
            case "drop", "place" -> {
                int slot = Integer.parseInt(words[2]);
                ItemStack item = player.slots[slot];
                if (item == null) {
                    return;
                }
                Event event = words[1].equals("drop") ? new PlayerDropItemEvent(player, () -> item)
                        : item.getType() == Material.ITEM_FRAME ? new HangingPlaceEvent(player)
                        : new BlockPlaceEvent(world.block(player.getLocation(), item.getType()), player);
                if (!fire(event)) {
                    player.slots[slot] = null;
                }
            }
            case "portal" -> fire(new PortalCreateEvent(player.getWorld()));
            case "xp" -> {
                PlayerExpChangeEvent event = new PlayerExpChangeEvent(player, Integer.parseInt(words[2]));
                fire(event);
                player.sendMessage("xp " + event.getAmount());
            }
            default -> throw new IllegalArgumentException("Unknown line: " + String.join(" ", words));
        }
    }

    private void command(CommandSender sender, String[] words, int from) {
        String label = words[from].substring(1);
        PluginCommand command = commands.get(label);
        if (command == null) {
            out.println("Unknown command");
        } else {
            command.execute(sender, label, Arrays.copyOfRange(words, from + 1, words.length));
        }
    }

    /** Hands the event to each handler that takes it, in priority order; tells whether it ended cancelled. */
    private boolean fire(Event event) throws ReflectiveOperationException {
        // Every matching handler runs even after the event is cancelled, since ignoreCancelled on
        // EventHandler is not read here as it is in Bukkit.
        for (Handler handler : handlers) {
            if (handler.method.getParameterTypes()[0].isInstance(event)) {
                handler.method.invoke(handler.listener, event);
            }
        }
        boolean cancelled = event instanceof Cancellable cancellable && cancellable.isCancelled();
        if (cancelled) {
            out.println("cancelled");
        }
        return cancelled;
    }

    private void tick() {
        List<Task> due;
        synchronized (this) {
            tick++;
            due = tasks.stream().filter(task -> task.next <= tick).toList();
            tasks.removeAll(due);
            due.stream().filter(task -> task.period > 0).forEach(task -> tasks.add(new Task(task.id, task.task, tick + task.period, task.period)));
        }
        due.forEach(task -> task.task.run());
        players.values().forEach(StubPlayer::tick);
    }

    private synchronized int schedule(Runnable task, long delay, long period) {
        tasks.add(new Task(++taskCount, task, tick + Math.max(delay, 1), period));
        return taskCount;
    }

    @Override
    public synchronized void cancelTask(int taskId) {
        tasks.removeIf(task -> task.id == taskId);
    }

    @Override
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        return schedule(task, delay, 0);
    }

    @Override
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(task, delay, period);
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        schedule(task, 0, 0);
        return new BukkitTask() { };
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are found, so a private or protected handler that Bukkit would
        // register through getDeclaredMethods is skipped.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null) {
                handlers.add(new Handler(annotation.priority(), listener, method));
            }
        }
        handlers.sort(Comparator.comparing(Handler::priority));
    }

    @Override
    public boolean isPluginEnabled(Plugin plugin) {
        return plugins.contains(plugin);
    }

    @Override
    public String getName() {
        return "StubServer";
    }

    @Override
    public String getVersion() {
        return "1.17";
    }

    @Override
    public boolean getOnlineMode() {
        return false;
    }

    @Override
    public Collection<StubPlayer> getOnlinePlayers() {
        return players.values();
    }

    @Override
    public Player getPlayer(UUID id) {
        return players.values().stream().filter(player -> player.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    @Override
    public Player getPlayerExact(String name) {
        // Case-sensitive map lookup, whereas Bukkit's getPlayerExact ignores case.
        return players.get(name);
    }

    /**
     * Prints one line to the console stream instead of sending the message to each player.
     */
    @Override
    public int broadcastMessage(String message) {
        out.println("[all] " + ChatColor.stripColor(message));
        return players.size();
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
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
    public File getWorldContainer() {
        return folder;
    }
}
