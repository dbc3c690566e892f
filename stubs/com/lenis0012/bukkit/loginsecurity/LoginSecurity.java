// LoginSecurity stand-in; authorization lasts one connection.
package com.lenis0012.bukkit.loginsecurity;

import com.lenis0012.bukkit.loginsecurity.session.PlayerSession;

import java.util.*;

import org.bukkit.entity.Player;

public class LoginSecurity {
    static final LoginSecurity INSTANCE = new LoginSecurity();
    Map<UUID, PlayerSession> sessions = new HashMap<>();

    public static LoginSecurity getInstance() { return INSTANCE; }
    public static LoginSecurity getSessionManager() { return INSTANCE; }

    public PlayerSession getPlayerSession(Player player) {
        // Sessions exist only in this map, whereas LoginSecurity keeps registered accounts in a
        // database.
        PlayerSession session = sessions.computeIfAbsent(player.getUniqueId(), uuid -> new PlayerSession());
        if (session.player != player) {
            session.player = player;
            session.authorized = false;
        }
        return session;
    }
}
