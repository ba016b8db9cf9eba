/*
 * Base for generated living entities; it only passes the server up to TestEntity's final field.
 */
package in.kyle.api.bukkit.entity;

import in.kyle.api.bukkit.TestServer;

import org.bukkit.entity.LivingEntity;

public abstract class TestLivingEntity extends TestEntity implements LivingEntity {

    public TestLivingEntity(TestServer server) {
        super(server);
    }
}
