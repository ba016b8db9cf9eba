// Stand-in for the Bukkit server API, with only the members this project uses.
package org.bukkit.generator;

import java.util.Random;

import org.bukkit.Location;
import org.bukkit.World;

public abstract class ChunkGenerator {
    /**
     * Null: the generator fixes no spawn location.
     */
    public Location getFixedSpawnLocation(World world, Random random) {
        return null;
    }
}
