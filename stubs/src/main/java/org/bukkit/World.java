// Stand-in for the Bukkit server API, with only the members this project uses.
package org.bukkit;

import java.util.UUID;

public interface World {
    String getName();

    UUID getUID();
}
