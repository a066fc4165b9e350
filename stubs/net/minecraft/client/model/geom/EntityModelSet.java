// Stand-in for the game (Minecraft 1.21.1, NeoForge 21.1): only the members the mod and the launcher call.
package net.minecraft.client.model.geom;

import java.util.Map;

public class EntityModelSet {
    public ModelPart bakeLayer(ModelLayerLocation layer) {
        if (layer.equals(ModelLayers.ELYTRA)) {
            // Spread behind the back: uv (22, 0), 10x20 a wing.
            return new ModelPart(0, 0, 0, 0, 0, 0, 0, Map.of(
                    "left_wing", new ModelPart(0, 0, 3, 10, 20, 22, 0, Map.of()),
                    "right_wing", new ModelPart(-10, 0, 3, 10, 20, 22, 0, Map.of())));
        }
        // The player: the figure's front, head to feet, and the cape hanging behind it.
        return new ModelPart(0, 0, 0, 0, 0, 0, 0, Map.of(
                "body", new ModelPart(-4, -8, 0, 8, 32, 8, 8, Map.of()),
                "cloak", new ModelPart(-5, 0, 2, 10, 16, 1, 1, Map.of())));
    }
}
