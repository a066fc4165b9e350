package bridetia.stalapi.capes.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.layers.ElytraLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

/**
 * Client joins of the cape code: the elytra layer on the player renderers, the animation tick,
 * and the key that opens the cape picker.
 */
@OnlyIn(Dist.CLIENT)
@EventBusSubscriber(modid = "stalapi", value = Dist.CLIENT)
public final class CapeClientEvents {
    /** K by default, a key vanilla leaves free. */
    static final KeyMapping OPEN_CAPE_PICKER =
            new KeyMapping("key.stalapi.open_cape_picker", InputConstants.KEY_K, "key.categories.stalapi");

    private CapeClientEvents() {}

    @SubscribeEvent
    static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(OPEN_CAPE_PICKER);
    }

    @SubscribeEvent
    static void onAddLayers(EntityRenderersEvent.AddLayers event) {
        for (PlayerSkin.Model skin : event.getSkins()) {
            PlayerRenderer renderer = event.getSkin(skin);
            if (renderer == null) {
                continue;
            }
            // CapeElytraLayer takes the vanilla layer's place in the list, so the elytra is drawn
            // once and at the same point in the layer order.
            renderer.layers.replaceAll(layer -> layer instanceof ElytraLayer<?, ?> && !(layer instanceof CapeElytraLayer)
                    ? new CapeElytraLayer(renderer, event.getEntityModels())
                    : layer);
        }
    }

    @SubscribeEvent
    static void onClientTick(ClientTickEvent.Post event) {
        CapeTextureCache.tick();
        Minecraft minecraft = Minecraft.getInstance();
        while (OPEN_CAPE_PICKER.consumeClick()) {
            if (minecraft.player != null && minecraft.screen == null) {
                minecraft.setScreen(new CapeSelectionScreen());
            }
        }
    }
}
