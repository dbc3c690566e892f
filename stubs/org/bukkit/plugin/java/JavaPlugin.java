// Bukkit stand-in.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.*;
import java.util.*;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {
    static JavaPlugin plugin;
    Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
    File configFile = new File(getDataFolder(), "config.yml");
    YamlConfiguration config;

    public JavaPlugin() { plugin = this; }
    /**
     * Casts the last constructed plugin, unlike Bukkit, which finds the plugin that owns the given
     * class.
     */
    public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) { return clazz.cast(plugin); }
    public Bukkit getServer() { return Bukkit.getServer(); }
    public JavaPlugin getDescription() { return this; }
    public File getDataFolder() { return new File("plugins", getName()); }
    public void reloadConfig() { config = YamlConfiguration.loadConfiguration(configFile); }
    public void saveConfig() { save(new ByteArrayInputStream(getConfig().saveToString().getBytes())); }

    public void saveDefaultConfig() {
        if (!configFile.exists()) {
            save(getClass().getResourceAsStream("/config.yml"));
        }
    }

    public YamlConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    void save(InputStream in) {
        try (in) {
            getDataFolder().mkdirs();
            Files.copy(in, configFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getName() { return "" + description.get("name"); }
    public String getVersion() { return "" + description.get("version"); }
    public String getWebsite() { return "" + description.get("website"); }
    public List<String> getAuthors() { return (List<String>) description.get("authors"); }
}
