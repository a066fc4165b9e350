// Stand-in for the game (Minecraft 1.21.1, NeoForge 21.1): only the members the mod and the launcher call.
package com.mojang.blaze3d.vertex;

import java.util.List;

/** Quads as GUI-space corners: x, y, u, v, colour. */
public record MeshData(VertexFormat format, List<float[]> vertices) {}
