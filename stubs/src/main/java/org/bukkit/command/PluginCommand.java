// Stand-in for the Bukkit server API, with only the members this project uses.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

import lombok.Getter;
import lombok.Setter;

/**
 * A plugin's command, run by its executor.
 */
public class PluginCommand extends Command {
    @Getter
    private final Plugin plugin;
    @Getter
    @Setter
    private CommandExecutor executor;

    public PluginCommand(String name, Plugin owner) {
        super(name);
        this.plugin = owner;
    }

    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        return executor.onCommand(sender, this, commandLabel, args);
    }
}
