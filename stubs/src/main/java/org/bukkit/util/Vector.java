// Stand-in for the Bukkit server API, with only the members this project uses.
package org.bukkit.util;

import lombok.Data;

@Data
public class Vector {
    private final double x, y, z;
}
