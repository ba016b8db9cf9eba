/*
 * A runnable walkthrough of the test server. It puts two players online with their messages
 * printed to stdout, enables GreeterPlugin, fires a GreetEvent, runs a command as alice,
 * broadcasts, and fills a chest. The order matters. Subscribing to a player's messages must come
 * before anything is sent to them. enablePlugin must come before callEvent and performCommand,
 * because onEnable is what registers the listener and the "greet" command. The command's executor
 * reads the plugin's config and looks bob up by name, so bob must already be online.
 */
package in.kyle.api.example;

import in.kyle.api.bukkit.TestServer;
import in.kyle.api.bukkit.entity.TestPlayer;
import in.kyle.api.bukkit.plugin.TestThisPlugin;
import in.kyle.api.generate.api.Generator;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * A plugin developer's test run: a server, two players and a plugin with a listener and a command.
 */
public final class Example {

    private Example() {
    }

    public static void main(String[] args) {
        Generator generator = Generator.create();
        TestServer server = generator.create(TestServer.class);
        for (String name : Arrays.asList("alice", "bob")) {
            TestPlayer player = generator.create(TestPlayer.class);
            player.setName(name);
            // Subscribed before the player goes online, so no message to them is missed.
            player.getMessages().subscribe(message -> System.out.println(name + " received: " + message));
            server.getOnlinePlayers().add(player);
        }
        // getPlayer returns a Player, and the cast holds because the object added above is a
        // TestPlayer.
        TestPlayer alice = (TestPlayer) server.getPlayer("alice");
        System.out.println("found by name: " + alice.getName() + ", " + server.getPlayer("bob").getName());

        GreeterPlugin plugin = generator.create(GreeterPlugin.class);
        // Calls onEnable, which registers GreetListener and the "greet" command; without it the
        // event reaches no handler and the command isn't found.
        server.enablePlugin(plugin);
        System.out.println("config greeting: " + plugin.getConfig().getString("greeting"));

        server.callEvent(new GreetEvent("bob"));
        // Runs the executor with alice as sender and args [bob], so bob receives the config
        // greeting. The printed boolean reports whether the command was found and handled.
        System.out.println("command found: " + alice.performCommand("greet bob"));
        // Prints how many players the broadcast reached; with alice and bob online, that is 2.
        System.out.println("broadcast reached: " + server.broadcastMessage("Server restarts soon"));

        Inventory chest = server.createInventory(null, InventoryType.CHEST);
        // addItem returns the stacks that did not fit, keyed by their argument index; an empty map
        // means both went in.
        System.out.println("items left over: " + chest.addItem(new ItemStack(Material.DIAMOND, 3), new ItemStack(Material.STONE, 64)));
        for (ItemStack item : chest) {
            // Empty slots hold AIR, so they are skipped to print only real stacks.
            if (item.getType() != Material.AIR) {
                System.out.println("chest holds: " + item.getAmount() + " " + item.getType());
            }
        }
    }

    /**
     * Carries the player name that GreetListener prints.
     */
    public static class GreetEvent extends Event {
        private final String playerName;

        GreetEvent(String playerName) {
            this.playerName = playerName;
        }
    }

    public static class GreetListener implements Listener {

        @EventHandler
        public void onGreet(GreetEvent event) {
            System.out.println("handler saw: GreetEvent for " + event.playerName);
        }
    }

    public abstract static class GreeterPlugin extends TestThisPlugin {

        public GreeterPlugin(TestServer server) {
            super(server);
        }

        @Override
        public void onEnable() {
            getServer().registerEvents(new GreetListener(), this);
            PluginCommand greet = new PluginCommand("greet", this);
            greet.setExecutor((sender, command, label, args) -> {
                System.out.println("command saw: " + sender.getName() + " /" + label + " " + String.join(" ", args));
                // args[0] must name an online player, since the result of the lookup is used
                // straight away. Returning true marks the command as handled.
                getServer().getPlayer(args[0]).sendMessage(getConfig().getString("greeting"));
                return true;
            });
            // "greeter" is the prefix the command is registered under in the command map.
            getServer().getCommandMap().register("greeter", greet);
        }
    }
}
