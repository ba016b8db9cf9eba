// Stand-in for the Bukkit server API, with only the members this project uses.
package org.bukkit.entity;

public enum EntityType {
    DROPPED_ITEM, ARROW, PLAYER
}
