package bridetia.stalapi.capes.client;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import bridetia.stalapi.capes.CapeAssignment;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Client-side mirror of every player's synced cape selection (own and tracked), keyed by profile
 * id. An absent entry means the player never announced one - from our point of view a vanilla
 * server, or a client that doesn't have STALAPI - so renderers fall back to the player's own
 * actual cape instead of showing nothing. A present empty encoding means "actual cape".
 */
@OnlyIn(Dist.CLIENT)
final class CapeNetworkState {
    /**
     * Absence and an empty value mean different things here, so entries are never normalized or
     * dropped.
     */
    private static final Map<UUID, String> SELECTIONS = new ConcurrentHashMap<>();

    private CapeNetworkState() {}

    static void set(UUID player, String encoded) {
        SELECTIONS.put(player, encoded);
    }

    /**
     * The only way to tell "announced the actual cape" apart from "never announced", since get
     * returns empty for both.
     */
    static boolean has(UUID player) {
        return SELECTIONS.containsKey(player);
    }

    /** @return the synced STALAPI assignment; empty when absent from the map or an explicit vanilla cape. */
    static Optional<CapeAssignment> get(UUID player) {
        String encoded = SELECTIONS.get(player);
        return encoded == null || encoded.isEmpty()
                ? Optional.empty()
                : CapeAssignment.decode(encoded);
    }

    static void clear() {
        SELECTIONS.clear();
    }
}
