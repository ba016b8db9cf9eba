/*
 * Models an arrow for tests: pickup status, shooter, knockback and the critical and bounce flags
 * are plain Lombok properties, and the constructor fixes the entity type to ARROW.
 */
package in.kyle.api.bukkit.entity;

import in.kyle.api.bukkit.TestServer;

import org.bukkit.entity.Arrow;
import org.bukkit.entity.EntityType;
import org.bukkit.projectiles.ProjectileSource;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public abstract class TestArrow extends TestEntity implements Arrow {

    private Arrow.PickupStatus pickupStatus;
    private ProjectileSource shooter;
    private int knockbackStrength;
    private boolean critical, bounce;

    public TestArrow(TestServer server) {
        super(server);
        setType(EntityType.ARROW);
    }

    @Override
    public boolean doesBounce() {
        return bounce;
    }

}
