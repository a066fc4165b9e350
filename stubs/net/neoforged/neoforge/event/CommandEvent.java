// Stand-in for the game (Minecraft 1.21.1, NeoForge 21.1): only the members the mod and the launcher call.
package net.neoforged.neoforge.event;

import com.mojang.brigadier.ParseResults;

import javax.annotation.Nullable;

import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public class CommandEvent extends Event implements ICancellableEvent {
    private final ParseResults<?> parse;
    @Nullable
    private Throwable exception;

    public CommandEvent(ParseResults<?> parse) {
        this.parse = parse;
    }

    public ParseResults<?> getParseResults() {
        return parse;
    }

    @Nullable
    public Throwable getException() {
        return exception;
    }

    public void setException(@Nullable Throwable exception) {
        this.exception = exception;
    }
}
