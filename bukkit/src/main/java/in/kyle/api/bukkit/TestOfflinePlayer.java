package in.kyle.api.bukkit;

import in.kyle.api.generate.api.Generated;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
public abstract class TestOfflinePlayer implements OfflinePlayer, Generated {
    /**
     * Filled with the global TestServer by the generator; kept out of equals, hashCode and
     * toString, which would recurse through the server's players.
     */
    @EqualsAndHashCode.Exclude
    @ToString.Exclude
    private TestServer server;
    private String name;
    private UUID uniqueId = UUID.randomUUID();
    private boolean op;
    private long firstPlayed;
    private long lastPlayed;
    private Location bedSpawnLocation;

    /**
     * The online player with this UUID, or null.
     */
    @Override
    public Player getPlayer() {
        return server.getPlayer(uniqueId);
    }
}
