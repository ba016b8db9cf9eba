/*
 * Keeps an in-memory registry of enabled plugins and listener callbacks so that Bukkit code can
 * run without a server. Plugins are enabled and disabled by adding them to or removing them from a
 * set and calling their lifecycle hooks. Listeners are registered either reflectively from
 * annotated methods or through an explicit executor, and each registration becomes a callback
 * stored under its listener. Dispatching an event runs every stored callback, and each callback
 * filters by event class and cancellation.
 */
package in.kyle.api.bukkit.plugin;

import in.kyle.api.utils.Try;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.EventExecutor;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

import lombok.Data;

@Data
public abstract class TestPluginManager implements PluginManager {
    /**
     * Each registration adds one callback to its listener's set, so registering the same listener
     * twice gives it more callbacks.
     */
    private final Map<Listener, Set<Consumer<Event>>> listeners = new HashMap<>();
    private final Set<Plugin> plugins = new HashSet<>();
    public Plugin getPlugin(String name) {
        return plugins.stream().filter(plugin -> plugin.getName().equals(name)).findAny().orElse(null);
    }
    public Plugin[] getPlugins() {
        return plugins.toArray(new Plugin[plugins.size()]);
    }
    public boolean isPluginEnabled(String name) {
        // A plugin counts as enabled only while it is in the set, and here it is matched by name
        // alone.
        return getPlugin(name) != null;
    }
    public boolean isPluginEnabled(Plugin plugin) {
        return plugins.contains(plugin);
    }
    public void disablePlugins() {
        for (Plugin plugin : plugins)
            plugin.onDisable();
    }
    public void clearPlugins() {
        // Every plugin gets onDisable before the set is emptied.
        disablePlugins();
        plugins.clear();
    }
    public void callEvent(Event event) throws IllegalStateException {
        // Priority plays no part here: callbacks from all listeners are gathered into one HashSet
        // and run in its iteration order.
        Set<Consumer<Event>> handlers = new HashSet<>();
        listeners.values().forEach(handlers::addAll);
        handlers.forEach(c -> c.accept(event));
    }
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only methods declared on the listener's own class are scanned, not inherited ones, and
        // the single parameter's type is cast unchecked to an event class.
        for (Method method : listener.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                EventHandler annotation = method.getAnnotation(EventHandler.class);
                Class<? extends Event> clazz = (Class<? extends Event>) method.getParameterTypes()[0];
                registerEvent(clazz, listener, annotation.priority(), (unusedListener, event) -> Try.to(() -> method.invoke(listener, event)), plugin, annotation.ignoreCancelled());
            }
        }
    }
    public void registerEvent(Class<? extends Event> event, Listener listener, EventPriority priority, EventExecutor executor, Plugin plugin) {
        registerEvent(event, listener, priority, executor, plugin, false);
    }
    public void registerEvent(Class<? extends Event> event, Listener listener, EventPriority priority, EventExecutor executor, Plugin plugin, boolean ignoreCancelled) {
        // getOrDefault does not store the new set, so the put below is what saves it for a
        // first-time listener.
        final Set<Consumer<Event>> consumers = listeners.getOrDefault(listener, new HashSet<>());
        // Only events of exactly the registered class are dispatched
        consumers.add(e -> {
            if (e.getClass().equals(event)) {
                // A cancelled event is skipped only when the registration asked to ignore
                // cancelled events.
                if (e instanceof Cancellable && ignoreCancelled && ((Cancellable) e).isCancelled()) {
                    return;
                }
                Try.to(() -> executor.execute(listener, e));
            }
        });
        listeners.put(listener, consumers);
    }
    public void enablePlugin(Plugin plugin) {
        // The plugin joins the set before onEnable runs, so it already counts as enabled inside
        // that hook.
        if (!isPluginEnabled(plugin)) {
            plugins.add(plugin);
            plugin.onEnable();
        } else throw new IllegalStateException("Plugin already enabled");
    }
    public void disablePlugin(Plugin plugin) {
        if (isPluginEnabled(plugin)) {
            plugins.remove(plugin);
            plugin.onDisable();
        } else throw new IllegalStateException("Plugin not enabled");
    }
    public boolean useTimings() {
        return false;
    }
}
