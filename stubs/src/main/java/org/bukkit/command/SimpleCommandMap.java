// Stand-in for the Bukkit server API, with only the members this project uses.
package org.bukkit.command;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;

public class SimpleCommandMap {
    private final Map<String, Command> knownCommands = new HashMap<>();

    public SimpleCommandMap(Server server) {
    }

    /**
     * Registers the command under "prefix:name", and under its name while that is free.
     */
    public boolean register(String fallbackPrefix, Command command) {
        knownCommands.put(fallbackPrefix + ":" + command.getName(), command);
        return knownCommands.putIfAbsent(command.getName(), command) == null;
    }

    public Command getCommand(String name) {
        return knownCommands.get(name);
    }

    /**
     * Runs "label arg1 arg2" (a leading "/" allowed) and says whether a command was found.
     */
    public boolean dispatch(CommandSender sender, String commandLine) throws CommandException {
        String[] args = commandLine.replaceFirst("^/", "").split(" ");
        Command command = getCommand(args[0]);
        if (command == null) {
            return false;
        }
        command.execute(sender, args[0], Arrays.copyOfRange(args, 1, args.length));
        return true;
    }
}
