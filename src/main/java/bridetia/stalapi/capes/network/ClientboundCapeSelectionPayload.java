package bridetia.stalapi.capes.network;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Server -> client: another player's selected cape, to be applied to their rendered model.
 * {@code encoded} follows the same format as {@link ServerboundCapeSelectionPayload}; empty =
 * that player took off their cape.
 */
public record ClientboundCapeSelectionPayload(UUID player, String encoded) implements CustomPacketPayload {

    /**
     * This ID differs from the serverbound one, so each direction is its own payload type.
     */
    public static final Type<ClientboundCapeSelectionPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("stalapi", "cape_selection_s2c"));

    /**
     * Wire order is the UUID, then a string of at most 256 chars. Changing the order or the limit
     * breaks peers still using channel version "1".
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ClientboundCapeSelectionPayload> STREAM_CODEC =
            StreamCodec.composite(
                    UUIDUtil.STREAM_CODEC, ClientboundCapeSelectionPayload::player,
                    ByteBufCodecs.stringUtf8(256), ClientboundCapeSelectionPayload::encoded,
                    ClientboundCapeSelectionPayload::new);

    @Override
    public Type<ClientboundCapeSelectionPayload> type() {
        return TYPE;
    }
}
