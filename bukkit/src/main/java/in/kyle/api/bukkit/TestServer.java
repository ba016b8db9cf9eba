/*
 * Acts as the Bukkit server in tests: building one registers it through Bukkit.setServer, and it
 * keeps players, worlds, bans and commands in in-memory collections. Lookups such as getPlayer and
 * getWorld scan those collections and return null when nothing matches. Worlds and offline players
 * are built through getInternalGenerator and then named or given an id, and getWorld() creates a
 * default world when the list is empty. The scheduler gets heartbeats only while a caller runs
 * startScheduler, and getScheduler warns on stderr until that has begun.
 */
package in.kyle.api.bukkit;

import in.kyle.api.bukkit.inventory.TestInventory;
import in.kyle.api.bukkit.plugin.TestPluginManager;
import in.kyle.api.generate.api.Generated;
import in.kyle.api.generate.processors.Global;
import in.kyle.api.generate.processors.copy.Copy;
import in.kyle.api.generate.processors.increment.Increment;
import in.kyle.api.utils.Try;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.Warning;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.command.CommandException;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.scheduler.CraftScheduler;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.permissions.Permissible;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.SimpleServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Lombok's Data adds getters for every field and setters for the non-final ones such as motd and
 * port, and callSuper brings TestPluginManager's fields into equality.
 */
@Data
@Global
@EqualsAndHashCode(callSuper = true)
public abstract class TestServer extends TestPluginManager implements Server, PluginManager, Generated {

    /**
     * A player is found by name or id only once it is in this set.
     */
    private final Set<Player> onlinePlayers = new HashSet<>();
    private final Set<OfflinePlayer> whitelistedPlayers = new HashSet<>();
    private final Set<OfflinePlayer> bannedPlayers = new HashSet<>();
    private final Set<OfflinePlayer> operators = new HashSet<>();
    /**
     * This server itself, so it is kept out of equals, hashCode and toString, which would recurse.
     */
    @EqualsAndHashCode.Exclude
    @ToString.Exclude
    private final PluginManager pluginManager = this;
    /**
     * Its tasks run on the main-thread heartbeats that startScheduler sends.
     */
    private final CraftScheduler scheduler = new CraftScheduler();
    private final ServicesManager servicesManager = new SimpleServicesManager();
    private final List<World> worlds = new ArrayList<>();
    private final SimpleCommandMap commandMap = new SimpleCommandMap(this);
    private final Set<String> iPBans = new HashSet<>();
    private GameMode defaultGameMode = GameMode.SURVIVAL;
    @Increment
    private String serverId;
    private String name = "Test Server";
    /**
     * Takes name's value when the server is built, so a later setName leaves serverName, and with
     * it the logger name, unchanged.
     */
    private String serverName = name;
    private String version = "1";
    private String bukkitVersion = "1";
    private String worldType = "void";
    private String motd = "default motd";
    private String shutdownMessage = "Server shut down";
    private String ip = "localhost";
    private int port = 25565;
    private boolean schedulerStarted;
    /**
     * The next tick startScheduler drives, kept across its runs as the scheduler keeps its last.
     */
    private int tick = 1;

    public TestServer() {
        // Bukkit.setServer throws if a server is already registered, so a second TestServer in the
        // same JVM fails here.
        Bukkit.setServer(this);
    }

    /**
     * Appends a new world and returns the first in the list, which is the new one only when the
     * list was empty.
     */
    public World createDefaultWorld() {
        worlds.add(getInternalGenerator().create(TestWorld.class));
        return getWorld();
    }

    /**
     * On an empty list one call both creates and returns the default world.
     */
    public World getWorld() {
        if (worlds.size() == 0)
            return createDefaultWorld();
        return worlds.get(0);
    }

    /**
     * Blocks the calling thread until running turns false, so another thread has to clear the
     * flag; a 50 ms sleep gives about 20 ticks a second, and schedulerStarted is never reset.
     */
    public void startScheduler(AtomicBoolean running) {
        this.schedulerStarted = true;
        // drives the scheduler every 50 ms, counting the tick up from where the last run left it
        while (running.get()) {
            scheduler.mainThreadHeartbeat(tick);
            tick++;
            Try.to(() -> Thread.sleep(50));
        }
    }

    /**
     * This and the other three abstract methods carry Copy naming CraftServer and have no body in
     * this class.
     */
    @Copy(CraftServer.class)
    public abstract int broadcast(String message, String permission);

    @Copy(CraftServer.class)
    public abstract int broadcastMessage(String message);

    @Copy(CraftServer.class)
    public abstract boolean dispatchCommand(CommandSender sender, String commandLine) throws CommandException;

