/*
 * Proxy-side entry point: it registers the "my:floodgate" channel and the SendAuth listener, and
 * keeps itself in a static field for scheduling.
 */
package me.ag4.login.bungee;

import net.md_5.bungee.api.plugin.Plugin;

public class Main extends Plugin {

    public static Main instance;

    @Override
    public void onEnable() {
        instance = this;
        System.out.println("Test");
        getProxy().registerChannel("my:floodgate");
        getProxy().getPluginManager().registerListener(this, new SendAuth());
    }

    public static Main getInstance() {
        return instance;
    }
}
