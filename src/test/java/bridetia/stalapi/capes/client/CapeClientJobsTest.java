/*
 * Drives the client side of capes inside the shared TestGame. It covers the per-account selection
 * stored in the client config and sent to the server, and the picker opened by the key. It also
 * covers the texture cache with its ETag files on disk, frame animation on client ticks, the
 * elytra layer, and the server relaying selections to other clients. Tests share CapeRegistry,
 * CapeSelection, the served repository and the cache folder, so each uses its own mod ids, and
 * some reset the selection, chest slot or screen when done. The register helper serves a
 * capes.json and waits until its capes reach the registry.
 */
package bridetia.stalapi.capes.client;

import static bridetia.stalapi.TestGame.ACCOUNT;
import static bridetia.stalapi.TestGame.MC;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import javax.imageio.ImageIO;

import bridetia.stalapi.TestGame;
import bridetia.stalapi.capes.CapeAssignment;
import bridetia.stalapi.capes.CapeRegistry;
import bridetia.stalapi.capes.CapeRepository;
import bridetia.stalapi.capes.network.ClientboundCapeSelectionPayload;
import bridetia.stalapi.capes.network.ServerboundCapeSelectionPayload;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import org.junit.jupiter.api.Test;

class CapeClientJobsTest {
    private static final CapeRepository.Ref REF = new CapeRepository.Ref("owner", "repo", "main");
    /**
     * Folder where these tests expect the texture cache to keep files of mod tex from REF, next to
     * their .etag files.
     */
    private static final Path CACHE = TestGame.GAME_DIR.resolve("stalapi/cache/owner_repo_main/tex");

