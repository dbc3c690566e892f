/*
 * Backend-side plugin entry that auto-logs-in players for whichever of AuthMe or LoginSecurity is
 * enabled. On enable it writes the bundled config if absent. When API.isBungee() is true it
 * listens for proxy plugin messages on "my:floodgate"; otherwise it registers local event hooks.
 * It then prints a console banner and merges the on-disk config with the bundled defaults. Both
 * auth plugins can be active at once, in which case both handlers are registered.
 */
package me.ag4.login;

import com.lenis0012.bukkit.loginsecurity.LoginSecurity;

import fr.xephi.authme.api.v3.AuthMeApi;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import me.ag4.login.auth.AuthMeHook;
import me.ag4.login.auth.LoginSecurityHook;
import me.ag4.login.authBungee.AuthMeReceived;
import me.ag4.login.authBungee.LoginSecurityReceived;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class Main extends JavaPlugin {

    /**
     * Turns '&' colour codes into the section-sign codes Bukkit renders, so "&aHi" becomes green
     * "Hi"; every console banner line goes through here.
     */
    public static String C(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    @Override
    public void onEnable() {

        // copyDefaults fills missing keys in memory from the bundled file, while saveDefaultConfig
        // writes config.yml only when no file exists yet.
        this.getConfig().options().copyDefaults(true);
        this.saveDefaultConfig();

        PluginManager pluginManager = Bukkit.getPluginManager();

        if (API.isBungee()) {

            // If both auth plugins are enabled, two listeners sit on the same channel, and each
            // receives every message.
            if (checkAuthMe()) {
                getServer().getMessenger().registerIncomingPluginChannel(this, "my:floodgate", new AuthMeReceived());
            }
            if (checkLoginSecurity()) {
                getServer().getMessenger().registerIncomingPluginChannel(this, "my:floodgate", new LoginSecurityReceived());
            }

        } else {
            if (checkAuthMe()) {
                pluginManager.registerEvents(new AuthMeHook(), this);
            }
            if (checkLoginSecurity()) {
                pluginManager.registerEvents(new LoginSecurityHook(), this);
            }
        }

        enableMsg();
        // Runs after the listeners are registered; this is safe because they read "Password" from
        // the config only when a login message arrives.
        updateConfigFile();
    }
    @Override
    public void onDisable() {
        disableMsg();
    }


    /**
     * Carries user values across a change of the bundled defaults. It keeps a value only when its
     * key also exists in the bundled config.yml, then deletes the file, writes a fresh default,
     * and puts the kept values back. Example: the user file has Password: abc and OldKey: x, and
     * the defaults have Password and NewKey; the result holds Password: abc, NewKey at its
     * default, and no OldKey.
     */
    private void updateConfigFile() {
    File configFile = new File(getDataFolder(), "config.yml");
    YamlConfiguration config = YamlConfiguration.loadConfiguration(configFile);
    HashMap<String, Object> configValues = new HashMap<String, Object>();
    InputStream defConfigStream = this.getClass().getResourceAsStream("/config.yml");
    YamlConfiguration defConfig = new YamlConfiguration();

    try {
        assert defConfigStream != null;
        defConfig.load(new InputStreamReader(defConfigStream));
    } catch (IOException | InvalidConfigurationException e) {
        System.out.println("Error loading default config: " + e.getMessage());
    }

    // If the bundled file failed to load, its key set is empty and no user values are kept.
    if (!defConfig.getKeys(false).isEmpty()) {
        // Deep keys include section paths as well as leaves, so a whole section object can be
        // stored and later set back.
        for (String key : defConfig.getKeys(true)) {
            if (config.contains(key)) {
                configValues.put(key, config.get(key));
            }
        }
    }

    // saveDefaultConfig never overwrites an existing file, so the old one has to be truncated and
    // deleted first.
    if (configFile.exists()) {
        try {
            FileWriter fileWriter = new FileWriter(configFile);
            fileWriter.write("");
            fileWriter.flush();
            fileWriter.close();
            configFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    this.saveDefaultConfig();
    // Replaces the in-memory config with the freshly written defaults, which the stored values are
    // then written over.
    this.reloadConfig();

    if (!configValues.isEmpty()) {
        for (String key : configValues.keySet()) {
            // config still holds the old file's contents, loaded before it was deleted.
            if (config.contains(key)) {
                getConfig().set(key, configValues.get(key));
            }
        }
        // Writes to disk only when at least one user value was restored.
        this.saveConfig();
    }
}

    /**
     * True only when AuthMe is enabled and its API singleton exists; the same pattern is used for
     * LoginSecurity below.
     */
    public boolean checkAuthMe(){
        if (Bukkit.getPluginManager().isPluginEnabled("AuthMe")) {
            return AuthMeApi.getInstance() != null;
        }
        return false;
    }


    public boolean checkLoginSecurity() {
        if (Bukkit.getPluginManager().isPluginEnabled("LoginSecurity")) {
            return LoginSecurity.getInstance() != null;
        }
        return false;
    }

    public void enableMsg() {
        Bukkit.getConsoleSender().sendMessage(C("&8========================================================"));
        // Name, first author, version and website come from plugin.yml; get(0) requires at least
        // one author to be listed.
        Bukkit.getConsoleSender().sendMessage(C("                   &8| &6&l" + getPlugin(Main.class).getDescription().getName() + ": &a&lEnable &8|"));
        Bukkit.getConsoleSender().sendMessage(C("&eCreator: &b" + getPlugin(Main.class).getDescription().getAuthors().get(0) + " &8| &eVersion: &b" + getPlugin(Main.class).getDescription().getVersion() + " &8| &eWebsite: &bhttps://" + getPlugin(Main.class).getDescription().getWebsite()));
        Bukkit.getConsoleSender().sendMessage(C("&8========================================================"));
    }

    public void disableMsg() {
        Bukkit.getConsoleSender().sendMessage(C("&8========================================================"));
        Bukkit.getConsoleSender().sendMessage(C("                   &8| &6&l" + getPlugin(Main.class).getDescription().getName() + ": &c&lDisable &8|"));
        Bukkit.getConsoleSender().sendMessage(C("&eCreator: &b" + getPlugin(Main.class).getDescription().getAuthors().get(0) + " &8| &eVersion: &b" + getPlugin(Main.class).getDescription().getVersion() + " &8| &eWebsite: &bhttps://" + getPlugin(Main.class).getDescription().getWebsite()));
        Bukkit.getConsoleSender().sendMessage(C("&8========================================================"));
    }

}
