/*
 * Draws the elytra on a client player whose chest item passes shouldRender, picking the texture in
 * order: the STALAPI cape, then the skin's elytra, then the skin's cape if that part is shown,
 * then the default wings. The render method positions the model, spins it for CapePreviewPlayer,
 * copies the parent model's state, animates the wings and draws them. Each render call is wrapped
 * in a push/pop pose pair.
 */
package bridetia.stalapi.capes.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.Optional;

import javax.annotation.Nullable;

import bridetia.stalapi.capes.CapeAssignment;

import net.minecraft.client.model.ElytraModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.ElytraLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.PlayerModelPart;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Vanilla {@link ElytraLayer} that textures the elytra with the player's equipped STALAPI cape.
 * Without one, it falls back to the skin's elytra texture, then the skin's cape (if shown), then
 * the default elytra texture. The preview player is additionally spun around its Y axis.
 */
@OnlyIn(Dist.CLIENT)
public class CapeElytraLayer extends ElytraLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    /**
     * This default elytra texture is the last fallback when neither the STALAPI cape nor the skin
     * supplies one.
     */
    private static final ResourceLocation WINGS_LOCATION =
            ResourceLocation.withDefaultNamespace("textures/entity/elytra.png");

    /**
     * This is the Y offset of the spin pivot in pose-stack units. The code translates up by it,
     * rotates, then translates back, so the wings turn about y = 0.5 and not about the layer
     * origin.
     */
    private static final float ELYTRA_PIVOT_Y_OFFSET = 0.5F;

    private final ElytraModel<AbstractClientPlayer> elytraModel;

    public CapeElytraLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> renderer,
                           EntityModelSet modelSet) {
        super(renderer, modelSet);
        // The layer bakes its own elytra model here so render can pose and draw it directly.
        this.elytraModel = new ElytraModel<>(modelSet.bakeLayer(ModelLayers.ELYTRA));
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight,
                       AbstractClientPlayer player, float limbSwing, float limbSwingAmount,
                       float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        ItemStack itemStack = player.getItemBySlot(EquipmentSlot.CHEST);
        // If shouldRender rejects the chest stack, nothing is drawn and no pose is pushed.
        if (!this.shouldRender(itemStack, player)) {
            return;
        }
        // A resolved STALAPI cape texture takes priority over everything in the player's skin.
        ResourceLocation texture = resolveStalApiTexture(player);
        if (texture == null) {
            PlayerSkin skin = player.getSkin();
            if (skin.elytraTexture() != null) {
                texture = skin.elytraTexture();
            } else if (skin.capeTexture() != null && player.isModelPartShown(PlayerModelPart.CAPE)) {
                texture = skin.capeTexture();
            } else {
                texture = WINGS_LOCATION;
            }
        }
        poseStack.pushPose();
        // This Z shift happens before the preview spin, so the spin pivot sits at (0, 0.5, 0.125)
        // in the layer's space.
        poseStack.translate(0.0F, 0.0F, 0.125F);
        // Spin the preview's wings around a pivot offset along Y, matching the preview rotation.
        if (player instanceof CapePreviewPlayer preview) {
            poseStack.translate(0.0F, ELYTRA_PIVOT_Y_OFFSET, 0.0F);
            poseStack.mulPose(Axis.YP.rotationDegrees(preview.spinDegrees));
            poseStack.translate(0.0F, -ELYTRA_PIVOT_Y_OFFSET, 0.0F);
        }
        // The parent model's state is copied before setupAnim so the wings match the player model
        // they are attached to.
        this.getParentModel().copyPropertiesTo(this.elytraModel);
        this.elytraModel.setupAnim(player, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        // The translucent render type keeps the texture's alpha, and the foil buffer adds the
        // glint only when the chest stack has foil.
        VertexConsumer vertexConsumer = ItemRenderer.getArmorFoilBuffer(
                buffer, RenderType.entityTranslucent(texture), itemStack.hasFoil());
        this.elytraModel.renderToBuffer(poseStack, vertexConsumer, packedLight, OverlayTexture.NO_OVERLAY);
        // Popping restores the pose stack, so layers drawn after this one do not inherit the
        // offset or the spin.
        poseStack.popPose();
    }

    /**
     * @return the STALAPI cape texture to render, or null when the player has no STALAPI cape
     *         equipped or no texture is available for it.
     */
    @Nullable
    private static ResourceLocation resolveStalApiTexture(AbstractClientPlayer player) {
        Optional<CapeAssignment> assignment = CapeSelection.resolveEquippedCape(player);
        // If the cache returns null, Optional.map yields an empty Optional, so the method returns
        // null and render falls through to the skin textures.
        return assignment
                .map(cape -> CapeTextureCache.getOrLoad(cape.repo(), cape.modId(), cape.capeName()))
                .orElse(null);
    }
}