    /**
     * Fills a 64-pixel-wide image in 32-row bands, band n taking colors[n]; e.g. height 64 with
     * red and blue gives red rows 0 to 31 and blue rows 32 to 63. Height must not exceed 32 times
     * the number of colors, or the lookup runs past the array.
     */
    private static byte[] png(int height, int... colors) throws Exception {
        BufferedImage image = new BufferedImage(64, height, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, colors[y / 32]);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Serves a mod's index giving these capes to the player, registers it, and waits for it. */
    private static List<CapeAssignment> register(String modId, UUID player, String... capes) throws Exception {
        StringBuilder json = new StringBuilder("{\"capes\": [");
        for (String cape : capes) {
            // The builder starts 11 characters long, so only capes after the first get a leading
            // comma.
            json.append(json.length() > 11 ? "," : "").append("{\"name\": \"").append(cape)
                    .append("\", \"rarity\": \"legendary\", \"players\": [\"").append(player).append("\"]}");
        }
        TestGame.serve("owner/repo/main/" + modId + "/capes.json", (json + "]}").getBytes(StandardCharsets.UTF_8));
        CapeRegistry.get().register(modId, REF);
        // Waits until at least one of this mod's capes lists the player, then returns them in
        // index order.
        TestGame.await(() -> CapeRegistry.get().getCapesForPlayer(player).stream().anyMatch(c -> c.modId().equals(modId)));
        return CapeRegistry.get().getCapesForPlayer(player).stream().filter(c -> c.modId().equals(modId)).toList();
    }

    /**
     * Colour of the top-left pixel, used to tell which image or frame a texture holds.
     */
    private static int pixel(ResourceLocation texture) {
        return MC.getTextureManager().getTexture(texture).image().getRGB(0, 0);
    }

    @Test
    void selectionIsStoredPerAccountInTheConfigFileAndAnnounced() throws Exception {
        // An entry for another account in the account=assignment form, which selecting for ACCOUNT
        // must keep.
        String otherAccount = UUID.randomUUID() + "=a/b/c/d/e";
        CapeClientConfig.SELECTED_CAPE.set(otherAccount);
        CapeAssignment cape = new CapeAssignment(REF, "mod", "cape");
        TestGame.SENT.clear();
        CapeSelection.select(cape);

        Path file = TestGame.GAME_DIR.resolve("config/stalapi-client.toml");
        // Reloads from the file on disk to prove the selection was saved there, not only held in
        // memory.
        CapeClientConfig.SPEC.load(file);
        // Entries are joined by newlines, the earlier account first, then ACCOUNT's new entry.
        assertEquals(otherAccount + "\n" + ACCOUNT + "=" + cape.encode(), CapeClientConfig.SELECTED_CAPE.get());
        assertEquals(Optional.of(cape), CapeSelection.getSelected());
        // Logging in sends the stored selection again, which is why SENT holds the same payload
        // twice before the empty one from select(null).
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
        CapeSelection.select(null);
        assertTrue(CapeSelection.isVanilla());
        assertEquals(List.of(new ServerboundCapeSelectionPayload(cape.encode()), new ServerboundCapeSelectionPayload(cape.encode()),
                new ServerboundCapeSelectionPayload("")), TestGame.SENT);
    }

    @Test
    void theKeyOpensThePickerWhoseCellsEquipAndScroll() throws Exception {
        List<CapeAssignment> capes = register("picker", ACCOUNT, "c0", "c1", "c2", "c3", "c4", "c5", "c6", "c7", "c8");
        // The click is consumed on the next tick, which opens the picker because a player exists
        // and no screen is open.
        KeyMapping.click(InputConstants.KEY_K);
        MC.tick();
        CapeSelectionScreen screen = assertInstanceOf(CapeSelectionScreen.class, MC.screen);
        GuiGraphics graphics = new GuiGraphics(MC, MC.renderBuffers().bufferSource());
        // Two sections: the vanilla cell's row, then the picker mod's three rows, past the viewport.
        screen.render(graphics, 0, 0, 0);
        // The render target is read at twice the GUI coordinates given inside the brackets.
        assertEquals(0xFFA46823, MC.getMainRenderTarget().image.getRGB(220 * 2, (174 + 56) * 2));
        screen.mouseClicked(220, 190, 0);
        assertEquals(Optional.of(capes.get(0)), CapeSelection.getSelected());
        // After scrolling, the same point lands on a later cell, capes.get(4) instead of
        // capes.get(0).
        screen.mouseScrolled(220, 190, 0, -5);
        screen.render(graphics, 0, 0, 0);
        screen.mouseClicked(220, 190, 0);
        assertEquals(Optional.of(capes.get(4)), CapeSelection.getSelected());
        screen.mouseScrolled(220, 190, 0, 5);
        screen.render(graphics, 0, 0, 0);
        // Scrolled back to the top, a point higher up lies in the vanilla section, and clicking it
        // clears the selection.
        screen.mouseClicked(220, 80, 0);
        assertTrue(CapeSelection.isVanilla());
        // Closing the screen matters because the key only opens the picker while no screen is
        // open.
        MC.setScreen(null);
    }

    @Test
    void texturesAreCachedByEtagAndFallBackToTheDiskCopy() throws Exception {
        TestGame.serve("owner/repo/main/tex/plain.png", png(32, 0xFF112233));
        // The first call starts a background load and returns null until it is done.
        assertNull(CapeTextureCache.getOrLoad(REF, "tex", "plain"));
        TestGame.await(() -> CapeTextureCache.getOrLoad(REF, "tex", "plain") != null);
        assertEquals(0xFF112233, pixel(CapeTextureCache.getOrLoad(REF, "tex", "plain")));
        assertTrue(Files.exists(CACHE.resolve("plain.png.etag")));

        byte[] served = png(32, 0xFF000001);
        TestGame.serve("owner/repo/main/tex/same.png", served);
        Files.write(CACHE.resolve("same.png"), png(32, 0xFF000002));
        // The stored ETag is the quoted SHA-1 of the served bytes, so the conditional request
        // should get 304 and the different disk copy, colour 0xFF000002, is kept instead of the
        // served 0xFF000001.
        Files.writeString(CACHE.resolve("same.png.etag"),
                '"' + HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(served)) + '"');
        Files.write(CACHE.resolve("gone.png"), png(32, 0xFF000003));
        // Nothing is served for gone, so its cached image and ETag should both be deleted.
        Files.writeString(CACHE.resolve("gone.png.etag"), "\"old\"");
        CapeTextureCache.getOrLoad(REF, "tex", "same");
        CapeTextureCache.getOrLoad(REF, "tex", "gone");
        TestGame.await(() -> CapeTextureCache.getOrLoad(REF, "tex", "same") != null && !Files.exists(CACHE.resolve("gone.png")));
        assertEquals(0xFF000002, pixel(CapeTextureCache.getOrLoad(REF, "tex", "same")));
        assertFalse(Files.exists(CACHE.resolve("gone.png.etag")));

        Files.write(CACHE.resolve("offline.png"), png(32, 0xFF000004));
        String base = System.getProperty("stalapi.capes.baseUrl");
        // Nothing is expected to answer on port 1, so the request fails with status 0 and the disk
        // copy of offline must be used.
        System.setProperty("stalapi.capes.baseUrl", "http://127.0.0.1:1");
        try {
            TestGame.await(() -> CapeTextureCache.getOrLoad(REF, "tex", "offline") != null);
        } finally {
            // Restored even on failure, because the property is read every time an address is
            // built and later tests need the served repository.
            System.setProperty("stalapi.capes.baseUrl", base);
        }
        assertEquals(0xFF000004, pixel(CapeTextureCache.getOrLoad(REF, "tex", "offline")));
    }

