// Floodgate stand-in.
package org.geysermc.floodgate.api.player;

public interface FloodgatePlayer {
    String getUsername();
}
