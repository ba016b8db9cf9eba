// Stand-in for the Bukkit server API, with only the members this project uses.
package org.bukkit.permissions;

public class Permission {
}
