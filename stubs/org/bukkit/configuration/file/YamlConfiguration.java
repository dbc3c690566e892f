// Bukkit stand-in: top-level keys, no defaults.
package org.bukkit.configuration.file;

import java.io.*;
import java.util.*;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {
    Map<String, Object> values = new LinkedHashMap<>();

    public YamlConfiguration options() { return this; }
    /**
     * Does nothing here, unlike Bukkit, where it makes defaults copy into the config.
     */
    public void copyDefaults(boolean copy) {}
    /**
     * Ignores deep and gives top-level keys only.
     */
    public Set<String> getKeys(boolean deep) { return values.keySet(); }
    public boolean contains(String path) { return values.containsKey(path); }
    public Object get(String path) { return values.get(path); }
    public String getString(String path) { return Objects.toString(get(path), null); }
    public boolean getBoolean(String path) { return Boolean.TRUE.equals(get(path)); }
    public void set(String path, Object value) { values.put(path, value); }
    public String saveToString() { return new Yaml().dumpAsMap(values); }

    public void load(Reader reader) throws IOException, InvalidConfigurationException {
        values.clear();
        values.putAll(new Yaml().<Map<String, Object>>load(reader));
    }

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try (Reader reader = new FileReader(file)) {
            config.load(reader);
        } catch (Exception e) {
            // none or broken: empty
        }
        return config;
    }
}
