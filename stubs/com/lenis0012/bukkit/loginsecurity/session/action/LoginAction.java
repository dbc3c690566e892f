// LoginSecurity stand-in.
package com.lenis0012.bukkit.loginsecurity.session.action;

public record LoginAction(Object service, Object plugin) {
}