    @Test
    void eachClientTickAdvancesAnAnimatedCape() throws Exception {
        // Two 32-row frames, red then blue; the mcmeta's frametime of 1 asks for a new frame every
        // tick.
        TestGame.serve("owner/repo/main/tex/anim.png", png(64, 0xFFFF0000, 0xFF0000FF));
        TestGame.serve("owner/repo/main/tex/anim.png.mcmeta", "{\"animation\": {\"frametime\": 1}}".getBytes(StandardCharsets.UTF_8));
        TestGame.await(() -> CapeTextureCache.getOrLoad(REF, "tex", "anim") != null);
        ResourceLocation texture = CapeTextureCache.getOrLoad(REF, "tex", "anim");
        // Only one 32-row frame is shown at a time.
        assertEquals(32, MC.getTextureManager().getTexture(texture).image().getHeight());
        int before = pixel(texture);
        // Each posted client tick runs CapeTextureCache.tick; with two frames the second tick
        // wraps back to the first.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        assertNotEquals(before, pixel(texture));
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        assertEquals(before, pixel(texture));
    }

    @Test
    void theElytraLayerReplacesVanillasAndWearsTheEquippedCape() throws Exception {
        PlayerRenderer renderer = (PlayerRenderer) MC.getEntityRenderDispatcher().getSkinMap().values().iterator().next();
        for (var skin : MC.getEntityRenderDispatcher().getSkinMap().values()) {
            List<? extends RenderLayer<?, ?>> layers = ((PlayerRenderer) skin).layers;
            // Each skin keeps two layers, with the cape layer at the index where vanilla's elytra
            // layer stood.
            assertEquals(2, layers.size());
            assertInstanceOf(CapeElytraLayer.class, layers.get(1));
        }
        var layer = renderer.layers.get(1);
        PoseStack pose = new PoseStack();
        List<RenderType> requested = new ArrayList<>();
        // Records every render type the layer asks for and hands back a fresh builder, so the test
        // sees what would be drawn.
        MultiBufferSource buffers = type -> {
            requested.add(type);
            return Tesselator.getInstance().begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.NEW_ENTITY);
        };
        CapeSelection.select(null);
        MC.player.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
        layer.render(pose, buffers, 0, MC.player, 0, 0, 0, 0, 0, 0);
        // With an empty chest slot nothing is drawn.
        assertEquals(List.of(), requested);
        MC.player.setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.ELYTRA));
        layer.render(pose, buffers, 0, MC.player, 0, 0, 0, 0, 0, 0);
        assertEquals(RenderType.entityTranslucent(ResourceLocation.withDefaultNamespace("textures/entity/elytra.png")), requested.get(0));

        // The texture is served after registering; fetching the index does not need it.
        CapeAssignment cape = register("wings", ACCOUNT, "w").get(0);
        TestGame.serve("owner/repo/main/wings/w.png", png(32, 0xFF00FF00));
        CapeSelection.select(cape);
        TestGame.await(() -> CapeTextureCache.getOrLoad(REF, "wings", "w") != null);
        layer.render(pose, buffers, 0, MC.player, 0, 0, 0, 0, 0, 0);
        assertEquals(RenderType.entityTranslucent(CapeTextureCache.getOrLoad(REF, "wings", "w")), requested.get(1));
        // Resets the chest slot and selection so later tests start with a vanilla, unequipped
        // player.
        MC.player.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
        CapeSelection.select(null);
    }

    @Test
    void theServerRelaysSelectionsThatClientsResolveAgainstTheRegistry() throws Exception {
        // A fresh id, so only this test's sync capes list the player.
        UUID id = UUID.randomUUID();
        List<CapeAssignment> capes = register("sync", id, "a", "b");
        GameProfile profile = new GameProfile(id, "Other");
        List<CustomPacketPayload> othersClient = new ArrayList<>();
        List<CustomPacketPayload> newcomersClient = new ArrayList<>();
        ServerPlayer other = new ServerPlayer(TestGame.SERVER, profile, othersClient::add);
        ServerPlayer newcomer = new ServerPlayer(TestGame.SERVER, new GameProfile(UUID.randomUUID(), "New"), newcomersClient::add);
        TestGame.SERVER.getPlayerList().getPlayers().add(other);
        RemotePlayer seen = new RemotePlayer(MC.level, profile);
        // With no selection relayed for this player, the client resolves the first cape listed, a.
        assertEquals(Optional.of(capes.get(0)), CapeSelection.resolveEquippedCape(seen));

        // The relay goes to the selecting player's own client, and through the local server player
        // to this client, which now resolves b.
        NetworkRegistry.handle(new ServerboundCapeSelectionPayload(capes.get(1).encode()), other);
        ClientboundCapeSelectionPayload relay = new ClientboundCapeSelectionPayload(id, capes.get(1).encode());
        assertEquals(List.of(relay), othersClient);
        assertEquals(Optional.of(capes.get(1)), CapeSelection.resolveEquippedCape(seen));
        // A player who starts tracking the selector is sent the stored selection.
        NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(newcomer, other));
        assertEquals(List.of(relay), newcomersClient);

        // An assignment the index does not list for this player resolves to no cape, as does the
        // empty string below.
        NetworkRegistry.handle(new ServerboundCapeSelectionPayload("owner/repo/main/sync/unlisted"), other);
        assertEquals(Optional.empty(), CapeSelection.resolveEquippedCape(seen));
        NetworkRegistry.handle(new ServerboundCapeSelectionPayload(""), other);
        assertEquals(Optional.empty(), CapeSelection.resolveEquippedCape(seen));
        NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(newcomer, other));
        // A cleared selection is not sent to new trackers, so the count stays at 1.
        assertEquals(1, newcomersClient.size());

        NetworkRegistry.handle(new ServerboundCapeSelectionPayload(capes.get(1).encode()), other);
        // Logging out drops the server's stored selection, so tracking sends nothing afterwards.
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(other));
        TestGame.SERVER.getPlayerList().getPlayers().remove(other);
        NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(newcomer, other));
        assertEquals(1, newcomersClient.size());
        // Logging out on the client forgets relayed selections, so the player falls back to the
        // first listed cape.
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        assertEquals(Optional.of(capes.get(0)), CapeSelection.resolveEquippedCape(seen));
    }
}
