// Stand-in for the Bukkit server API, with only the members this project uses.
package org.bukkit;

public @interface Warning {
    enum WarningState {
        ON, OFF, DEFAULT
    }
}
