// Stand-in for the game (Minecraft 1.21.1, NeoForge 21.1): only the members the mod and the launcher call.
package net.minecraft.client.renderer.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/** Players are the only entities drawn. */
public class EntityRenderDispatcher {
    private final Map<PlayerSkin.Model, EntityRenderer<? extends Player>> playerRenderers = new EnumMap<>(PlayerSkin.Model.class);

    public EntityRenderDispatcher(EntityModelSet models) {
        playerRenderers.put(PlayerSkin.Model.WIDE, new PlayerRenderer(models, false));
        playerRenderers.put(PlayerSkin.Model.SLIM, new PlayerRenderer(models, true));
    }

    public Map<PlayerSkin.Model, EntityRenderer<? extends Player>> getSkinMap() {
        return playerRenderers;
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        // Casts every entity to a client player, so only players are handled; the game keeps
        // renderers for every entity type.
        return (EntityRenderer<? super T>) playerRenderers.get(((AbstractClientPlayer) entity).getSkin().model());
    }
}
