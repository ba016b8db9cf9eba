/*
 * Layers player behaviour for tests on the living-entity base, forwarding name, UUID, server, play
 * times and bed spawn to a separate TestOfflinePlayer, which must be set before setup or any of
 * those calls run. setup copies the entity name and op flag into it once, kicks are published on a
 * subject, and raw messages and chat both end in sendMessage. The methods marked @Copy with
 * CraftPlayer stay abstract here.
 */
package in.kyle.api.bukkit.entity;

import in.kyle.api.bukkit.TestOfflinePlayer;
import in.kyle.api.bukkit.TestServer;
import in.kyle.api.generate.api.Generated;
import in.kyle.api.generate.processors.copy.Copy;
import in.kyle.api.generate.processors.create.Create;
import in.kyle.api.generate.processors.setup.Setup;

import io.reactivex.subjects.PublishSubject;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public abstract class TestPlayer extends TestLivingEntity implements Player {

    /**
     * A PublishSubject hands each kick message only to observers subscribed at that moment, so a
     * test must subscribe before the kick happens.
     */
    private final PublishSubject<String> kick = PublishSubject.create();
    /**
     * Copied into the offline player only by setup; setting it later leaves offlinePlayer's op as
     * it was.
     */
    private boolean op;
    @Create
    private TestOfflinePlayer offlinePlayer;

    public TestPlayer(TestServer server) {
        super(server);
    }

    @Setup
    public void setup() {
        // super.getName() reads the entity's own name; this class's getName would return the
        // offline player's name and copy it onto itself.
        offlinePlayer.setName(super.getName());
        offlinePlayer.setOp(op);
    }

    @Override
    public void sendRawMessage(String message) {
        // Raw and normal messages take one path, so a raw message ends up wherever sendMessage
        // sends it.
        sendMessage(message);
    }

    public void chat(String msg) {
        // The chat text goes to this player's own message path rather than to other players.
        sendRawMessage(msg);
    }

    @Override
    public void kickPlayer(String message) {
        kick.onNext(message);
    }

    @Override
    public EntityType getType() {
        // Always PLAYER, whatever type the entity base may hold.
        return EntityType.PLAYER;
    }

    @Override
    @Copy(CraftPlayer.class)
    public abstract boolean performCommand(String command);

    @Override
    @Copy(CraftPlayer.class)
    public abstract void resetPlayerTime();

    @Override
    @Copy(CraftPlayer.class)
    public abstract boolean isBanned();

    @Override
    @Copy(CraftPlayer.class)
    public abstract void setWhitelisted(boolean value);

    @Override
    @Copy(CraftPlayer.class)
    public abstract boolean isWhitelisted();

    @Override
    @Copy(CraftPlayer.class)
    public abstract Map<String, Object> serialize();

    @Override
    @Copy(CraftPlayer.class)
    public abstract void setMetadata(String metadataKey, MetadataValue newMetadataValue);

    @Override
    @Copy(CraftPlayer.class)
    public abstract List<MetadataValue> getMetadata(String metadataKey);

    @Override
    @Copy(CraftPlayer.class)
    public abstract boolean hasMetadata(String metadataKey);

    @Override
    @Copy(CraftPlayer.class)
    public abstract void removeMetadata(String metadataKey, Plugin owningPlugin);

    @Override
    @Copy(CraftPlayer.class)
    public abstract boolean isOnline();

    public Player getPlayer() {
        // From here down every accessor reads or writes offlinePlayer, so these values, the server
        // included, come from it rather than from the entity base.
        return getOfflinePlayer().getPlayer();
    }

    public TestServer getServer() {
        return getOfflinePlayer().getServer();
    }

    public UUID getUniqueId() {
        return getOfflinePlayer().getUniqueId();
    }

    public String getName() {
        return getOfflinePlayer().getName();
    }

    public void setUniqueId(UUID uniqueId) {
        getOfflinePlayer().setUniqueId(uniqueId);
    }

    public void setName(String name) {
        // Only the offline player's name changes; the entity name is copied across only by setup.
        getOfflinePlayer().setName(name);
    }

    public long getFirstPlayed() {
        return getOfflinePlayer().getFirstPlayed();
    }

    public long getLastPlayed() {
        return getOfflinePlayer().getLastPlayed();
    }

    public boolean hasPlayedBefore() {
        return getOfflinePlayer().hasPlayedBefore();
    }

    public Location getBedSpawnLocation() {
        return getOfflinePlayer().getBedSpawnLocation();
    }

    private interface Exclude extends Generated {

        boolean isBanned();

        void setWhitelisted(boolean value);

        boolean isWhitelisted();

        Map<String, Object> serialize();

        boolean isOnline();

        boolean isOp();

        boolean setOp(boolean value);

    }

}
