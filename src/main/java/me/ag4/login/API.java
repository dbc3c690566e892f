/*
 * Reads the Bungee boolean from the config of the Main plugin instance.
 */
package me.ag4.login;

public class API {

    public static boolean isBungee() {
        return Main.getPlugin(Main.class).getConfig().getBoolean("Bungee");
    }
}
