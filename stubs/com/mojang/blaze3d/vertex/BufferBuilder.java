// Stand-in for the game (Minecraft 1.21.1, NeoForge 21.1): only the members the mod and the launcher call.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class BufferBuilder implements VertexConsumer {
    private final VertexFormat format;
    private final List<float[]> vertices = new ArrayList<>();

    BufferBuilder(VertexFormat format) {
        this.format = format;
    }

    @Override
    public VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
        // The transformed z is dropped, unlike the game's builder, which stores it with the
        // vertex.
        Vector3f position = pose.transformPosition(new Vector3f(x, y, z));
        vertices.add(new float[] {position.x, position.y, 0, 0, 0xFFFFFFFF});
        return this;
    }

    @Override
    public VertexConsumer setColor(int color) {
        vertices.get(vertices.size() - 1)[4] = Float.intBitsToFloat(color);
        return this;
    }

    @Override
    public VertexConsumer setUv(float u, float v) {
        float[] vertex = vertices.get(vertices.size() - 1);
        vertex[2] = u;
        vertex[3] = v;
        return this;
    }

    public MeshData buildOrThrow() {
        return new MeshData(format, vertices);
    }
}
