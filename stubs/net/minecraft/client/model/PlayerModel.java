// Stand-in for the game (Minecraft 1.21.1, NeoForge 21.1): only the members the mod and the launcher call.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends EntityModel<T> {
    private final ModelPart body;
    private final ModelPart cloak;

    public PlayerModel(ModelPart root, boolean slim) {
        this.body = root.getChild("body");
        this.cloak = root.getChild("cloak");
    }

    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
    }

    @Override
    public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        // Draws the body part only; the game also draws head, arms, legs and their outer layers.
        body.render(poseStack, buffer, packedLight, packedOverlay, color);
    }

    public void renderCloak(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay) {
        cloak.render(poseStack, buffer, packedLight, packedOverlay);
    }
}
