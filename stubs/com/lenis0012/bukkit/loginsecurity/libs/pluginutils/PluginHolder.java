// LoginSecurity stand-in.
package com.lenis0012.bukkit.loginsecurity.libs.pluginutils;

public abstract class PluginHolder {
}
