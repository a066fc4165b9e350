package bridetia.stalapi.capes.client;

import java.util.Locale;

import javax.annotation.Nullable;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Maps a cape rarity name to the color shown in the picker buttons. Colors are configurable
 * (see {@link CapeClientConfig}); matching is case-insensitive, and anything unrecognized or
 * missing falls back to the common color.
 */
@OnlyIn(Dist.CLIENT)
public final class CapeRarity {
    /** Fallback (common-gray) used when a color string can't be parsed. */
    private static final int FALLBACK_COLOR = 0xFF757575;

    private CapeRarity() {}

    /** @return the ARGB color used for buttons without a known rarity (the configured common color). */
    public static int defaultColor() {
        return parse(CapeClientConfig.COMMON_COLOR.get());
    }

    /** @return the ARGB color for the given rarity name, falling back to {@link #defaultColor()}. */
    public static int colorFor(@Nullable String rarity) {
        if (rarity == null) {
            return defaultColor();
        }
        // Locale.ROOT keeps the match independent of the default locale; in Turkish, for example,
        // "EPIC" would not lowercase to "epic".
        return switch (rarity.toLowerCase(Locale.ROOT)) {
            case "common" -> parse(CapeClientConfig.COMMON_COLOR.get());
            case "uncommon" -> parse(CapeClientConfig.UNCOMMON_COLOR.get());
            case "rare" -> parse(CapeClientConfig.RARE_COLOR.get());
            case "epic" -> parse(CapeClientConfig.EPIC_COLOR.get());
            case "legendary" -> parse(CapeClientConfig.LEGENDARY_COLOR.get());
            case "mythic" -> parse(CapeClientConfig.MYTHIC_COLOR.get());
            // Unknown names get the common color, which in turn falls back to gray if the config
            // value is unparsable.
            default -> defaultColor();
        };
    }

    /** Parses a #RRGGBB hex string into opaque ARGB, falling back to gray on any garbage. */
    private static int parse(String hex) {
        try {
            // Strips a single leading '#': "#1C7C35" becomes "1C7C35"; "#" alone leaves "", which
            // fails to parse.
            String cleaned = hex.startsWith("#") ? hex.substring(1) : hex;
            // Keeps the low 24 bits and forces full alpha, so "7F757575" and "757575" both give
            // 0xFF757575; a value above 0x7FFFFFFF throws instead.
            return 0xFF000000 | (Integer.parseInt(cleaned, 16) & 0x00FFFFFF);
        } catch (NumberFormatException e) {
            return FALLBACK_COLOR;
        }
    }
}
