/*
 * Abstract dropped-item entity for tests, whose Lombok-generated accessors hold the stack, pickup
 * delay, velocity and alive flag; equality also compares the parent entity's fields.
 */
package in.kyle.api.bukkit.entity;

import in.kyle.api.bukkit.TestServer;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public abstract class TestItem extends TestEntity implements Item {

    private ItemStack itemStack;
    private int pickupDelay = 0;
    /**
     * Starts as a zero vector, never null.
     */
    private Vector velocity = new Vector(0, 0, 0);
    private boolean alive = true;

    public TestItem(TestServer server) {
        super(server);
        // Sets the entity type to DROPPED_ITEM once the parent constructor has run.
        setType(EntityType.DROPPED_ITEM);
    }

}
