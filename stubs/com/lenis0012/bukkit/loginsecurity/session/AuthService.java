// LoginSecurity stand-in.
package com.lenis0012.bukkit.loginsecurity.session;

public enum AuthService {
    PLUGIN
}
