// Stand-in for the game (Minecraft 1.21.1, NeoForge 21.1): only the members the mod and the launcher call.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, T defaultValue) {}
