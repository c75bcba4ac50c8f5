// Stand-in for NeoForge's IPayloadContext: what a payload handler knows about its delivery.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** The receiving client's player for client-bound payloads, the sender for server-bound ones. */
    Player player();
}
