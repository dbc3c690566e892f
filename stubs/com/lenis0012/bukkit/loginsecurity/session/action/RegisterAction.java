// LoginSecurity stand-in.
package com.lenis0012.bukkit.loginsecurity.session.action;

public record RegisterAction(Object service, Object plugin, String password) {
}
