package bridetia.stalapi.capes;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Nullable;

import bridetia.stalapi.StalApi;

/**
 * The capes that mods register, read from each mod's {@code capes.json} in its repository.
 * A mod's index is fetched in the background; until it arrives the mod has no capes.
 */
public final class CapeRegistry {
    private static final CapeRegistry INSTANCE = new CapeRegistry();

    private final GitHubClient http = new GitHubClient();

    /** Registration order; each entry's index is swapped in whole once it has loaded. */
    private final List<Registration> registrations = new CopyOnWriteArrayList<>();

    private CapeRegistry() {}

    public static CapeRegistry get() {
        return INSTANCE;
    }

    /** Called by a mod that ships capes, with the repository that holds its {@code capes.json}. */
    public void register(String modId, CapeRepository.Ref repo) {
        Registration registration = new Registration(modId, repo);
        registrations.add(registration);
        CompletableFuture.runAsync(() -> registration.index = fetchIndex(modId, repo));
    }

    /** @return every cape that lists the player, in registration order, then the index's order. */
    public List<CapeAssignment> getCapesForPlayer(UUID player) {
        List<CapeAssignment> capes = new ArrayList<>();
        for (Registration registration : registrations) {
            Index index = registration.index;
            if (index == null) {
                continue;
            }
            for (Cape cape : index.capes()) {
                if (cape.players().contains(player)) {
                    capes.add(new CapeAssignment(registration.repo, registration.modId, cape.name()));
                }
            }
        }
        return capes;
    }

    public Optional<CapeMetadata> getCapeMetadata(CapeRepository.Ref repo, String modId, String capeName) {
        for (Registration registration : registrations) {
            Index index = registration.index;
            if (index == null || !registration.modId.equals(modId) || !registration.repo.equals(repo)) {
                continue;
            }
            for (Cape cape : index.capes()) {
                if (cape.name().equals(capeName)) {
                    return Optional.of(cape.metadata());
                }
            }
        }
        return Optional.empty();
    }

    /** @return the display name that the mod's index gives, if it has loaded and gives one. */
    public Optional<String> getDisplayName(String modId) {
        for (Registration registration : registrations) {
            Index index = registration.index;
            if (index != null && registration.modId.equals(modId) && index.displayName() != null) {
                return Optional.of(index.displayName());
            }
        }
        return Optional.empty();
    }

    @Nullable
    private Index fetchIndex(String modId, CapeRepository.Ref repo) {
        String url = CapeSource.indexUrl(repo, modId);
        try {
            GitHubClient.BytesResult result = http.getBytesConditional(url, null);
            if (!result.ok()) {
                StalApi.LOGGER.warn("StalAPI capes: could not load the cape index of {} from {} (status {})", modId, url, result.status());
                return null;
            }
            JsonObject root = JsonParser.parseString(new String(result.body(), StandardCharsets.UTF_8)).getAsJsonObject();
            List<Cape> capes = new ArrayList<>();
            for (JsonElement element : root.getAsJsonArray("capes")) {
                JsonObject cape = element.getAsJsonObject();
                List<UUID> players = new ArrayList<>();
                if (cape.has("players")) {
                    for (JsonElement player : cape.getAsJsonArray("players")) {
                        players.add(UUID.fromString(player.getAsString()));
                    }
                }
                capes.add(new Cape(cape.get("name").getAsString(),
                        new CapeMetadata(optionalString(cape, "displayName"), optionalString(cape, "rarity")), players));
            }
            return new Index(optionalString(root, "displayName"), capes);
        } catch (RuntimeException e) {
            StalApi.LOGGER.warn("StalAPI capes: malformed cape index of {} at {}", modId, url, e);
            return null;
        }
    }

    @Nullable
    private static String optionalString(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static final class Registration {
        final String modId;
        final CapeRepository.Ref repo;
        /** Null until the index has loaded, and for good when it failed. */
        @Nullable
        volatile Index index;

        Registration(String modId, CapeRepository.Ref repo) {
            this.modId = modId;
            this.repo = repo;
        }
    }

    private record Index(@Nullable String displayName, List<Cape> capes) {}

    private record Cape(String name, CapeMetadata metadata, List<UUID> players) {}
}
