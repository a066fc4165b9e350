package bridetia.stalapi.capes;

import javax.annotation.Nullable;

/**
 * What a mod's {@code capes.json} says about one cape; null where the index leaves it out.
 */
public record CapeMetadata(@Nullable String displayName, @Nullable String rarity) {}
