// Stand-in for the Bukkit server API, with only the members this project uses.
package org.bukkit;

public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    /**
     * Keeps the first server: TestServer's constructor runs again for the copies that @Copy makes.
     */
    public static void setServer(Server server) {
        if (Bukkit.server == null) {
            Bukkit.server = server;
        }
    }
}
