/*
 * Builds a test plugin whose configuration is read as YAML from the config.yml resource when the
 * plugin is constructed.
 */
package in.kyle.api.bukkit.plugin;

import in.kyle.api.bukkit.TestServer;
import in.kyle.api.utils.Try;

import java.io.InputStream;
import java.io.InputStreamReader;

import org.bukkit.configuration.file.YamlConfiguration;

public abstract class TestThisPlugin extends TestPlugin {
    public TestThisPlugin(TestServer server) {
        super(server);

        final InputStream resource = getResource("/config.yml");
        // If getResource returns null, the reader constructor throws NullPointerException and
        // construction fails.
        setConfig(YamlConfiguration.loadConfiguration(new InputStreamReader(resource)));
        // The stream is closed only after loadConfiguration has finished reading from it.
        Try.to(resource::close);
    }
}
