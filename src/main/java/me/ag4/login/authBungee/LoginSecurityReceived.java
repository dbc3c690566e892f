/*
 * Same message handling as the AuthMe receiver, but it drives LoginSecurity sessions. The
 * session's register or login action runs on an async task, with no delay.
 */
package me.ag4.login.authBungee;

import com.google.common.io.ByteArrayDataInput;
import com.google.common.io.ByteStreams;
import com.lenis0012.bukkit.loginsecurity.LoginSecurity;
import com.lenis0012.bukkit.loginsecurity.session.AuthService;
import com.lenis0012.bukkit.loginsecurity.session.PlayerSession;
import com.lenis0012.bukkit.loginsecurity.session.action.LoginAction;
import com.lenis0012.bukkit.loginsecurity.session.action.RegisterAction;

import me.ag4.login.Main;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.messaging.PluginMessageListener;

public class LoginSecurityReceived implements PluginMessageListener {

    /**
     * Resolved when the listener is constructed during the backend onEnable, so the plugin
     * instance already exists.
     */
    private final Plugin plugin = Main.getPlugin(Main.class);
    @Override
    public void onPluginMessageReceived(String channel, Player player, byte[] message) {
        ByteArrayDataInput in = ByteStreams.newDataInput(message);
        if (channel.equalsIgnoreCase("my:floodgate")) {
            String key = in.readUTF();
            if (Bukkit.getPlayerExact(key) != null) {
                Player p = Bukkit.getPlayerExact(key);
                login(p);
            }
        }
    }

    public void login(Player p) {
        // The session is fetched on the calling thread; only the register or login action runs off
        // the main thread.
        PlayerSession session = LoginSecurity.getSessionManager().getPlayerSession(p);
        Bukkit.getScheduler().runTaskAsynchronously(Main.getPlugin(Main.class), () -> {
            // Registers an unknown player with the configured Password, logs in a registered but
            // unauthorised one, and does nothing otherwise; the plugin is named as the action's
            // source.
            if (!session.isRegistered())
                session.performAction(new RegisterAction(AuthService.PLUGIN, plugin, Main.getPlugin(Main.class).getConfig().getString("Password")));
            else if (!session.isAuthorized())
                session.performAction(new LoginAction(AuthService.PLUGIN, plugin));
        });
    }
}
