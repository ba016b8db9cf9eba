// Stand-in for the Bukkit server API, with only the members this project uses.
package org.bukkit.entity;

public interface HumanEntity extends LivingEntity {
}
