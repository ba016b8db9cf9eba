/*
 * Supplies a concrete ChunkGenerator that adds nothing to Bukkit's defaults.
 */
package in.kyle.api.bukkit;

import org.bukkit.generator.ChunkGenerator;

public class TestChunkGenerator extends ChunkGenerator {
}
