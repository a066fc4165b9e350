// Stand-in for the game (Minecraft 1.21.1, NeoForge 21.1): only the members the mod and the launcher call.
package net.neoforged.neoforge.client.event;

import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class EntityRenderersEvent extends Event implements IModBusEvent {
    /**
     * Carries only the player skin renderers and the model set; the game's event also gives
     * renderers by entity type and a baking context.
     */
    public static class AddLayers extends EntityRenderersEvent {
        private final Map<PlayerSkin.Model, EntityRenderer<? extends Player>> skinMap;
        private final EntityModelSet entityModels;

        public AddLayers(Map<PlayerSkin.Model, EntityRenderer<? extends Player>> skinMap, EntityModelSet entityModels) {
            this.skinMap = skinMap;
            this.entityModels = entityModels;
        }

        public Set<PlayerSkin.Model> getSkins() {
            return skinMap.keySet();
        }

        @Nullable
        @SuppressWarnings("unchecked")
        public <R extends EntityRenderer<? extends Player>> R getSkin(PlayerSkin.Model skinModel) {
            return (R) skinMap.get(skinModel);
        }

        public EntityModelSet getEntityModels() {
            return entityModels;
        }
    }
}
