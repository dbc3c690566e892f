/*
 * On the proxy, detects Floodgate players after login and sends their username to the backend
 * server they are connected to on "my:floodgate". It also blocks client-sent messages on that
 * channel.
 */
package me.ag4.login.bungee;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.PluginMessageEvent;
import net.md_5.bungee.api.event.PostLoginEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

import org.geysermc.floodgate.api.FloodgateApi;
import org.geysermc.floodgate.api.player.FloodgatePlayer;

public class SendAuth implements Listener {
    @EventHandler
    public void onJoin(PostLoginEvent e) {
        final ProxiedPlayer player = e.getPlayer();
        final FloodgatePlayer floodgatePlayer = FloodgateApi.getInstance().getPlayer(player.getUniqueId());
        // Players unknown to Floodgate, such as Java Edition clients, get no auto-login message.
        if (floodgatePlayer == null) return;
        // The one-second delay leaves time for a backend connection, because sendData sends
        // through the player's current server.
        ProxyServer.getInstance().getScheduler().schedule(Main.getInstance(), new Runnable() {
            @Override
            public void run() {
                // The Floodgate username is what the backend matches with getPlayerExact, so it
                // has to equal the player's name there.
                sendData(player, floodgatePlayer.getUsername(), "my:floodgate");
            }
        }, 1, TimeUnit.SECONDS);
    }

    @EventHandler
    public void onPluginMessage(PluginMessageEvent e) {
        // Cancelling messages on this tag sent by a player means only the proxy itself delivers
        // login messages on this channel.
        if (e.getTag().equalsIgnoreCase("my:floodgate") && e.getSender() instanceof ProxiedPlayer) {
            e.setCancelled(true);
        }
    }

    /**
     * The payload is a single writeUTF string (a two-byte length followed by modified UTF-8), read
     * back by readUTF in the backend receivers.
     */
    public static void sendData(ProxiedPlayer player, String name, String channel) {
        ByteArrayDataOutput out = ByteStreams.newDataOutput();
        out.writeUTF(name);
        player.getServer().getInfo().sendData(channel, out.toByteArray());
    }
}
