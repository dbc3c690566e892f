// Floodgate stand-in.
package org.geysermc.floodgate.api;

import java.util.*;

import org.geysermc.floodgate.api.player.FloodgatePlayer;

public class FloodgateApi {
    static final FloodgateApi INSTANCE = new FloodgateApi();
    Map<UUID, FloodgatePlayer> players = new HashMap<>();

    public static FloodgateApi getInstance() { return INSTANCE; }
    public FloodgatePlayer getPlayer(UUID uuid) { return players.get(uuid); }
    /**
     * Not part of Floodgate, which records Bedrock players itself as they connect.
     */
    public void addPlayer(UUID uuid, String username) { players.put(uuid, () -> username); }
}
