// Bukkit stand-in.
package org.bukkit;

public class ChatColor {
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        // Replaces every occurrence, unlike Bukkit, which only replaces it before a valid code
        // character.
        return textToTranslate.replace(altColorChar, '\u00a7');
    }
}
