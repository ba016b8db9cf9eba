/*
 * A generated World whose name defaults to "world" and whose UID is drawn at random once, when the
 * object is made.
 */
package in.kyle.api.bukkit;

import in.kyle.api.generate.api.Generated;

import java.util.UUID;

import org.bukkit.World;

import lombok.Data;

@Data
public abstract class TestWorld implements World, Generated {
    private String name = "world";
    private final UUID uid = UUID.randomUUID();

    @Override
    public UUID getUID() {
        return uid;
    }
}
