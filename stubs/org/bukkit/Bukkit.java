// Bukkit stand-in and server; a join is its one event.
package org.bukkit;

import java.lang.reflect.Method;
import java.util.*;

import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.*;
import org.bukkit.plugin.messaging.PluginMessageListener;

public class Bukkit implements PluginManager {
    static Bukkit server;
    public Map<String, Player> players = new LinkedHashMap<>();
    public Set<String> enabled = new HashSet<>();
    public List<Listener> listeners = new ArrayList<>();
    public Map<String, List<PluginMessageListener>> channels = new HashMap<>();
    Map<Runnable, Long> tasks = new LinkedHashMap<>();
    long tick;

    public static void setServer(Bukkit server) { Bukkit.server = server; }
    public static Bukkit getServer() { return server; }
    public static Bukkit getPluginManager() { return server; }
    public static Bukkit getScheduler() { return server; }
    public static Bukkit getConsoleSender() { return server; }
    public static Player getPlayerExact(String name) { return server.players.get(name.toLowerCase()); }

    public boolean isPluginEnabled(String name) { return enabled.contains(name); }
    public void registerEvents(Listener listener, Plugin plugin) { listeners.add(listener); }
    public Bukkit getMessenger() { return this; }
    public void scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) { tasks.put(task, tick + delay); }
    /**
     * Runs the task on the main thread one tick later, unlike Bukkit, which runs it on another
     * thread.
     */
    public void runTaskAsynchronously(Plugin plugin, Runnable task) { tasks.put(task, tick + 1); }
    public void sendMessage(String message) { System.out.println(message.replaceAll("\u00a7.", "")); }

    public void registerIncomingPluginChannel(Plugin plugin, String channel, PluginMessageListener listener) {
        channels.computeIfAbsent(channel, key -> new ArrayList<>()).add(listener);
    }

    public void sendPluginMessage(Player player, String channel, byte[] message) {
        channels.getOrDefault(channel, List.of()).forEach(listener -> listener.onPluginMessageReceived(channel, player, message));
    }

    public void join(Player player) throws ReflectiveOperationException {
        players.put(player.getName().toLowerCase(), player);
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class)) {
                    // Calls every @EventHandler method with the join event, unlike Bukkit, which
                    // dispatches by event type.
                    method.invoke(listener, new PlayerJoinEvent(player));
                }
            }
        }
    }

    public void tick(int ticks) {
        tick += ticks;
        for (Runnable task : new ArrayList<>(tasks.keySet())) {
            if (tasks.get(task) <= tick) {
                tasks.remove(task);
                task.run();
            }
        }
    }
}
