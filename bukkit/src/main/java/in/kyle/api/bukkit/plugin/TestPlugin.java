package in.kyle.api.bukkit.plugin;

import in.kyle.api.bukkit.TestServer;
import in.kyle.api.generate.api.Generated;
import in.kyle.api.generate.processors.increment.Increment;

import java.io.InputStream;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
public abstract class TestPlugin implements Plugin, Generated {
    /**
     * Kept out of equals, hashCode and toString, which would recurse through the server's plugins.
     */
    @EqualsAndHashCode.Exclude
    @ToString.Exclude
    private final TestServer server;
    /**
     * A new number for each plugin, so that no two plugins are equal in the server's set.
     */
    @Increment
    private String name;
    private YamlConfiguration config;

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }

    /**
     * A resource from the classpath; "/config.yml" is at its root.
     */
    @Override
    public InputStream getResource(String filename) {
        return getClass().getResourceAsStream(filename);
    }
}
