// Stand-in for the game (Minecraft 1.21.1, NeoForge 21.1): only the members the mod and the launcher call.
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String literal;
    private final String key;
    private final Object[] args;

    MutableComponent(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    @Override
    public String getString() {
        if (literal != null) {
            return literal;
        }
        String text = Language.getInstance().getOrDefault(key);
        // Only plain %s placeholders are filled, in order; unlike the game, %1$s-style
        // placeholders and %% are left as written.
        for (Object arg : args) {
            text = text.replaceFirst("%s", java.util.regex.Matcher.quoteReplacement(String.valueOf(arg)));
        }
        return text;
    }

    @Override
    public String toString() {
        return getString();
    }
}
