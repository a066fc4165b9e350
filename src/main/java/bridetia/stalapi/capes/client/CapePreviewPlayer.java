package bridetia.stalapi.capes.client;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.resources.PlayerSkin;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * A throwaway {@link AbstractClientPlayer} used to render the cape preview model, with a
 * swappable skin and a spin angle for rotating the preview.
 */
@OnlyIn(Dist.CLIENT)
public class CapePreviewPlayer extends AbstractClientPlayer {
    private PlayerSkin skin;

    /** Yaw applied around the model's Y pivot when rendering the preview. */
    public float spinDegrees;

    /** True while the preview is being rotated. */
    public boolean rotating;

    public CapePreviewPlayer(ClientLevel level, PlayerSkin skin) {
        // A new object with a fresh random id: it is never Minecraft's local player, so
        // CapeSelection resolves it through the remote-player branch.
        super(level, new GameProfile(UUID.randomUUID(), "CapePreview"));
        this.skin = skin;
        // Show every skin layer (hat, jacket, sleeves, ...) on the preview.
        this.getEntityData().set(DATA_PLAYER_MODE_CUSTOMISATION, (byte) 0x7F);
        // Start the cape-lag values at the current position so the cape hangs still.
        this.xCloak = this.xCloakO = this.getX();
        this.yCloak = this.yCloakO = this.getY();
        this.zCloak = this.zCloakO = this.getZ();
    }

    /** Swaps the rendered skin. */
    public void setSkin(PlayerSkin skin) {
        this.skin = skin;
    }

    @Override
    public PlayerSkin getSkin() {
        // Returns the swappable skin so setSkin takes effect on the next render.
        return this.skin;
    }
}
