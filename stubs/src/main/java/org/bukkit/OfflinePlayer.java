// Stand-in for the Bukkit server API, with only the members this project uses.
package org.bukkit;

import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

public interface OfflinePlayer {
    String getName();

    UUID getUniqueId();

    boolean isOnline();

    Player getPlayer();

    boolean isBanned();

    boolean isWhitelisted();

    void setWhitelisted(boolean value);

    boolean hasPlayedBefore();

    Map<String, Object> serialize();
}
