// Stand-in for the Bukkit server API, with only the members this project uses.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.OfflinePlayer;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

public interface Player extends HumanEntity, OfflinePlayer {
    void sendRawMessage(String message);

    void chat(String msg);

    boolean performCommand(String command);

    void kickPlayer(String message);

    void setPlayerTime(long time, boolean relative);

    void resetPlayerTime();

    /**
     * Declared here on Player; in Bukkit, every Entity gets these from Metadatable.
     */
    void setMetadata(String metadataKey, MetadataValue newMetadataValue);

    List<MetadataValue> getMetadata(String metadataKey);

    boolean hasMetadata(String metadataKey);

    void removeMetadata(String metadataKey, Plugin owningPlugin);
}
