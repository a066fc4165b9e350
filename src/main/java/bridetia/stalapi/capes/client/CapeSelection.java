package bridetia.stalapi.capes.client;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import bridetia.stalapi.capes.CapeAssignment;
import bridetia.stalapi.capes.CapeRegistry;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Client-side "currently equipped cape" state backing the in-game cape picker.
 * Selection is stored per account ({@code <accountUuid>=} entries in the config value), matched
 * to the session's profile id on read so running multiple accounts from the same directory never
 * shares one selection. Changes are persisted to the config and announced to the server.
 */
@OnlyIn(Dist.CLIENT)
public final class CapeSelection {
    private CapeSelection() {}

    /**
     * The cape to actually equip for a player. For the local player this is the stored selection,
     * for other players the synced selection; either only when the registry lists it among the
     * player's capes. Players that never announced a selection get their first registered cape.
     */
    public static Optional<CapeAssignment> resolveEquippedCape(AbstractClientPlayer player) {
        // This compares object identity, not UUID, so every other instance, including the preview
        // player, takes the remote branch.
        if (Minecraft.getInstance().player == player) {
            if (isVanilla()) {
                return Optional.empty();
            }
            Optional<CapeAssignment> selected = getSelected();
            if (selected.isEmpty()) {
                return Optional.empty();
            }
            List<CapeAssignment> capes =
                    CapeRegistry.get().getCapesForPlayer(player.getUUID());
            // The stored selection is left as it is; it applies only while the registry still
            // lists it for this player, and the actual cape shows otherwise.
            return capes.contains(selected.get()) ? selected : Optional.empty();
        }
        UUID uuid = player.getUUID();
        // Multiplayer: use the cape announced over the sync channel, but only when the registry
        // lists it for that player; otherwise they show their actual cape. Only with no
        // announcement at all do we fall back to the first cape registered for them.
        if (CapeNetworkState.has(uuid)) {
            Optional<CapeAssignment> synced = CapeNetworkState.get(uuid);
            // An explicit "actual cape" announcement wins; there is no first-registered fallback
            // here.
            if (synced.isEmpty()) {
                return Optional.empty();
            }
            List<CapeAssignment> capes = CapeRegistry.get().getCapesForPlayer(uuid);
            return capes.contains(synced.get()) ? synced : Optional.empty();
        }
        List<CapeAssignment> capes = CapeRegistry.get().getCapesForPlayer(uuid);
        // The registry's list order decides which cape a silent player shows.
        return capes.isEmpty() ? Optional.empty() : Optional.of(capes.get(0));
    }

    /** True when nothing STALAPI is equipped and the player's original minecraft cape shows instead. */
    public static boolean isVanilla() {
        // Only a missing or empty entry counts; an entry that fails to decode is not vanilla here,
        // though getSelected returns empty for it.
        return getSelectedRaw().isEmpty();
    }

    /** @return the equipped assignment, empty for the vanilla cape or an entry that can't be decoded. */
    public static Optional<CapeAssignment> getSelected() {
        String value = getSelectedRaw();
        if (value.isEmpty()) {
            return Optional.empty();
        }
        return CapeAssignment.decode(value);
    }

    /**
     * Equips the assignment for the locally logged-in account, persists it, and, when connected
     * to a server with the sync channel, announces it there (null = back to the player's actual
     * cape).
     */
    public static void select(@Nullable CapeAssignment assignment) {
        UUID account = localAccountId();
        // Read-modify-write of the whole config string keeps other accounts' lines, but lines
        // dropped as corrupt by parseStored are gone after the write.
        Map<UUID, String> stored = parseStored();
        if (assignment == null) {
            stored.remove(account);
        } else {
            stored.put(account, assignment.encode());
        }
        // Persisted before sending, so the choice is kept even when there is no connection or sync
        // channel.
        writeStored(stored);
        CapeNetworkClient.sendSelection(assignment);
    }

    /** @return the raw encoded selection for the local account (empty for the vanilla cape). */
    private static String getSelectedRaw() {
        return parseStored().getOrDefault(localAccountId(), "");
    }

    private static UUID localAccountId() {
        return Minecraft.getInstance().getUser().getProfileId();
    }

    /** @return the per-account selections parsed from the config value, one '<uuid>=<encoded-assignment>' line each. */
    private static Map<UUID, String> parseStored() {
        // LinkedHashMap keeps the config's line order on rewrite, and a new account is appended at
        // the end.
        Map<UUID, String> stored = new LinkedHashMap<>();
        String raw = CapeClientConfig.SELECTED_CAPE.get();
        if (raw.isBlank()) {
            return stored;
        }
        // Lines without '=' are dropped; with duplicate ids, the later line wins.
        for (String line : raw.split("\n")) {
            int separator = line.indexOf('=');
            if (separator >= 0) {
                try {
                    UUID uuid = UUID.fromString(line.substring(0, separator));
                    // Splits at the first '=', so the value itself may contain '='.
                    stored.put(uuid, line.substring(separator + 1));
                } catch (IllegalArgumentException ignored) {
                    // corrupt line - skip it rather than losing the other accounts' selections
                }
            }
        }
        return stored;
    }

    private static void writeStored(Map<UUID, String> stored) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<UUID, String> entry : stored.entrySet()) {
            // Newlines go only between entries, so an empty map writes "", which parseStored
            // treats as blank.
            if (!builder.isEmpty()) {
                builder.append('\n');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        CapeClientConfig.SELECTED_CAPE.set(builder.toString());
        // set only changes the in-memory value; save writes it to the config file.
        CapeClientConfig.SELECTED_CAPE.save();
    }
}
