// Stand-in for the Bukkit server API, with only the members this project uses.
package org.bukkit;

import lombok.Data;

@Data
public class Location {
    private final World world;
    private final double x, y, z;
}
