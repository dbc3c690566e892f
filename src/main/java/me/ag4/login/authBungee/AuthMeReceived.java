/*
 * Backend listener for proxy messages that carry a player name. It looks up that player on this
 * server and, a second later, registers or logs them into AuthMe.
 */
package me.ag4.login.authBungee;

import com.google.common.io.ByteArrayDataInput;
import com.google.common.io.ByteStreams;

import fr.xephi.authme.api.v3.AuthMeApi;

import me.ag4.login.Main;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.messaging.PluginMessageListener;

public class AuthMeReceived implements PluginMessageListener {
    @Override
    public void onPluginMessageReceived(String channel, Player player, byte[] message) {
        ByteArrayDataInput in = ByteStreams.newDataInput(message);
        if (channel.equalsIgnoreCase("my:floodgate")) {
            String key = in.readUTF();
            // The target comes from the name in the payload, not from the connection the message
            // arrived on; names of players who are not online are ignored.
            if (Bukkit.getPlayerExact(key) != null) {
                Player p = Bukkit.getPlayerExact(key);
                System.out.println(p.getName());
                login(p);
            }
        }
    }

    public void login(Player p) {
        AuthMeApi authmeAPI = AuthMeApi.getInstance();
        // 20 ticks is one second at the normal 20 ticks per second. The task runs on the main
        // thread, so AuthMe is called synchronously.
        Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getPlugin(Main.class), () -> {
            // An unregistered player is force-registered with the configured Password and logged
            // in; a registered but unauthenticated player is force-logged-in; an authenticated
            // player is left alone.
            if (!authmeAPI.isRegistered(p.getName()))
                authmeAPI.forceRegister(p, Main.getPlugin(Main.class).getConfig().getString("Password"), true);
            else if (!authmeAPI.isAuthenticated(p))
                authmeAPI.forceLogin(p);
        }, 20);
    }
}
