// Stand-in for the Bukkit server API, with only the members this project uses.
package org.bukkit.event;

public abstract class Event {
}
