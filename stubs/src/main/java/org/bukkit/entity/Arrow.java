// Stand-in for the Bukkit server API, with only the members this project uses.
package org.bukkit.entity;

public interface Arrow extends Entity {
    boolean doesBounce();

    enum PickupStatus {
        DISALLOWED, ALLOWED, CREATIVE_ONLY
    }
}
