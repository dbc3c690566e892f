// The start: plays the server and the proxy around both plugins.
package me.ag4.login;

import static org.mockito.Mockito.*;

import com.lenis0012.bukkit.loginsecurity.LoginSecurity;

import fr.xephi.authme.api.v3.AuthMeApi;

import java.util.*;

import me.ag4.login.bungee.SendAuth;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.PostLoginEvent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.geysermc.floodgate.api.FloodgateApi;

public class Example {
    /**
     * Deep stubs make chained calls such as getPluginManager() and getScheduler() return mocks, so
     * the proxy plugin can start without each call being stubbed.
     */
    static final ProxyServer proxy = mock(ProxyServer.class, RETURNS_DEEP_STUBS);
    /**
     * Holds the proxy listener captured when the proxy plugin registers it; run feeds it
     * post-login events and tests call it directly.
     */
    static SendAuth listener;

    static {
        // Runs once per class load, so the mock is in place before any code asks ProxyServer for
        // its instance.
        ProxyServer.setInstance(proxy);
    }

    public static void main(String[] args) throws Exception {
        System.out.print(run(args));
        // Stops the server-side plugin after the report is printed.
        Main.getPlugin(Main.class).onDisable();
    }

    // What the auth plugins hold of each player after 20 ticks.
    static String run(String... args) throws Exception {
        Bukkit server = new Bukkit();
        Bukkit.setServer(server);
        // args[0] names the auth plugin to mark enabled before the plugin starts, so its start can
        // see it through isPluginEnabled; "None" enables nothing real.
        server.enabled.add(args[0]);
        new Main().onEnable();
        // The proxy mock is static and shared by every run, so earlier stubbing and recorded calls
        // are cleared first.
        reset(proxy);
        doAnswer(call -> listener = call.getArgument(1)).when(proxy.getPluginManager()).registerListener(any(), any());
        // Real methods run, so the proxy plugin's own onEnable executes while getProxy alone is
        // redirected to the mock.
        me.ag4.login.bungee.Main bungee = mock(me.ag4.login.bungee.Main.class, CALLS_REAL_METHODS);
        doReturn(proxy).when(bungee).getProxy();
        bungee.onEnable();

        // Each spec after the first is a player; "bedrock:ann" gives player ann, registered with
        // Floodgate, while "ann3" stays a Java player.
        for (String spec : Arrays.copyOfRange(args, 1, args.length)) {
            String name = spec.replace("bedrock:", "");
            // One mock serves as both the Bukkit Player and the ProxiedPlayer, so both sides see
            // the same object.
            Player player = mock(Player.class, withSettings().extraInterfaces(ProxiedPlayer.class).defaultAnswer(RETURNS_DEEP_STUBS));
            when(player.getName()).thenReturn(name);
            // The UUID comes from the name alone, so the same name gets the same UUID in a later
            // run and state keyed by UUID carries over.
            when(player.getUniqueId()).thenReturn(UUID.nameUUIDFromBytes(name.getBytes()));
            // Data the proxy sends to the player's server goes straight into the stub server's
            // sendPluginMessage, joining the two sides.
            doAnswer(call -> {
                server.sendPluginMessage(player, call.getArgument(0), call.getArgument(1));
                return null;
            }).when(((ProxiedPlayer) player).getServer().getInfo()).sendData(anyString(), any(byte[].class));
            if (!name.equals(spec)) {
                FloodgateApi.getInstance().addPlayer(player.getUniqueId(), name);
            }
            listener.onJoin(new PostLoginEvent((ProxiedPlayer) player, null, null));
            server.join(player);
        }
        // Runs every task handed to the proxy scheduler at once, ignoring its delay.
        mockingDetails(proxy.getScheduler()).getInvocations().forEach(call -> call.<Runnable>getArgument(1).run());
        server.tick(20);

        String status = "";
        for (Player player : server.players.values()) {
            var session = LoginSecurity.getSessionManager().getPlayerSession(player);
            // AuthMe's password wins when present, else the LoginSecurity session's, else "not
            // registered"; a line reads like "ann: pw, logged in".
            String password = AuthMeApi.getInstance().passwords.getOrDefault(player.getName().toLowerCase(), Objects.requireNonNullElse(session.password, "not registered"));
            status += player.getName() + ": " + password + (AuthMeApi.getInstance().isAuthenticated(player) || session.authorized ? ", logged in\n" : "\n");
        }
        return status;
    }
}
