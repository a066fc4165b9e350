// Stand-in for the game (Minecraft 1.21.1, NeoForge 21.1): only the members the mod and the launcher call.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.function.Consumer;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;

    /** @param client what the player's client does with each payload the server sends it */
    public ServerPlayer(MinecraftServer server, GameProfile profile, Consumer<CustomPacketPayload> client) {
        super(null, profile);
        this.server = server;
        this.connection = new ServerGamePacketListenerImpl(client);
    }
}
