// Stand-in for the game (Minecraft 1.21.1, NeoForge 21.1): only the members the mod and the launcher call.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

/** Registered textures, then PNGs among the mods' assets; null where there is neither. */
public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> textures = new ConcurrentHashMap<>();

    public void register(ResourceLocation location, AbstractTexture texture) {
        textures.put(location, texture);
    }

    @Nullable
    public AbstractTexture getTexture(ResourceLocation location) {
        AbstractTexture texture = textures.get(location);
        if (texture == null) {
            String path = "/assets/" + location.getNamespace() + '/' + location.getPath();
            try (InputStream in = TextureManager.class.getResourceAsStream(path)) {
                if (in == null) {
                    return null;
                }
                texture = new DynamicTexture(NativeImage.read(in.readAllBytes()));
                textures.put(location, texture);
            } catch (IOException e) {
                return null;
            }
        }
        return texture;
    }
}
