// Stand-in for CraftBukkit, with only the members this project uses.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.OfflinePlayer;
import org.bukkit.craftbukkit.v1_12_R1.metadata.PlayerMetadataStore;
import org.bukkit.entity.Player;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

/**
 * TestPlayer copies these bodies (@Copy), so they use only its methods: no lambdas, no statics of
 * this class.
 */
public abstract class CraftPlayer implements Player {

    @Override
    public boolean performCommand(String command) {
        return getServer().dispatchCommand(this, command);
    }

    @Override
    public boolean isOnline() {
        return getServer().getPlayer(getUniqueId()) != null;
    }

    @Override
    public boolean isBanned() {
        // Matches the player's unique id against the server's banned set, whereas CraftBukkit's
        // player checks its name against the name ban list.
        for (OfflinePlayer banned : getServer().getBannedPlayers()) {
            if (banned.getUniqueId().equals(getUniqueId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isWhitelisted() {
        for (OfflinePlayer whitelisted : getServer().getWhitelistedPlayers()) {
            if (whitelisted.getUniqueId().equals(getUniqueId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setWhitelisted(boolean value) {
        Set<OfflinePlayer> whitelist = getServer().getWhitelistedPlayers();
        for (Iterator<OfflinePlayer> iterator = whitelist.iterator(); iterator.hasNext(); ) {
            if (iterator.next().getUniqueId().equals(getUniqueId())) {
                iterator.remove();
            }
        }
        if (value) {
            whitelist.add(getServer().getOfflinePlayer(getUniqueId()));
        }
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("name", getName());
        return result;
    }

    @Override
    public void resetPlayerTime() {
        setPlayerTime(0, true);
    }

    @Override
    public void setMetadata(String metadataKey, MetadataValue newMetadataValue) {
        // Keeps metadata in one static store, whereas CraftBukkit's player goes through its own
        // server's player metadata store.
        PlayerMetadataStore.setMetadata(this, metadataKey, newMetadataValue);
    }

    @Override
    public List<MetadataValue> getMetadata(String metadataKey) {
        return PlayerMetadataStore.getMetadata(this, metadataKey);
    }

    @Override
    public boolean hasMetadata(String metadataKey) {
        return PlayerMetadataStore.hasMetadata(this, metadataKey);
    }

    @Override
    public void removeMetadata(String metadataKey, Plugin owningPlugin) {
        PlayerMetadataStore.removeMetadata(this, metadataKey, owningPlugin);
    }
}
