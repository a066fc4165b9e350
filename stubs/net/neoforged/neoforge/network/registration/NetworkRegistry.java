// Stand-in for the game (Minecraft 1.21.1, NeoForge 21.1): only the members the mod and the launcher call.
package net.neoforged.neoforge.network.registration;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/** The payload types that mods registered, each with its codec, handler and direction. */
public final class NetworkRegistry {
    private static final Map<ResourceLocation, Entry> ENTRIES = new ConcurrentHashMap<>();

    private NetworkRegistry() {}

    static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, boolean toServer) {
        ENTRIES.put(type.id(), new Entry(codec, handler, toServer));
    }

    public static boolean has(CustomPacketPayload.Type<?> type, boolean toServer) {
        Entry entry = ENTRIES.get(type.id());
        return entry != null && entry.toServer == toServer;
    }

    /** The payload as the other side reads it: encoded through its codec, then decoded. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> T roundTrip(T payload) {
        StreamCodec<? super RegistryFriendlyByteBuf, T> codec =
                (StreamCodec<? super RegistryFriendlyByteBuf, T>) ENTRIES.get(payload.type().id()).codec;
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        codec.encode(buffer, payload);
        return codec.decode(buffer);
    }

    /** Runs the registered handler on a received payload. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void handle(T payload, Player receiver) {
        ((IPayloadHandler<T>) ENTRIES.get(payload.type().id()).handler).handle(payload, () -> receiver);
    }

    private record Entry(StreamCodec<? super RegistryFriendlyByteBuf, ?> codec, IPayloadHandler<?> handler, boolean toServer) {}
}
