/*
 * Drives Example.run with a config file written first and checks the per-player report or the
 * recorded proxy calls. logsIn runs twice so the second run meets a player registered in the
 * first, covering new, returning and Java players for each auth plugin in both modes.
 */
package me.ag4.login;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import java.nio.file.*;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.connection.*;
import net.md_5.bungee.api.event.PluginMessageEvent;

import org.bukkit.Bukkit;
import org.junit.Test;

public class LoginTest {
    /**
     * Relative to the working directory; it matches the plugin's data folder as
     * plugins/<name>/config.yml.
     */
    static final Path CONFIG = Path.of("plugins/Login/config.yml");

    static String run(String config, String... args) throws Exception {
        Files.createDirectories(CONFIG.getParent());
        Files.writeString(CONFIG, config);
        // Written before each run so the plugin reads this config at start, and removed when the
        // JVM exits.
        CONFIG.toFile().deleteOnExit();
        return Example.run(args);
    }

    // x registers, x2 (registered before) logs in, Java player x3 does not; a prefix of theirs is skipped.
    static void logsIn(String auth, String bungee, String x) throws Exception {
        // First run only registers x2 with password "old"; the second run's "pw" must not replace
        // it.
        run("Password: old\nBungee: " + bungee, auth, "bedrock:" + x + 2);
        // For x = "ann" this expects "ann: pw, logged in", "ann2: old, logged in" and "ann3: not
        // registered".
        assertEquals(x + ": pw, logged in\n" + x + "2: old, logged in\n" + x + "3: not registered\n",
                run("Password: pw\nBungee: " + bungee, auth, "bedrock:" + x, "bedrock:" + x + 2, x + 3));
        // Goes to any listeners registered on my:floodgate with a null player; nothing is asserted
        // about it.
        Bukkit.getServer().sendPluginMessage(null, "my:floodgate", ("\0\1" + x.charAt(0)).getBytes());
    }

    @Test
    public void serverStartChoosesListenersByModeAndAuthPlugin() throws Exception {
        // With no auth plugin enabled, even a Floodgate player ends up unregistered and not logged
        // in.
        assertEquals("eve: not registered\n", run("", "None", "bedrock:eve"));
        run("Bungee: true", "AuthMe");
        assertTrue(Bukkit.getServer().listeners.isEmpty());
    }

    @Test
    public void configUpdateKeepsAdminValuesDropsStaleKeysAddsDefaults() throws Exception {
        run("Password: secret\nStale: 1", "None");
        // Expects the saved file in this exact text and key order.
        assertEquals("Password: secret\nBungee: false\n", Files.readString(CONFIG));
    }

    @Test
    public void standaloneAuthMe() throws Exception {
        logsIn("AuthMe", "false", "ann");
    }

    @Test
    public void standaloneLoginSecurity() throws Exception {
        logsIn("LoginSecurity", "false", "ben");
    }

    @Test
    public void proxyAuthMe() throws Exception {
        logsIn("AuthMe", "true", "cid");
    }

    @Test
    public void proxyLoginSecurity() throws Exception {
        logsIn("LoginSecurity", "true", "dee");
    }

    @Test
    public void proxyStartsAndSendsBedrockNamesAfterOneSecond() throws Exception {
        run("", "None", "bedrock:gil", "hap");
        verify(Example.proxy).registerChannel("my:floodgate");
        // The proxy schedules its send with a one-second delay, which Example.run then runs at
        // once.
        verify(Example.proxy.getScheduler()).schedule(any(), any(), eq(1L), eq(TimeUnit.SECONDS));
    }

    @Test
    public void proxyGuardCancelsPlayersMessagesOnItsChannel() throws Exception {
        run("", "None");
        for (Connection sender : new Connection[] {mock(ProxiedPlayer.class), mock(Server.class)}) {
            PluginMessageEvent event = new PluginMessageEvent(sender, null, "my:floodgate", new byte[0]);
            Example.listener.onPluginMessage(event);
            // Only a message whose sender is a player is cancelled; one from a backend server
            // passes.
            assertEquals(sender instanceof ProxiedPlayer, event.isCancelled());
        }
    }
}
