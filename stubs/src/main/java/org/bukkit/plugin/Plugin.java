// Stand-in for the Bukkit server API, with only the members this project uses.
package org.bukkit.plugin;

import java.io.InputStream;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;

public interface Plugin {
    String getName();

    Server getServer();

    void onEnable();

    void onDisable();

    InputStream getResource(String filename);

    YamlConfiguration getConfig();
}
