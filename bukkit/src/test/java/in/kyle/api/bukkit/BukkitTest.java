/*
 * JUnit tests that drive the generated TestServer through players, plugins, worlds, events,
 * commands, the scheduler and inventories, and check its answers against Bukkit's API. Each test
 * gets a new Generator, but every one of them hands back the same server, which is also
 * Bukkit.getServer(), so whatever a test adds stays for the next test. The @AfterEach hook empties
 * online players, plugins and listeners; tests that ban players or IPs, or create worlds, undo
 * that themselves. The helpers join and received put a named player online and collect its
 * messages, and received must subscribe before anything is sent.
 */
package in.kyle.api.bukkit;

import in.kyle.api.bukkit.entity.TestArrow;
import in.kyle.api.bukkit.entity.TestItem;
import in.kyle.api.bukkit.entity.TestPlayer;
import in.kyle.api.bukkit.inventory.TestInventory;
import in.kyle.api.bukkit.plugin.TestPlugin;
import in.kyle.api.bukkit.plugin.TestThisPlugin;
import in.kyle.api.generate.api.Generator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.EntityType;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class BukkitTest {

    /**
     * JUnit makes a new test instance per test method, so each test builds its own Generator;
     * serverIsOneAndAnswers expects them all to give back one server.
     */
    private final Generator generator = Generator.create();
    private final TestServer server = generator.create(TestServer.class);

    /**
     * Without this, a player joined in one test would still be found by name in the next, and the
     * count of 2 in broadcastsReachOnlinePlayers would include earlier players.
     */
    @AfterEach
    void removeWhatTheTestAdded() {
        server.getOnlinePlayers().clear();
        server.clearPlugins();
        server.getListeners().clear();
    }

    /**
     * Returns the same object that was added, so tests can compare it with assertSame against the
     * server's lookups by name and UUID.
     */
    private TestPlayer join(String name) {
        TestPlayer player = generator.create(TestPlayer.class);
        player.setName(name);
        server.getOnlinePlayers().add(player);
        return player;
    }

    /**
     * The messages stream passes on only what is sent after subscribing, so call this before
     * sending. An RxJava subject calls subscribers on the sending thread, so the list is already
     * filled when sendMessage returns.
     */
    private static List<String> received(TestPlayer player) {
        List<String> messages = new ArrayList<>();
        player.getMessages().subscribe(messages::add);
        return messages;
    }

    /**
     * Checks that the server is the same one across Generators and is Bukkit's registered server,
     * and checks its fixed answers. Broadcasting and dispatching the unknown command "none" must
     * not throw. toString and hashCode run after a player has joined, so they must finish with
     * players in the server.
     */
    @Test
    void serverIsOneAndAnswers() {
        assertSame(server, Generator.create().create(TestServer.class));
        assertSame(server, Bukkit.getServer());
        assertEquals("Test Server", server.getName());
        assertEquals("default motd", server.getMotd());
        assertEquals("1", server.getVersion());
        assertEquals("localhost", server.getIp());
        assertEquals(25565, server.getPort());
        assertEquals("Test Server", server.getLogger().getName());
        assertEquals(GameMode.SURVIVAL, server.getDefaultGameMode());
        server.broadcastMessage("hi");
        server.dispatchCommand(join("x"), "none");
        assertSame(server, Bukkit.getServer());
        assertNotNull(server.toString());
        assertEquals(server.hashCode(), server.hashCode());
    }

    @Test
    void playersAreFoundOnline() {
        TestPlayer player = join("alice");
        assertSame(player, server.getPlayer("alice"));
        assertSame(player, server.getPlayer(player.getUniqueId()));
        assertSame(player, server.getPlayerExact("alice"));
        // Matching by part of a name: "lic" is expected to find "alice".
        assertEquals(Collections.singletonList(player), server.matchPlayer("lic"));
        assertSame(player, player.getPlayer());
        assertTrue(player.isOnline());
        // A generated player that was never added to the online players is expected to report
        // offline.
        assertFalse(generator.create(TestPlayer.class).isOnline());
        // A name that never joined still yields an offline player carrying that name.
        assertEquals("bob", server.getOfflinePlayer("bob").getName());
        assertEquals(player.getUniqueId(), server.getOfflinePlayer(player.getUniqueId()).getUniqueId());
        assertEquals("alice", player.serialize().get("name"));
        player.setOp(true);
        assertTrue(player.isOp());

        player.setWhitelisted(true);
        assertTrue(player.isWhitelisted());
        player.setWhitelisted(false);
        assertFalse(player.isWhitelisted());
        assertFalse(player.isBanned());
        // The ban goes in as a different object, the offline player for the same UUID, and
        // isBanned on the online player is still expected to see it.
        server.getBannedPlayers().add(server.getOfflinePlayer(player.getUniqueId()));
        assertTrue(player.isBanned());
        // The @AfterEach hook doesn't clear bans, so the test removes its own.
        server.getBannedPlayers().clear();
    }

    /**
     * sendMessage, sendRawMessage and chat are all expected on the messages stream in call order;
     * kickPlayer goes only to the separate kick stream.
     */
    @Test
    void messagesAndKicksReachTheTest() {
        TestPlayer player = join("carl");
        List<String> messages = received(player);
        List<String> kicks = new ArrayList<>();
        player.getKick().subscribe(kicks::add);
        player.sendMessage("a");
        player.sendRawMessage("b");
        player.chat("c");
        player.kickPlayer("bye");
        assertEquals(Arrays.asList("a", "b", "c"), messages);
        assertEquals(Collections.singletonList("bye"), kicks);
    }

    /**
     * Metadata is expected per entity: a second player, "eve", must not see "level". getMetadata
     * returns a list whose first value holds the 5, and removal is keyed by the owning plugin.
     */
    @Test
    void metadataIsKeptPerPlayer() {
        TestPlayer player = join("dana");
        TestPlugin plugin = generator.create(TestPlugin.class);
        player.setMetadata("level", new FixedMetadataValue(plugin, 5));
        assertTrue(player.hasMetadata("level"));
        assertFalse(join("eve").hasMetadata("level"));
        assertEquals(5, player.getMetadata("level").get(0).value());
        player.removeMetadata("level", plugin);
        assertFalse(player.hasMetadata("level"));
    }

    @Test
    void worldsAreCreatedFoundAndUnloaded() {
        // With no argument, getWorld gives the default world, named "world" by TestWorld's
        // default, and must return the same object on every call.
        World world = server.getWorld();
        assertEquals("world", world.getName());
        assertSame(world, server.getWorld());
        World nether = server.createWorld(new WorldCreator("nether"));
        assertSame(nether, server.getWorld("nether"));
        assertSame(nether, server.getWorld(nether.getUID()));
        assertTrue(server.unloadWorld("nether", false));
        assertNull(server.getWorld("nether"));
        // "nether" is already unloaded, so a second unload, this time by object, is expected to
        // return false.
        assertFalse(server.unloadWorld(nether, true));
    }

    /**
     * Two CountingPlugins are enabled side by side, so getPlugins is expected to count 2. A second
     * enable or disable of the same plugin must throw IllegalStateException and leave its counter
     * at 1. disablePlugins is expected to call onDisable on the plugin still enabled, yet
     * isPluginEnabled(other) must stay true afterwards.
     */
    @Test
    void pluginsAreEnabledAndDisabled() {
        CountingPlugin plugin = generator.create(CountingPlugin.class);
        CountingPlugin other = generator.create(CountingPlugin.class);
        server.enablePlugin(plugin);
        server.enablePlugin(other);
        assertEquals(1, plugin.enabled);
        assertThrows(IllegalStateException.class, () -> server.enablePlugin(plugin));
        assertTrue(server.isPluginEnabled(plugin.getName()));
        assertSame(plugin, server.getPlugin(plugin.getName()));
        assertEquals(2, server.getPlugins().length);
        server.disablePlugin(plugin);
        assertEquals(1, plugin.disabled);
        assertFalse(server.isPluginEnabled(plugin));
        assertThrows(IllegalStateException.class, () -> server.disablePlugin(plugin));
        server.disablePlugins();
        assertEquals(1, other.disabled);
        assertTrue(server.isPluginEnabled(other));
        server.clearPlugins();
        assertEquals(0, server.getPlugins().length);
    }

    /**
     * The config is expected to be read from a classpath resource with a top-level "greeting" and
     * a nested "database.port".
     */
    @Test
    void thisPluginLoadsConfigFromClasspath() {
        TestThisPlugin plugin = generator.create(TestThisPlugin.class);
        assertEquals("hello", plugin.getConfig().getString("greeting"));
        assertEquals(3306, plugin.getConfig().getInt("database.port"));
    }

    @Test
    void eventsReachHandlersAndCancelledSkipsIgnoringOnes() {
        List<String> calls = new ArrayList<>();
        // registerEvents scans this Handlers for @EventHandler methods. The second Handlers below
        // is only the listener argument of registerEvent: the executor lambda runs in its place,
        // so its methods add nothing.
        server.registerEvents(new Handlers(calls), generator.create(TestPlugin.class));
        server.registerEvent(Ping.class, new Handlers(calls), EventPriority.NORMAL, (listener, event) -> calls.add("executor"), null);
        server.callEvent(new Ping());
        // The order in which handlers are called isn't fixed, so the calls are sorted before
        // comparing.
        Collections.sort(calls);
        assertEquals(Arrays.asList("executor", "ignoring", "plain"), calls);
        calls.clear();
        Ping cancelled = new Ping();
        cancelled.setCancelled(true);
        // A cancelled Ping skips "ignoring" (ignoreCancelled = true), while "plain" and the
        // executor, registered without ignoreCancelled, still run.
        server.callEvent(cancelled);
        Collections.sort(calls);
        assertEquals(Arrays.asList("executor", "plain"), calls);
    }

    /**
     * "greet a b" is expected to split into the label and the arguments a and b. performCommand
     * with a leading "/" must reach the same executor with c. The executor returns args.add's
     * true, so both dispatches report success. The test expects exactly one message to reach the
     * player across the three commands, and the executor itself sends none.
     */
    @Test
    void commandsRunFromServerAndPlayer() {
        TestPlayer player = join("fay");
        List<String> messages = received(player);
        List<String> args = new ArrayList<>();
        PluginCommand command = new PluginCommand("greet", generator.create(TestPlugin.class));
        command.setExecutor((sender, cmd, label, arguments) -> args.add(sender.getName() + " " + String.join(",", arguments)));
        server.getCommandMap().register("test", command);
        assertTrue(server.dispatchCommand(player, "greet a b"));
        assertTrue(player.performCommand("/greet c"));
        assertEquals(Arrays.asList("fay a,b", "fay c"), args);
        assertSame(command, server.getPluginCommand("greet"));
        assertNull(server.getPluginCommand("missing"));
        assertFalse(player.performCommand("missing"));
        assertEquals(1, messages.size());
    }

    /**
     * Two players are online because the hook cleared earlier ones, so both calls return 2. The
     * permission "perm.ops" must not stop either generated player from getting the second message.
     */
    @Test
    void broadcastsReachOnlinePlayers() {
        List<String> first = received(join("gil"));
        List<String> second = received(join("hal"));
        assertEquals(2, server.broadcastMessage("hi"));
        assertEquals(2, server.broadcast("ops", "perm.ops"));
        assertEquals(Arrays.asList("hi", "ops"), first);
        assertEquals(first, second);
    }

    /**
     * The 25-tick task is queued before the scheduler thread starts. The 5-tick task queued while
     * it runs sets the baseline time. After a stop and a restart with a new flag, the same 5-tick
     * delay must take under three times that baseline. For example, a 200 ms baseline allows at
     * most 600 ms after the restart. Each latch waits at most 10 s, so a stuck scheduler fails the
     * test instead of hanging it.
     */
    @Test
    void schedulerRunsDelayedTaskOverTwentyTicksAndAfterARestart() throws InterruptedException {
        CountDownLatch ran = new CountDownLatch(1);
        server.getScheduler().scheduleSyncDelayedTask(null, ran::countDown, 25);
        AtomicBoolean running = new AtomicBoolean(true);
        Thread thread = new Thread(() -> server.startScheduler(running));
        thread.start();
        CountDownLatch shortTask = new CountDownLatch(1);
        long start = System.nanoTime();
        server.getScheduler().scheduleSyncDelayedTask(null, shortTask::countDown, 5);
        assertTrue(shortTask.await(10, TimeUnit.SECONDS));
        long duringFirstRun = System.nanoTime() - start;
        assertTrue(ran.await(10, TimeUnit.SECONDS));
        running.set(false);
        thread.join();

        CountDownLatch afterRestart = new CountDownLatch(1);
        start = System.nanoTime();
        server.getScheduler().scheduleSyncDelayedTask(null, afterRestart::countDown, 5);
        AtomicBoolean runningAgain = new AtomicBoolean(true);
        thread = new Thread(() -> server.startScheduler(runningAgain));
        thread.start();
        assertTrue(afterRestart.await(10, TimeUnit.SECONDS));
        long waited = System.nanoTime() - start;
        runningAgain.set(false);
        thread.join();
        assertTrue(waited < 3 * duringFirstRun, waited + " ns against " + duringFirstRun);
    }

    @Test
    void inventoriesKeepTheirSlots() {
        Inventory chest = server.createInventory(null, InventoryType.CHEST);
        assertTrue(chest instanceof TestInventory);
        assertEquals("Chest", chest.getTitle());
        // Sizes map to types: 9 slots with a title gives DISPENSER, and 27 gives CHEST.
        assertEquals(InventoryType.DISPENSER, server.createInventory(null, 9, "Bag").getType());
        assertEquals("Bag", server.createInventory(null, InventoryType.HOPPER, "Bag").getTitle());
        assertEquals(InventoryType.CHEST, server.createInventory(null, 27).getType());
        Inventory big = server.createInventory(null, 54);
        // Slot 53 is the last of 54. Both checks count amounts, so a single stack of 10 satisfies
        // "at least 5" and "2".
        big.setItem(53, new ItemStack(Material.STONE, 10));
        assertTrue(big.containsAtLeast(new ItemStack(Material.STONE), 5));
        assertTrue(big.contains(Material.STONE, 2));
        assertFalse(chest.contains(Material.STONE));
        assertEquals(-1, chest.first(Material.STONE));
        assertEquals(0, chest.firstEmpty());

        ItemStack stone = new ItemStack(Material.STONE);
        ItemStack dirt = new ItemStack(Material.DIRT, 3);
        // An empty returned map means everything fit. The second stone is expected in its own
        // slot, 2, not stacked on slot 0, so all(stone) has keys 0 and 2, and together they count
        // 2 for containsAtLeast.
        assertTrue(chest.addItem(stone, dirt, stone).isEmpty());
        assertEquals(dirt, chest.getItem(1));
        assertEquals(2, chest.all(Material.STONE).size());
        assertEquals(Arrays.asList(0, 2), new ArrayList<>(chest.all(stone).keySet()));
        assertTrue(chest.containsAtLeast(stone, 2));
        assertTrue(chest.contains(Material.DIRT.getId(), 1));
        assertEquals(1, chest.first(dirt));

        ItemStack sand = new ItemStack(Material.SAND);
        // removeItem returns what it could not remove, keyed by argument index: stone (index 0) is
        // removed, and sand (index 1) is missing, so the result is {1: sand}. The emptied slot
        // must hold AIR, not null.
        assertEquals(Collections.singletonMap(1, sand), chest.removeItem(stone, sand));
        assertEquals(Material.AIR, chest.getItem(0).getType());
        chest.remove(Material.STONE);
        // Removing items empties slots but never shrinks the inventory; it stays at 27.
        assertEquals(27, chest.getContents().length);
        assertEquals(dirt, chest.getItem(1));
        chest.remove(dirt);
        assertFalse(chest.contains(dirt));

        Inventory furnace = server.createInventory(null, InventoryType.FURNACE);
        furnace.setContents(new ItemStack[]{stone, stone, stone});
        furnace.clear(2);
        // After clear(2), slot 2 is the only free one, so sand takes it. The stone is expected
        // back as left over under its argument index 1. The loop then counts the two remaining
        // stones in slots 0 and 1.
        assertEquals(Collections.singletonMap(1, stone), furnace.addItem(sand, stone));
        assertEquals(sand, furnace.getItem(2));
        int count = 0;
        for (ItemStack item : furnace) {
            count += item.getType() == Material.STONE ? 1 : 0;
        }
        assertEquals(2, count);
        furnace.clear();
        assertEquals(0, furnace.firstEmpty());
    }

    @Test
    void entitiesAreGenerated() {
        TestArrow arrow = generator.create(TestArrow.class);
        assertEquals(EntityType.ARROW, arrow.getType());
        arrow.setBounce(true);
        arrow.setCritical(true);
        arrow.setKnockbackStrength(2);
        arrow.setPickupStatus(Arrow.PickupStatus.ALLOWED);
        assertTrue(arrow.doesBounce());
        TestPlayer shooter = generator.create(TestPlayer.class);
        arrow.setShooter(shooter);
        assertSame(shooter, arrow.getShooter());
        // The arrow's server is the shared TestServer, although the test never passed it in.
        assertSame(server, arrow.getServer());
        TestItem item = generator.create(TestItem.class);
        assertEquals(EntityType.DROPPED_ITEM, item.getType());
        // A generated item's velocity is expected to start as the zero vector.
        assertEquals(new Vector(0, 0, 0), item.getVelocity());
        assertEquals(EntityType.PLAYER, shooter.getType());
    }

    @Test
    void ipBansChange() {
        // The IP ban is undone at the end because the hook doesn't clear IP bans.
        server.banIP("127.0.0.2");
        assertTrue(server.getIPBans().contains("127.0.0.2"));
        server.unbanIP("127.0.0.2");
        assertFalse(server.getIPBans().contains("127.0.0.2"));
    }

    @Test
    void chunkGeneratorIsUsable() {
        ChunkGenerator chunkGenerator = new TestChunkGenerator();
        // TestChunkGenerator gives no fixed spawn location, so the answer is null.
        assertNull(chunkGenerator.getFixedSpawnLocation(server.getWorld(), new Random()));
    }

    /**
     * Abstract, so the generator builds the concrete class. generator.create(CountingPlugin.class)
     * is called without a server, so the generator must provide one to this constructor for
     * TestPlugin's final field. The counters are read by pluginsAreEnabledAndDisabled.
     */
    public abstract static class CountingPlugin extends TestPlugin {
        int enabled;
        int disabled;

        public CountingPlugin(TestServer server) {
            super(server);
        }

        @Override
        public void onEnable() {
            enabled++;
        }

        @Override
        public void onDisable() {
            disabled++;
        }
    }

    /**
     * A cancellable event, so the test can check how ignoreCancelled treats a cancelled call.
     */
    public static class Ping extends Event implements Cancellable {
        private boolean cancelled;

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public void setCancelled(boolean cancel) {
            cancelled = cancel;
        }
    }

    /**
     * Two handlers for the same event, one with ignoreCancelled, each recording its name in the
     * shared list.
     */
    public static class Handlers implements Listener {
        private final List<String> calls;

        Handlers(List<String> calls) {
            this.calls = calls;
        }

        @EventHandler
        public void plain(Ping ping) {
            calls.add("plain");
        }

        @EventHandler(ignoreCancelled = true)
        public void ignoring(Ping ping) {
            calls.add("ignoring");
        }
    }
}
