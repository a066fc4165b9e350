package bridetia.stalapi.capes.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Client -> server: this player just changed which cape they have equipped. {@code encoded} is
 * either {@code ""} (took it off) or the encoded cape selection, which the server only stores
 * and relays as-is. Capped at 256 chars.
 */
public record ServerboundCapeSelectionPayload(String encoded) implements CustomPacketPayload {

    public static final Type<ServerboundCapeSelectionPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("stalapi", "cape_selection_c2s"));

    /**
     * The 256 limit matches the clientbound codec, so anything accepted here can be relayed
     * unchanged. Longer strings fail to encode or decode.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ServerboundCapeSelectionPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.stringUtf8(256), ServerboundCapeSelectionPayload::encoded,
                    ServerboundCapeSelectionPayload::new);

    @Override
    public Type<ServerboundCapeSelectionPayload> type() {
        return TYPE;
    }
}
