package in.kyle.api.bukkit.entity;

import in.kyle.api.bukkit.TestServer;
import in.kyle.api.generate.api.Generated;

import io.reactivex.subjects.PublishSubject;

import java.util.UUID;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
public abstract class TestEntity implements Entity, Generated {
    /**
     * Kept out of equals, hashCode and toString, which would recurse through the server's players.
     */
    @EqualsAndHashCode.Exclude
    @ToString.Exclude
    private final TestServer server;
    /**
     * Every message sent to this entity; like TestPlayer's kick, it hands subscribers only what
     * comes after they subscribe.
     */
    private final PublishSubject<String> messages = PublishSubject.create();
    private EntityType type;
    private String name = "entity";
    private UUID uniqueId = UUID.randomUUID();

    @Override
    public void sendMessage(String message) {
        messages.onNext(message);
    }
}
