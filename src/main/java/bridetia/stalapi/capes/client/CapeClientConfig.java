/*
 * Declares the client config values on one shared builder: a per-account equipped-cape string and
 * six hex colors, one per rarity. The static fields initialize from top to bottom, so every define
 * runs before SPEC is built at the end. CapeSelection reads and rewrites the cape string, and
 * CapeRarity parses the colors.
 */
package bridetia.stalapi.capes.client;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Client config for the equipped cape selection and the per-rarity cape colors.
 */
@OnlyIn(Dist.CLIENT)
public final class CapeClientConfig {

    /**
     * Every value is defined on this one builder, and SPEC is built from whatever has been defined
     * when its initializer runs.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * The default empty string means no account has a stored selection. CapeSelection splits the
     * value on '\n' and each line on its first '=', and skips any line whose left side is not a
     * valid UUID.
     */
    public static final ModConfigSpec.ConfigValue<String> SELECTED_CAPE =
            BUILDER.comment("The cape currently equipped, per account (so running multiple accounts from the same"
                            + " game directory never shares one selection between them). One"
                            + " '<accountUuid>=<owner>/<repo>/<branch>/<modId>/<capeName>' line per account with a"
                            + " non-actual cape equipped; an account missing here (or set to the empty string after"
                            + " the '=') means its actual Mojang cape.")
                    .define("selectedCape", "");

    /**
     * These strings go through CapeRarity.parse, which drops an optional leading '#' and reads the
     * rest as hex, so "#1C7C35" becomes 0xFF1C7C35. A value that does not parse falls back to
     * 0xFF757575.
     */
    public static final ModConfigSpec.ConfigValue<String> COMMON_COLOR = BUILDER
            .comment("Hex color for the 'common' cape rarity (and the fallback for any unrecognized/missing rarity)")
            .define("commonColor", "#757575");
    public static final ModConfigSpec.ConfigValue<String> UNCOMMON_COLOR = BUILDER
            .comment("Hex color for the 'uncommon' cape rarity").define("uncommonColor", "#1C7C35");
    public static final ModConfigSpec.ConfigValue<String> RARE_COLOR =
            BUILDER.comment("Hex color for the 'rare' cape rarity").define("rareColor", "#185695");
    public static final ModConfigSpec.ConfigValue<String> EPIC_COLOR =
            BUILDER.comment("Hex color for the 'epic' cape rarity").define("epicColor", "#7B25A4");
    public static final ModConfigSpec.ConfigValue<String> LEGENDARY_COLOR =
            BUILDER.comment("Hex color for the 'legendary' cape rarity").define("legendaryColor", "#A46823");
    public static final ModConfigSpec.ConfigValue<String> MYTHIC_COLOR =
            BUILDER.comment("Hex color for the 'mythic' cape rarity").define("mythicColor", "#A32529");

    /**
     * SPEC must stay below every define, because a value defined after build() would not be part
     * of it.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

    /**
     * Holds only static config values, so no instances are made.
     */
    private CapeClientConfig() {}
}
