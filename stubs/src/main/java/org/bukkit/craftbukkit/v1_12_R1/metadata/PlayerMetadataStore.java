// Stand-in for CraftBukkit, with only the members this project uses.
package org.bukkit.craftbukkit.v1_12_R1.metadata;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.OfflinePlayer;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

/**
 * Metadata of every player, one value per plugin under each key. Static, so that the bodies
 * TestPlayer copies from CraftPlayer can reach it; there is one server a JVM.
 */
public final class PlayerMetadataStore {
    private static final Map<String, List<MetadataValue>> values = new ConcurrentHashMap<>();

    private PlayerMetadataStore() {
    }

    private static List<MetadataValue> getValues(OfflinePlayer player, String key) {
        return values.computeIfAbsent(player.getUniqueId() + ":" + key, k -> new ArrayList<>());
    }

    public static void setMetadata(OfflinePlayer player, String key, MetadataValue value) {
        removeMetadata(player, key, value.getOwningPlugin());
        getValues(player, key).add(value);
    }

    public static List<MetadataValue> getMetadata(OfflinePlayer player, String key) {
        return new ArrayList<>(getValues(player, key));
    }

    public static boolean hasMetadata(OfflinePlayer player, String key) {
        return !getValues(player, key).isEmpty();
    }

    public static void removeMetadata(OfflinePlayer player, String key, Plugin plugin) {
        getValues(player, key).removeIf(value -> value.getOwningPlugin() == plugin);
    }
}
