// AuthMe stand-in; a login lasts one connection.
package fr.xephi.authme.api.v3;

import java.util.*;

import org.bukkit.entity.Player;

public class AuthMeApi {
    static final AuthMeApi INSTANCE = new AuthMeApi();
    public Map<String, String> passwords = new HashMap<>();
    Set<Player> loggedIn = new HashSet<>();

    public static AuthMeApi getInstance() { return INSTANCE; }
    public boolean isRegistered(String playerName) { return passwords.containsKey(playerName.toLowerCase()); }
    public boolean isAuthenticated(Player player) { return loggedIn.contains(player); }
    public void forceLogin(Player player) { loggedIn.add(player); }

    public void forceRegister(Player player, String password, boolean autoLogin) {
        // Stores the password in plain text, unlike AuthMe, which stores a hash.
        passwords.put(player.getName().toLowerCase(), password);
        if (autoLogin) {
            forceLogin(player);
        }
    }
}
