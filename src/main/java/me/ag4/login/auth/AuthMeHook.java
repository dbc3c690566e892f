/*
 * On every player join, looks the player's UUID up in Floodgate and, only when Floodgate knows
 * that player, hands the player to a new AuthMeReceived for its login step.
 */
package me.ag4.login.auth;

import me.ag4.login.authBungee.AuthMeReceived;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.geysermc.floodgate.api.FloodgateApi;

public class AuthMeHook implements Listener {
    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        if (FloodgateApi.getInstance().getPlayer(e.getPlayer().getUniqueId()) != null) {
            new AuthMeReceived().login(e.getPlayer());
        }
    }
}