    /**
     * Exact, case-sensitive name match; with several players of one name any of them may come
     * back, and null when none.
     */
    public Player getPlayer(String name) {
        return onlinePlayers.stream().filter(player -> player.getName().equals(name)).findAny().orElse(null);
    }

    /**
     * Uses the same exact lookup as getPlayer, so both return the same result for a name.
     */
    public Player getPlayerExact(String name) {
        return getPlayer(name);
    }

    /**
     * Case-sensitive substring match: "ob" matches both "Bob" and "Robert", an empty name matches
     * every online player, and no match gives an empty list.
     */
    public List<Player> matchPlayer(String name) {
        return onlinePlayers.stream().filter(player -> player.getName().contains(name)).collect(Collectors.toList());
    }

    public Player getPlayer(UUID id) {
        return onlinePlayers.stream().filter(player -> player.getUniqueId().equals(id)).findAny().orElse(null);
    }

    @Override
    public BukkitScheduler getScheduler() {
        // Only warns; the scheduler is returned either way.
        if (!schedulerStarted)
            System.err.println("Warning scheduler not started, call TestServer#startScheduler");
        return scheduler;
    }

    @Override
    public World createWorld(WorldCreator creator) {
        // The new world takes only the creator's name from it.
        TestWorld world = getInternalGenerator().create(TestWorld.class);
        world.setName(creator.name());
        worlds.add(world);
        return world;
    }

    @Override
    public boolean unloadWorld(String name, boolean save) {
        // An unknown name resolves to null, so nothing is removed and false comes back.
        return unloadWorld(getWorld(name), save);
    }

    @Override
    public boolean unloadWorld(World world, boolean save) {
        // The save flag is ignored; returns true only when the world was in the list.
        return worlds.remove(world);
    }

    @Override
    public World getWorld(String name) {
        return worlds.stream().filter(world -> world.getName().equals(name)).findAny().orElse(null);
    }

    @Override
    public World getWorld(UUID uid) {
        return worlds.stream().filter(world -> world.getUID().equals(uid)).findAny().orElse(null);
    }

    @Override
    public Logger getLogger() {
        // Logger.getLogger returns one shared logger per name, so servers with the same serverName
        // log through the same Logger.
        return Logger.getLogger(getServerName());
    }

    @Copy(CraftServer.class)
    public abstract PluginCommand getPluginCommand(String name);

    @Override
    public Map<String, String[]> getCommandAliases() {
        return Collections.emptyMap();
    }

    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        // Each call builds a new object, so two calls with one name give two distinct players, and
        // the whitelist, ban and operator sets are not consulted.
        TestOfflinePlayer offlinePlayer = getInternalGenerator().create(TestOfflinePlayer.class);
        offlinePlayer.setName(name);
        return offlinePlayer;
    }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID uuid) {
        TestOfflinePlayer offlinePlayer = getInternalGenerator().create(TestOfflinePlayer.class);
        offlinePlayer.setUniqueId(uuid);
        return offlinePlayer;
    }

    @Override
    public void banIP(String address) {
        // Set semantics: banning an address twice keeps one entry, and unbanning an absent one
        // does nothing.
        iPBans.add(address);
    }

    @Override
    public void unbanIP(String address) {
        iPBans.remove(address);
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, InventoryType type) {
        return new TestInventory(type, owner);
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, InventoryType type, String title) {
        return new TestInventory(type, owner, title);
    }

    private InventoryType getType(int size) {
        // Returns the first type whose default size matches, for example 27 gives the first
        // 27-slot type. CHEST when no type matches, as for 54.
        for (InventoryType inventoryType : InventoryType.values())
            if (inventoryType.getDefaultSize() == size)
                return inventoryType;
        return InventoryType.CHEST;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size) throws IllegalArgumentException {
        // The title follows the matched type, so size 54 falls back to CHEST and takes CHEST's
        // default title.
        return createInventory(owner, size, getType(size).getDefaultTitle());
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) throws IllegalArgumentException {
        // The caller's size is passed along with the type, so a 54-slot request keeps 54 slots
        // even though its type is CHEST.
        return new TestInventory(getType(size), owner, title, size);
    }

    @Override
    public Warning.WarningState getWarningState() {
        return Warning.WarningState.DEFAULT;
    }

    /**
     * Permission subscriptions are not tracked: these methods do nothing and getDefaultPermissions
     * returns an empty set.
     */
    @Override
    public void unsubscribeFromDefaultPerms(boolean op, Permissible permissible) {

    }

    @Override
    public void unsubscribeFromPermission(String permission, Permissible permissible) {

    }

    @Override
    public Set<Permission> getDefaultPermissions(boolean op) {
        return Collections.emptySet();
    }

    @Override
    public void subscribeToDefaultPerms(boolean op, Permissible permissible) {

    }

}
