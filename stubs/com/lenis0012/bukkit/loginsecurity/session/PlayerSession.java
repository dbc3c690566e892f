// LoginSecurity stand-in.
package com.lenis0012.bukkit.loginsecurity.session;

import com.lenis0012.bukkit.loginsecurity.session.action.RegisterAction;

import org.bukkit.entity.Player;

public class PlayerSession {
    public Player player;
    public String password;
    public boolean authorized;

    public boolean isRegistered() { return password != null; }
    public boolean isAuthorized() { return authorized; }

    public void performAction(Object action) {
        if (action instanceof RegisterAction register) {
            // Keeps the raw password, whereas LoginSecurity hashes it before saving it.
            password = register.password();
        }
        authorized = true;
    }
}
