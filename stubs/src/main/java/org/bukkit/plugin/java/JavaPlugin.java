// Stand-in for the Bukkit API's JavaPlugin, which a plug-in's main class extends.
package org.bukkit.plugin.java;

import java.util.logging.Logger;

import org.bukkit.Server;

public abstract class JavaPlugin {

    private Server server;
    private String name;
    private Logger logger;

    /** Called by the server as it loads the plug-in, before onEnable. */
    public final void init(Server server, String name) {
        this.server = server;
        this.name = name;
        this.logger = Logger.getLogger(name);
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Server getServer() {
        return server;
    }

    public String getName() {
        return name;
    }

    public Logger getLogger() {
        return logger;
    }
}
