/*
 * Runs a hide-and-seek round on a Bukkit server: one chosen escapee tries to avoid every other
 * online player, each of whom counts as a hunter. Commands pick the escapee, set the world border,
 * and start or stop a round. startGame and setConfiguredSettings load config values into plain
 * fields, and a once-per-second scheduler task reads the same fields to count down the grace
 * period, the round and the next location reveal. The inner listener reads and writes that shared
 * state to end the round, freeze players, block drops and placements, and drive the view-location
 * and offline-mode items.
 */
package com.alvovex.thehunt;

import org.bstats.bukkit.Metrics;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.WorldBorder;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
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
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public final class Main extends JavaPlugin {
    /**
     * Defaults added in onEnable go into this same object, so every later getInt or getBoolean
     * call sees either the file's value or the default.
     */
    FileConfiguration config = getConfig();



    /**
     * True from the end of startGame until endGame; almost every listener method and the timer
     * task do nothing while it is false.
     */
    Boolean gameInProgress = false;
    /**
     * Null means no escapee is chosen, and /hunt start refuses to begin. Every online player whose
     * UUID differs from this one is treated as a hunter.
     */
    UUID currentEscapeeUUID = null;
    /**
     * Last revealed position of the escapee. It stays null until the grace period ends with the
     * escapee online, or until the first reveal, and viewLocation does nothing while it is null.
     */
    Location currentEscapeeLocation = null;
    /**
     * Seconds left in the round, loaded from gameDurationInSeconds. It counts down only after the
     * grace period is over.
     */
    int timeRemaining = 0;
    /**
     * Seconds until the next reveal. When it reaches zero, the timer's reveal branch runs and
     * reloads it from the config.
     */
    int timeUntilNextLocation = 0;
    /**
     * While true, hunters are blinded by the timer and frozen by onPlayerMove, and
     * onItemRightClick ignores clicks.
     */
    boolean inGracePeriod = false;
    int gracePeriodTimeRemaining = 0;
    /**
     * Active suppresses reveals; used limits offline mode to one activation per round. resetGame
     * clears both.
     */
    boolean offlineModeActive = false;
    boolean offlineModeUsed = false;
    /**
     * Scheduler id of the delayed task that ends offline mode, kept so that resetGame can cancel
     * it.
     */
    int offlineModeTask = 0;
    /**
     * Kept in a field rather than created inline, so that endGame can read this same listener's
     * viewing state.
     */
    events eventListener = new events();

    @Override
    public void onEnable() {
        // Initialize command executors, event listeners and schedulers
        Bukkit.getPluginCommand("escapee").setExecutor(new escapeeCommand());
        // The executors are inner classes, so they share this plugin's fields directly.
        Bukkit.getPluginCommand("hunt").setExecutor(new huntCommand());
        Bukkit.getPluginManager().registerEvents(eventListener, this);

        // Set config defaults
        config.addDefault("timeSetDayAtStart", true);
        config.addDefault("clearInventoriesAtStart", true);
        config.addDefault("gracePeriod", true);
        config.addDefault("borderRequiredToStart", true);
        config.addDefault("gracePeriodDurationInSeconds", 180);
        config.addDefault("gameDurationInSeconds", 1800);
        config.addDefault("timeBetweenLocationRevealsInSeconds", 180);
        // This one is in ticks, not seconds: at 20 ticks per second, the default 3600 lasts 180
        // seconds, the 3 minutes the offline-mode help text promises.
        config.addDefault("offlineModeDurationInTicks", 3600);
        config.addDefault("hunterSpeedEffectLevel", 1);
        // With copyDefaults on, saveConfig writes any missing keys into the file and keeps values
        // that are already there.
        config.options().copyDefaults(true);
        saveConfig();


        // Enable bStats
        int pluginId = 12244;
        new Metrics(this, pluginId);

        System.out.println(ChatColor.GREEN + "[The Hunt] Plugin Loaded!");

        // Game timer, runs once per second (every 20 ticks)
        Bukkit.getScheduler().scheduleSyncRepeatingTask(this, () -> {
            // Each run of this 20-tick task is one second of game time. The grace branch below is
            // taken while inGracePeriod is set, and round seconds only start counting once it
            // clears.
            if (gameInProgress && !inGracePeriod) {
                // Counting only happens while both counters are positive, so a reveal uses up a
                // second of its own in which timeRemaining does not fall. With 1800 and 180, both
                // hit zero together after the tenth interval: the next run reveals and reloads the
                // interval, and the run after that ends the game.
                if (timeRemaining > 0 && timeUntilNextLocation > 0) {
                    timeRemaining--;
                    timeUntilNextLocation--;

                    // Apply speed to the hunters
                    for (Player player : Bukkit.getOnlinePlayers()) {
                        // The 50-tick effect is renewed every 20 ticks, so it never lapses between
                        // runs. The config value is passed as the zero-based amplifier, so the
                        // default 1 gives Speed II.
                        if (!player.getUniqueId().equals(currentEscapeeUUID)) {
                            player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 50, config.getInt("hunterSpeedEffectLevel"), false, false));
                            // Dolphin's grace is only renewed while swimming and wears off within
                            // 50 ticks after the player leaves the water.
                            if (player.isSwimming()) {
                                player.addPotionEffect(new PotionEffect(PotionEffectType.DOLPHINS_GRACE, 50, config.getInt("hunterSpeedEffectLevel"), false, false));
                            }
                        }
                    }
                } else if (timeUntilNextLocation <= 0) {
                    // Reveal location
                    timeUntilNextLocation = config.getInt("timeBetweenLocationRevealsInSeconds");
                    // During offline mode, or while the escapee is offline, the reveal is skipped,
                    // not delayed. The countdown above has already restarted, so the next chance
                    // comes a full interval later.
                    if (!offlineModeActive && Bukkit.getPlayer(currentEscapeeUUID) != null) {
                        // Stores a snapshot of where the escapee stands now; it does not follow
                        // them afterwards.
                        currentEscapeeLocation = Bukkit.getPlayer(currentEscapeeUUID).getLocation();
                        Bukkit.broadcastMessage(ChatColor.GREEN + ChatColor.BOLD.toString() + "LOCATION\n" + ChatColor.RESET + ChatColor.GRAY + "The hunters have received a new location!");
                        for (Player player : Bukkit.getOnlinePlayers()) {
                            // Every player hears the chime and has their level raised, including
                            // the escapee.
                            player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_CHIME, 1, 1);
                            // Provide visual asset on XP bar
                            player.setLevel(player.getLevel() + 1);

                            // The escapee's own compass is not retargeted.
                            if (!player.getUniqueId().equals(currentEscapeeUUID)) {
                                player.setCompassTarget(currentEscapeeLocation);
                            }
                        }
                    }
                } else {
                    // Game ran out of time and ended with the escapee winning
                    endGame();
                    // endGame has already cleared gameInProgress, so the next run of this task
                    // does nothing.
                    Bukkit.broadcastMessage(ChatColor.GOLD + ChatColor.BOLD.toString() + "WINNER\n" + ChatColor.RESET + ChatColor.GRAY + "The escapee has won! Congratulations!");
                    for (Player player : Bukkit.getOnlinePlayers()) {
                        player.playSound(player.getLocation(), Sound.ENTITY_ENDER_DRAGON_GROWL, 10, 1);
                    }
                }
            } else if (gameInProgress) {
                // Example: with the default 180, hunters are blinded for 180 runs while the
                // counter falls to zero, and the run after that releases them.
                if (gracePeriodTimeRemaining > 0) {
                    // Countdown
                    gracePeriodTimeRemaining--;

                    // Blind the hunters
                    for (Player player : Bukkit.getOnlinePlayers()) {
                        if (!player.getUniqueId().equals(currentEscapeeUUID)) {
                            // Give blindness for 50 ticks, particles hidden
                            player.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 50, 255, false, false));
                        }
                    }
                } else {
                    // Grace period is now over
                    inGracePeriod = false;
                    // Clearing the flag first lets onPlayerMove stop freezing hunters and lets
                    // onItemRightClick accept the game items.
                    Bukkit.broadcastMessage(ChatColor.GOLD + ChatColor.BOLD.toString() + "[The Hunt] The hunters have been released!");

                    // Get and store the location of the escapee. While they are offline it stays
                    // null, and the compasses wait for the first reveal.
                    if (Bukkit.getPlayer(currentEscapeeUUID) != null) {
                        currentEscapeeLocation = Bukkit.getPlayer(currentEscapeeUUID).getLocation();
                    }


                    for (Player player : Bukkit.getOnlinePlayers()) {
                        // Play an announcement sound for all players
                        player.playSound(player.getLocation(), Sound.ENTITY_ENDER_DRAGON_GROWL, 10, 1);

                        // When the escapee was offline at release, compasses are left as they were
                        // until the first reveal.
                        if (!player.getUniqueId().equals(currentEscapeeUUID) && currentEscapeeLocation != null) {
                            player.setCompassTarget(currentEscapeeLocation);
                        }
                    }
                }
            }
        }, 0L, 20L);
    }

    @Override
    public void onDisable() {
        System.out.println(ChatColor.RED + "[The Hunt] Disabling the plugin!");
    }

    // Creates, sets names of and returns a usable ItemStack
    List<String> loreList = new ArrayList<String>();
    /**
     * Builds an item with a display name and a single lore line. The listener recognises game
     * items only by display name, so the names passed in giveItems must match the strings compared
     * in onDropItem and onItemRightClick exactly, colour codes included.
     */
    public ItemStack createItem(Material material, String name, String lore) {
        loreList.clear(); // Empty instead of create new allocation every method call

        loreList.add(lore);
        ItemStack item = new ItemStack(material);

        ItemMeta meta = item.getItemMeta();

        meta.setDisplayName(name);
        meta.setLore(loreList);

        item.setItemMeta(meta);

        return item;
    }

    /**
     * Overwrites whatever is in those hotbar slots. Slot 8 is the rightmost hotbar slot: hunters
     * get the view item there and the compass in slot 7, and the escapee gets only the
     * offline-mode pane in slot 8.
     */
    public void giveItems(Player player) {
        Inventory playerInventory = player.getInventory();
        // Give hotbar items for hunters
        if (!player.getUniqueId().equals(currentEscapeeUUID)) {
            ItemStack view_location = createItem(Material.ITEM_FRAME, ChatColor.GREEN + "View Last Location", ChatColor.GRAY+"Right click to view the last location");
            ItemStack last_location_compass = createItem(Material.COMPASS, ChatColor.GREEN+"Last Location Direction", ChatColor.GRAY+"This compass will update when a new location gets revealed");

            // Set the items on the hotbar
            playerInventory.setItem(8, view_location);
            playerInventory.setItem(7, last_location_compass);
        } else {
            ItemStack offline_mode = createItem(Material.RED_STAINED_GLASS_PANE, ChatColor.RED+"OFFLINE MODE", ChatColor.GRAY+"Right click to activate offline mode");

            // Set the items on the hotbar
            playerInventory.setItem(8, offline_mode);
        }
    }

    // For the grace period
    public void activateGracePeriod() {
        // Only arms the state; the one-second timer task does the counting and the blinding.
        inGracePeriod = true;
        gracePeriodTimeRemaining = config.getInt("gracePeriodDurationInSeconds");
    }

    /**
     * Runs before gameInProgress is set, so the grace flag is already on when the timer first sees
     * a running game. Only the executor's world has its time changed.
     */
    public void setConfiguredSettings(Player executor) {
        // Run the settings that use config values

        if (config.getBoolean("gracePeriod")) {
            activateGracePeriod();
        }

        if (config.getBoolean("timeSetDayAtStart")) {
            executor.getWorld().setTime(1000); // 1000 is day time
        }

        // Clearing happens here, before startGame hands out items, so the new items are not wiped.
        if (config.getBoolean("clearInventoriesAtStart")) {
            for (Player player : Bukkit.getOnlinePlayers()) {
                player.getInventory().clear();
            }
        }

        // Set global settings
        timeRemaining = config.getInt("gameDurationInSeconds");
        timeUntilNextLocation = config.getInt("timeBetweenLocationRevealsInSeconds");

        // Cleared again here, so no leftover state from an earlier round affects the first reveal
        // or viewLocation.
        offlineModeActive = false;
        currentEscapeeLocation = null;
    }

    public void startGame(Player executor){
        // Settings must run first: they clear inventories before giveItems fills slots, and they
        // arm the grace period before the round is marked as running.
        setConfiguredSettings(executor);

        // Give all online players items for the first time
        for (Player player : Bukkit.getOnlinePlayers()) {
            giveItems(player);
            // Starts the reveal counter on the XP bar at zero.
            player.setLevel(0);
            player.setExp(0);
        }


        // Set last, so that listener checks on gameInProgress only apply once the items and
        // counters are in place.
        gameInProgress = true;
    }

    /**
     * Clears the per-round fields but leaves currentEscapeeUUID alone, so the same escapee carries
     * over to the next /hunt start. gameInProgress is cleared by endGame, not here.
     */
    public void resetGame() {
        // Resets globals
        inGracePeriod = false;
        gracePeriodTimeRemaining = 0;

        offlineModeActive = false;
        // Lets the escapee activate offline mode again next round.
        offlineModeUsed = false;
        // Its end must not reach into the next round.
        Bukkit.getScheduler().cancelTask(offlineModeTask);

        currentEscapeeLocation = null;

        timeRemaining = 0;
        timeUntilNextLocation = 0;

    }

    /**
     * Order matters. gameInProgress goes false first, so the timer and listeners stop acting. Then
     * the viewer is restored, and resetGame comes last. The restore path in viewLocation does not
     * check gameInProgress, so it still runs after the flag is off.
     */
    public void endGame() {
        // Disable every game globals
        gameInProgress = false;

        // A hunter still viewing the last location is sent back visible, as a second use would,
        // even right after the view began.
        Player viewer = eventListener.playerThatIsViewingTheLocation;
        if (viewer != null) {
            // viewLocation refuses any player in the debounce list, and a viewer is added to it
            // for 40 ticks when their view starts; removing them here lets the restore go through.
            eventListener.playersInDebounceQueue.remove(viewer.getUniqueId());
            eventListener.viewLocation(viewer);
        }

        resetGame();
    }

    // Listen for different commands
    public class escapeeCommand implements CommandExecutor {
        // Set the escapee or clear them
        public String escapeeUsage = "/escapee set PLAYER\n/escapee clear";


        /**
         * Only players can run this. It is refused during a round so the escapee cannot change
         * mid-hunt. A missing name after "set" raises ArrayIndexOutOfBoundsException, which is
         * caught and answered with usage. Any other first word gets no reply. It always returns
         * true, so Bukkit never adds its own usage message.
         */
        @Override
        public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
            if (sender instanceof Player) {
                Player executor = (Player) sender;

                // Check if help command wrong usage so just returns available commands.
                if (args.length == 0) {
                    executor.sendMessage(escapeeUsage);
                    return true;
                }

                if(gameInProgress){
                    // Game currently in progress, thus returns
                    executor.sendMessage(ChatColor.RED +"This command is not available during a hunt!");
                    return true;
                }

                try {
                    if (args[0].equalsIgnoreCase("set")) {
                        // The lookup only finds online players, so an offline name falls through
                        // to the usage message.
                        if (Bukkit.getPlayerExact(args[1]) != null) {
                            currentEscapeeUUID = Bukkit.getPlayerExact(args[1]).getUniqueId();

                            // Notify all players who's the escapee
                            for (Player player : Bukkit.getOnlinePlayers()) {
                                player.sendMessage(ChatColor.GREEN+"[The Hunt] "+Bukkit.getPlayer(currentEscapeeUUID).getName()+" is now the escapee!");
                            }
                        } else {
                            // Usage info
                            executor.sendMessage(escapeeUsage);
                        }
                    } else if (args[0].equalsIgnoreCase("clear")) {
                        // With no escapee, /hunt start refuses to begin until a new one is set.
                        currentEscapeeUUID = null;
                        Bukkit.broadcastMessage(ChatColor.RED+"[The Hunt] No one is now the escapee!");
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    executor.sendMessage(escapeeUsage);
                    return true;
                }
                // Console sends command, send error to console
            } else if (sender instanceof ConsoleCommandSender) {
                System.out.println(ChatColor.RED + "[The Hunt] This command is not executable from the console!");
            }
            return true;
        }
    }

    public class huntCommand implements CommandExecutor {
        public String huntUsage = "/hunt start\n/hunt stop\n/hunt border SIZE\n/hunt help";

        @Override
        public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
            if (sender instanceof Player) {

                Player executor = (Player) sender;

                // Check if help command wrong usage so just returns available commands.
                if (args.length == 0) {
                    executor.sendMessage(huntUsage);
                    return true;
                }

                String argument = args[0];

                if (argument.equalsIgnoreCase("start")) {
                    if (!gameInProgress) {

                        World world = executor.getWorld();

                        // Pre-make sure everything's set up correctly
                        if (currentEscapeeUUID == null) {
                            executor.sendMessage(ChatColor.RED + "You haven't chosen who the escapee's going to be! Usage: \"/escapee set PLAYER\"");
                            return true;
                        } else if (config.getBoolean("borderRequiredToStart") && world.getWorldBorder().getSize() > 10000) {
                            executor.sendMessage(ChatColor.RED + "You haven't set a border within the maximum size of 10000! Usage: \"/hunt border SIZE\"");
                            return true;
                        }

                        Bukkit.broadcastMessage(ChatColor.GREEN+"[The Hunt] The game is starting!");

                        startGame(executor);
                    }
                } else if (argument.equalsIgnoreCase("stop")) {
                    if(gameInProgress){
                        Bukkit.broadcastMessage(ChatColor.RED+"[The Hunt] The game was forcefully ended by "+executor.getName()+"!");
                        endGame();
                    }
                } else if (argument.equalsIgnoreCase("border")) {
                    // The size is the full side length centred on the executor's x and z. For
                    // example, "1000" reaches 500 blocks each way. Decimal values parse, and the
                    // broadcast echoes the argument text exactly as typed.
                    if (args.length == 2) {
                        try {
                            Location executorLocation = executor.getLocation();
                            double borderSize = Double.parseDouble(args[1]);

                            WorldBorder worldBorder = executor.getWorld().getWorldBorder();

                            worldBorder.setCenter(executorLocation.getX(), executorLocation.getZ());
                            worldBorder.setSize(borderSize);

                            Bukkit.broadcastMessage(ChatColor.GREEN+"[The Hunt] The border is now "+args[1]+"x"+args[1]+"!");
                        } catch (NumberFormatException numberFormatException) {
                            executor.sendMessage(huntUsage);
                            return true;
                        }
                    } else {
                        executor.sendMessage(huntUsage);
                        return true;
                    }
                } else if (argument.equalsIgnoreCase("help")) {
                    // Help guide
                    String helpTypesString = "/hunt help offlinemode\n/hunt help border\n/hunt help items\n/hunt help game\n/hunt help graceperiod\n";

                    // The 3 minutes and 30 minutes named in these texts match the defaults of 3600
                    // ticks and 1800 seconds, not whatever the config holds.
                    String offlineModeHelp = ChatColor.RED + ChatColor.BOLD.toString() + "OFFLINE MODE\n" + ChatColor.RESET +
                            ChatColor.GRAY + "This mode may be activated by the escapee once per round. " +
                            "It prevents location data from reaching the hunters for 3 minutes. " +
                            "This may be configured via the config file.";

                    String borderHelp = ChatColor.BLUE + ChatColor.BOLD.toString() + "BORDER\n" + ChatColor.RESET +
                            ChatColor.GRAY + "The border may be set by the command \"/hunt border SIZE\". " +
                            "This will create a worldborder centered at the executor's position, with the dimension SIZExSIZE. A minimum size of one thousand is recommended! " +
                            "You can disable the border requirement in the config file.";

                    String itemsHelp = ChatColor.GREEN + ChatColor.BOLD.toString() + "Last Location Direction\n" + ChatColor.RESET +
                            ChatColor.GRAY + " - This compass will point at the last received location.\n" +

                            ChatColor.GREEN + ChatColor.BOLD + "View Last Location\n" + ChatColor.RESET +
                            ChatColor.GRAY + " - Right clicking on this item will teleport the player above the last received location temporarily, " +
                            "so that they can see the region the escapee is in. Only one hunter can use this at once!\n" +

                            ChatColor.RED + ChatColor.BOLD + "Offline Mode\n" + ChatColor.RESET +
                            ChatColor.GRAY + " - Right clicking this item will enable Offline Mode, which will block any location data for a bit.\n" +

                            ChatColor.YELLOW + ChatColor.BOLD + "WARNING\n" + ChatColor.RESET +
                            ChatColor.GRAY + " - It is possible to lose your items in some ways. Don't attempt to do so, as it ruins the experience.";

                    String gameHelp = ChatColor.GOLD + ChatColor.BOLD.toString() + "HOW TO PLAY\n" + ChatColor.RESET +
                            ChatColor.GRAY + "This game is inspired by a popular Dutch YouTube Series called \"Jachtseizoen\" by the channel \"StukTV\". " +
                            "One person is the escapee. They'll have to try and stay out of sight from the hunters for 30 minutes. " +
                            "If the escapee gets hit ONCE by the hunters, they've lost. All while trying to survive normally too, because the escapee loses if they die naturally as well. " +
                            "The hunters receive the escapee's location data every few minutes, the delay of which may be configured via the config file.";

                    String gracePeriodHelp = ChatColor.DARK_GREEN + ChatColor.BOLD.toString() + "GRACE PERIOD\n" + ChatColor.RESET +
                            ChatColor.GRAY + "The grace period is an important addition of the game, as there's no way to know where the escapee has gone " +
                            "at the start because of it. " +
                            "The duration of the grace period may be configured via the config file!";

                    // A missing or unknown topic gets the list of topics.
                    if (args.length == 2) {
                        String helpType = args[1];
                        if (helpType.equalsIgnoreCase("offlinemode")) {
                            executor.sendMessage(offlineModeHelp);
                        } else if (helpType.equalsIgnoreCase("border")) {
                            executor.sendMessage(borderHelp);
                        } else if (helpType.equalsIgnoreCase("items")) {
                            executor.sendMessage(itemsHelp);
                        } else if (helpType.equalsIgnoreCase("game")) {
                            executor.sendMessage(gameHelp);
                        } else if (helpType.equalsIgnoreCase("graceperiod")) {
                            executor.sendMessage(gracePeriodHelp);
                        } else {
                            executor.sendMessage(helpTypesString);
                        }
                    } else {
                        executor.sendMessage(helpTypesString);
                    }
                }
                // Console sends command, send error to console
            } else if (sender instanceof ConsoleCommandSender) {
                System.out.println(ChatColor.RED + "[The Hunt] This command is not executable from the console!");
            }
            return true;
        }
    }

    // Event listener
    public class events implements Listener {

        // Below functions take care of disabling modification of worldspace and end the game when the escapee dies

        @EventHandler(priority = EventPriority.NORMAL)
        public void endGameOnEscapeeDeath(PlayerDeathEvent event) {
            Player died = event.getEntity();
            // Deaths of hunters, and any death outside a round, are ignored.
            if (died.getUniqueId().equals(currentEscapeeUUID) && gameInProgress) {
                Bukkit.broadcastMessage(ChatColor.GOLD + ChatColor.BOLD.toString() + "WINNER\n" + ChatColor.RESET + ChatColor.GRAY + "The hunters have won! Congratulations!");
                for (Player player : Bukkit.getOnlinePlayers()) {
                    player.playSound(player.getLocation(), Sound.ENTITY_ENDER_DRAGON_GROWL, 10, 1);
                }
                endGame();
            }
        }

        @EventHandler(priority = EventPriority.NORMAL)
        public void endGameOnEscapeeHit(EntityDamageByEntityEvent event) {
            if(!gameInProgress){
                return;
            }

            if (event.getDamager() instanceof Player && event.getEntity() instanceof Player) {
                Player damaged = (Player) event.getEntity();
                if (damaged.getUniqueId().equals(currentEscapeeUUID)) {
                    Bukkit.broadcastMessage(ChatColor.GOLD + ChatColor.BOLD.toString() + "WINNER\n" + ChatColor.RESET + ChatColor.GRAY + "The hunters have won! Congratulations!");

                    for (Player player : Bukkit.getOnlinePlayers()) {
                        player.playSound(player.getLocation(), Sound.ENTITY_ENDER_DRAGON_GROWL, 10, 1);
                    }
                    endGame();
                }
            }
        }

        // Freezes hunters during the grace period and the player viewing the location
        @EventHandler(priority = EventPriority.HIGHEST)
        public void onPlayerMove(PlayerMoveEvent event) {
            Player player = event.getPlayer();
            // Since && binds tighter than ||, this reads as (hunter during grace) or (the current
            // viewer). The check does not look at gameInProgress; it relies on resetGame clearing
            // inGracePeriod and endGame clearing the viewer.
            if (!player.getUniqueId().equals(currentEscapeeUUID) && inGracePeriod || player == playerThatIsViewingTheLocation) {
                event.setCancelled(true);
            }
        }

        @EventHandler(priority = EventPriority.NORMAL)

        public void onDropItem(PlayerDropItemEvent event) {
            if(!gameInProgress){
                return;
            }

            ItemStack item = event.getItemDrop().getItemStack();
            ItemMeta meta = item.getItemMeta();

            if (meta.getDisplayName().equals(ChatColor.GREEN + "View Last Location") || meta.getDisplayName().equals(ChatColor.GREEN + "Last Location Direction") || meta.getDisplayName().equals(ChatColor.RED + "OFFLINE MODE")) {
                event.setCancelled(true);
            }
        }

        @EventHandler(priority = EventPriority.NORMAL)
        public void onPortalCreated(PortalCreateEvent event) {
            if(!gameInProgress){
                return;
            }

            // Cancels every portal creation in any world while a round runs.
            event.setCancelled(true);
        }

        // Activates offline mode once per round, notifies everyone and schedules its end
        public void activateOfflineMode() {
            // This path has no gameInProgress check of its own; onItemRightClick only calls it
            // during a running round past the grace period.
            if (offlineModeUsed) {
                return;
            }

            offlineModeActive = true;
            offlineModeUsed = true;

            Bukkit.broadcastMessage(ChatColor.RED + ChatColor.BOLD.toString() +
                    "OFFLINE MODE " + ChatColor.RESET + ChatColor.GRAY +
                    "has been activated! Hunters will not receive any location data for a few minutes!");

            for (Player player : Bukkit.getOnlinePlayers()) {
                player.playSound(player.getLocation(), Sound.ENTITY_ENDER_DRAGON_GROWL, 10, 1);
            }

            // Get value from config only when used
            long offlineModeDuration = config.getLong("offlineModeDurationInTicks");

            // Schedule ending of offline mode
            offlineModeTask = Bukkit.getScheduler().scheduleSyncDelayedTask(getPlugin(Main.class), () -> {
                // resetGame cancels this task when the round ends, so it only ends this round's
                // offline mode.
                if(gameInProgress){
                    // Guarded by gameInProgress, so it never re-announces after endGame.
                    offlineModeActive = false;

                    // Notify the players again
                    Bukkit.broadcastMessage(ChatColor.GREEN + ChatColor.BOLD.toString() + "ONLINE\n" + ChatColor.RESET + ChatColor.GRAY + "The location data system is back online!");

                    for(Player player : Bukkit.getOnlinePlayers()) {
                        player.playSound(player.getLocation(), Sound.ENTITY_ENDER_DRAGON_GROWL, 10, 1);
                    }
                }
            }, offlineModeDuration);
        }

        // Listen for hunters requesting to see the location
        public Player playerThatIsViewingTheLocation = null;
        /**
         * Where the viewer stood before the teleport, used to send them back. It is null whenever
         * nobody is viewing.
         */
        public Location lastPlayerLocation = null;
        /**
         * UUIDs of players who toggled the view in the last 40 ticks (2 seconds). Each entry is
         * removed by its own delayed task.
         */
        public List<UUID> playersInDebounceQueue = new ArrayList<UUID>();
        /**
         * Toggles viewing. The first call by a free hunter hides them, records their spot, and
         * teleports them; onPlayerMove then keeps them in place. A second call by the same player
         * makes them visible and teleports them back. Both directions start a 40-tick debounce.
         */
        public void viewLocation(Player player) {
            UUID playerUUID = player.getUniqueId();

            // A debounce for teleportation
            if (playersInDebounceQueue.contains(playerUUID)) {
                player.sendMessage(ChatColor.RED + "You're trying to switch too quickly!");
                return;
            }

            // Player objects are compared by reference, which tells the current viewer apart from
            // a new requester.
            if (playerThatIsViewingTheLocation != player) {
                // Only one hunter may view the location at a time
                if (playerThatIsViewingTheLocation != null) {
                    player.sendMessage(ChatColor.RED + "Someone else is currently viewing the location!");
                } else if (gameInProgress && currentEscapeeLocation != null){
                    // Hide the player while viewing
                    player.setInvisible(true);

                    playersInDebounceQueue.add(playerUUID);
                    playerThatIsViewingTheLocation = player;
                    lastPlayerLocation = player.getLocation();


                    World world = player.getWorld();

                    // The column is looked up in the viewer's own world at the revealed x and z.
                    Location highestBlockLocation = world.getHighestBlockAt(currentEscapeeLocation).getLocation();

                    // Calculate the player's Y location
                    double yFlightLocation = highestBlockLocation.getY() + 50;

                    // Set the player's position and look at
                    Location playerFlightLocation = new Location(world, highestBlockLocation.getX(), yFlightLocation, highestBlockLocation.getZ(), 90, 90);

                    // Actually teleport the player now that we got the final location figured out
                    player.teleport(playerFlightLocation);

                    Bukkit.getScheduler().scheduleSyncDelayedTask(getPlugin(Main.class), () -> {
                        playersInDebounceQueue.remove(playerUUID);
                    }, 40);
                }
            } else {
                // Set the player invisibility to normal
                player.setInvisible(false);

                // The debounce is added on the way back as well, so re-entering the view is
                // blocked for 2 seconds.
                playersInDebounceQueue.add(playerUUID);
                playerThatIsViewingTheLocation = null;

                player.teleport(lastPlayerLocation);

                lastPlayerLocation = null;

                Bukkit.getScheduler().scheduleSyncDelayedTask(getPlugin(Main.class), () -> {
                    playersInDebounceQueue.remove(playerUUID);
                }, 40);
            }
        }

        @EventHandler(priority = EventPriority.NORMAL)
        public void onItemRightClick(PlayerInteractEvent event) {
            // Clicks before the hunters are released, or outside a round, are ignored.
            if(!gameInProgress || inGracePeriod){
                return;
            }

            ItemStack item = event.getItem(); // FYI, equipped item
            if(item == null){
                return;
            }
            ItemMeta meta = item.getItemMeta();

            String itemDisplayName = meta.getDisplayName();

            // Left clicks are ignored. The items are matched by display name only, not by who
            // holds them.
            if (event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK) {
                Player player = event.getPlayer();

                if (itemDisplayName.equals(ChatColor.GREEN + "View Last Location")) {
                    viewLocation(player);
                } else if(itemDisplayName.equals(ChatColor.RED + "OFFLINE MODE")){
                    activateOfflineMode();
                }
            }
        }

        // Other minor things aren't wanted to happen during gameplay

        String dontPlaceMessage = ChatColor.YELLOW + ChatColor.BOLD.toString() + "WARNING\n" + ChatColor.RESET + ChatColor.GRAY + "Don't place any of your items! If your item has disappeared, " +
                "try opening your inventory and clicking the empty slot it's supposed to be in!";

        /**
         * Any hanging placement during a round is cancelled, including paintings, so the
         * view-location item frame cannot be hung.
         */
        @EventHandler(priority = EventPriority.NORMAL)
        public void onItemFramePlace(HangingPlaceEvent event){
            if(!gameInProgress){
                return;
            }
            Player player = event.getPlayer();
            player.sendMessage(dontPlaceMessage);
            event.setCancelled(true);
        }

        /**
         * Any red stained glass pane placement is cancelled during a round, not only the
         * offline-mode item, because the check uses the block type.
         */
        @EventHandler(priority = EventPriority.NORMAL)
        public void onRedGlassPlaced(BlockPlaceEvent event){
            if(!gameInProgress){
                return;
            }

            Player player = event.getPlayer();
            Material item = event.getBlock().getType();
            if (item == Material.RED_STAINED_GLASS_PANE) {
                event.setCancelled(true);
                player.sendMessage(dontPlaceMessage);
            }
        }

        @EventHandler(priority = EventPriority.NORMAL)
        public void onExperienceGained(PlayerExpChangeEvent event){
            // Experience gained in a round is zeroed, so the level bar only moves when the timer
            // raises it on a reveal.
            if(gameInProgress){
                event.setAmount(0);
            }
        }
    }
}
