package bridetia.stalapi.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.lang.reflect.Method;
import java.util.function.Supplier;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Helpers that render model parts at full brightness and choose a render type depending on whether
 * an Iris shader pack is active.
 */
@OnlyIn(Dist.CLIENT)
public final class EmissiveRender {

    private EmissiveRender() {
    }

    /**
     * Picks the {@link RenderType} to render with: the depth-writing
     * translucent emissive type from {@link StalApiRenderTypes} when
     * rendering in the world while an Iris shader pack is active, otherwise
     * the one supplied by {@code nonShaderPackRenderType}.
     *
     * @param nonShaderPackRenderType what to return when no shader pack is
     *                                active or not rendering in the world
     */
    public static RenderType pickRenderType(
            ResourceLocation texture,
            boolean inWorld,
            Supplier<RenderType> nonShaderPackRenderType
    ) {
        // inWorld is tested first, so the Iris query never runs for non-world rendering.
        return inWorld && IRIS_CHECK.isShaderPackActive()
                ? StalApiRenderTypes.entityTranslucentEmissiveDepthWrite(texture)
                : nonShaderPackRenderType.get();
    }

    /**
     * Renders {@code modelPart} at full-bright light with an untinted color.
     */
    public static void emissiveRender(PoseStack poseStack, VertexConsumer consumer, ModelPart modelPart, int overlay) {
        // Opaque white leaves the texture's colors unchanged.
        emissiveRender(poseStack, consumer, modelPart, overlay, 0xFFFFFFFF);
    }

    /**
     * color is an ARGB tint applied to the part's texture, at the fixed full-bright light level.
     */
    public static void emissiveRender(PoseStack poseStack, VertexConsumer consumer, ModelPart modelPart, int overlay, int color) {
        modelPart.render(poseStack, consumer, LightTexture.FULL_BRIGHT, overlay, color);
    }

    /**
     * Same as {@link #emissiveRender} but with the pose mirrored on the X
     * axis for the duration of the render.
     */
    public static void negativeCubeEmissiveRender(PoseStack poseStack, VertexConsumer consumer, ModelPart modelPart, int overlay) {
        negativeCubeEmissiveRender(poseStack, consumer, modelPart, overlay, 0xFFFFFFFF);
    }

    public static void negativeCubeEmissiveRender(PoseStack poseStack, VertexConsumer consumer, ModelPart modelPart, int overlay, int color) {
        // The push/pop pair keeps the mirror from leaking into later renders.
        poseStack.pushPose();
        // Mirroring one axis also reverses triangle winding, which changes which faces backface
        // culling removes.
        poseStack.scale(-1.0F, 1.0F, 1.0F);
        emissiveRender(poseStack, consumer, modelPart, overlay, color);
        poseStack.popPose();
    }

    /**
     * Iris API lookup, resolved once by reflection; whether a shader pack is
     * in use is still queried on every call.
     */
    private static final IrisShaderPackCheck IRIS_CHECK = IrisShaderPackCheck.resolve();

    /**
     * Reflective access to {@code IrisApi.getInstance().isShaderPackInUse()}.
     * When Iris is not present, both fields are null and
     * {@link #isShaderPackActive()} always returns false.
     */
    private static final class IrisShaderPackCheck {
        private final Object apiInstance;
        private final Method isShaderPackInUse;

        private IrisShaderPackCheck(Object apiInstance, Method isShaderPackInUse) {
            this.apiInstance = apiInstance;
            this.isShaderPackInUse = isShaderPackInUse;
        }

        static IrisShaderPackCheck resolve() {
            try {
                // The class is looked up by name, so this class loads without Iris present.
                // LinkageError covers a class that exists but fails to link.
                Class<?> irisApi = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
                // getInstance is static, hence the null receiver.
                Object instance = irisApi.getMethod("getInstance").invoke(null);
                Method method = irisApi.getMethod("isShaderPackInUse");
                return new IrisShaderPackCheck(instance, method);
            } catch (ReflectiveOperationException | LinkageError e) {
                // With both fields null, isShaderPackActive always returns false.
                return new IrisShaderPackCheck(null, null);
            }
        }

        boolean isShaderPackActive() {
            if (isShaderPackInUse == null) {
                return false;
            }
            try {
                // If the call itself throws, the error arrives wrapped in
                // InvocationTargetException. That is a ReflectiveOperationException, so it yields
                // false.
                return (boolean) isShaderPackInUse.invoke(apiInstance);
            } catch (ReflectiveOperationException e) {
                return false;
            }
        }
    }
}
