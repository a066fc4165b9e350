package bridetia.stalapi.capes.client;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.NativeImage;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import bridetia.stalapi.StalApi;
import bridetia.stalapi.capes.CapeRepository;
import bridetia.stalapi.capes.CapeSource;
import bridetia.stalapi.capes.GitHubClient;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.fml.loading.FMLPaths;

/**
 * Downloads each mod's cape image from its repo (cached on disk by ETag) and turns it into
 * a registered {@link DynamicTexture}, animated via an optional {@code .png.mcmeta}.
 *
 * <p>{@link #getOrLoad} returns {@code null} while a download is in flight and the finished
 * {@link ResourceLocation} once it's registered (on the main thread, {@code Minecraft.execute}).
 * Finished textures are remembered with a timestamp; once a minute has passed, the next
 * {@link #getOrLoad} call kicks off a background re-check (de-duplicated via {@link #IN_FLIGHT})
 * while the old cape keeps rendering in the meantime.</p>
 *
 * <p>Animated capes are advanced by {@link #tick}, one game tick at a time, independent of
 * which capes are currently being rendered.</p>
 */
@OnlyIn(Dist.CLIENT)
public final class CapeTextureCache {

    private static final GitHubClient HTTP = new GitHubClient();

    /** cache key -> the texture already registered with the texture manager. */
    private static final Map<String, LoadedTexture> LOADED = new ConcurrentHashMap<>();

    /**
     * Keys whose load is running. add() returning false is what de-duplicates loads, so every exit
     * from load must remove the key, or that cape is never loaded or re-checked again.
     */
    private static final Set<String> IN_FLIGHT = ConcurrentHashMap.newKeySet();

    /** cache key -> animated state for this cape, see {@link AnimatedTexture}. Static capes don't get an entry. */
    private static final Map<String, AnimatedTexture> ANIMATED = new ConcurrentHashMap<>();

    private CapeTextureCache() {}

    /**
     * @return the registered {@link ResourceLocation} for this cape, or {@code null} while loading.
     * A finished cape is still returned immediately even if a re-check for it is queued up (see
     * class docs) - the re-check runs silently in the background, never blocking rendering.
     */
    @Nullable
    public static ResourceLocation getOrLoad(CapeRepository.Ref repo, String modId, String capeName) {
        String key = keyFor(repo, modId, capeName);
        LoadedTexture loaded = LOADED.get(key);
        if (loaded != null) {
            // 60000 ms is one minute. A failed re-check leaves lastCheckedMillis unchanged, so the
            // next call after a failure retries at once.
            if (System.currentTimeMillis() - loaded.lastCheckedMillis >= 60000L
                    && IN_FLIGHT.add(key)) {
                CompletableFuture.runAsync(() -> load(repo, modId, capeName, key));
            }
            return loaded.location;
        }
        // First request for this key. Until the main thread registers the texture, callers keep
        // getting null.
        if (IN_FLIGHT.add(key)) {
            CompletableFuture.runAsync(() -> load(repo, modId, capeName, key));
        }
        return null;
    }

    /** Advances every animated cape by one game tick. No-op when nothing is animated. */
    public static void tick() {
        for (AnimatedTexture animated : ANIMATED.values()) {
            animated.tick();
        }
    }

    private static String keyFor(CapeRepository.Ref repo, String modId, String capeName) {
        // The branch is part of the key, so the same mod and cape on two branches are cached and
        // loaded separately.
        return repo.owner() + '/' + repo.repo() + '/' + repo.branch() + '/' + modId + '/' + capeName;
    }

    private static void load(CapeRepository.Ref repo, String modId, String capeName, String key) {
        try {
            Path cacheDir = cacheDir(repo, modId);
            byte[] png = fetch(cacheDir.resolve(sanitize(capeName) + ".png"),
                    CapeSource.capeTextureUrl(repo, modId, capeName));
            // Null means a 404, or a failed request with no copy on disk.
            if (png == null) {
                StalApi.LOGGER.warn("StalAPI capes: could not download texture {}/{}.png ({}/{})", modId, capeName, repo.owner(), repo.repo());
                IN_FLIGHT.remove(key);
                return;
            }
            // A missing mcmeta yields null, which makes the cape static. A 404 also deletes the
            // cached mcmeta, so removing it upstream turns an animated cape static on the next
            // re-check.
            byte[] mcmeta = fetch(cacheDir.resolve(sanitize(capeName) + ".png.mcmeta"),
                    CapeSource.capeMcmetaUrl(repo, modId, capeName));

            // Decoding runs here on the background thread. Only registration is handed to the main
            // thread.
            NativeImage image = NativeImage.read(png);
            AnimationSpec animation = mcmeta != null ? parseAnimation(mcmeta, image) : null;

            Minecraft mc = Minecraft.getInstance();
            // Textures are registered on the main thread. IN_FLIGHT is cleared only after the new
            // result is in LOADED, so no second re-check can start before this one is published.
            mc.execute(() -> {
                ResourceLocation location = ResourceLocation.fromNamespaceAndPath("stalapi",
                        "capes/" + sanitize(repo.owner() + '_' + repo.repo() + '_' + repo.branch()) + '/' + sanitize(modId) + '/' + sanitize(capeName));
                // Drop any earlier animation first, so a cape that lost its mcmeta stops being
                // ticked, and free its source strip; the old frame texture is closed by the texture
                // manager when the new one is registered under the same location.
                AnimatedTexture previous = ANIMATED.remove(key);
                if (previous != null) {
                    previous.sourceStrip.close();
                }
                if (animation != null) {
                    ANIMATED.put(key, new AnimatedTexture(location, image, animation));
                } else {
                    mc.getTextureManager().register(location, new DynamicTexture(image));
                }
                LOADED.put(key, new LoadedTexture(location, System.currentTimeMillis()));
                IN_FLIGHT.remove(key);
            });
        } catch (IOException e) {
            StalApi.LOGGER.warn("StalAPI capes: failed to load texture {}/{} ({}/{})", modId, capeName, repo.owner(), repo.repo(), e);
            IN_FLIGHT.remove(key);
        }
    }

    /** Conditional GET by ETag: cache hit on {@code 304}, cache dropped on {@code 404}, on-disk fallback on other errors. */
    @Nullable
    private static byte[] fetch(Path cacheFile, String url) throws IOException {
        // For "cape.png" the tag is stored as "cape.png.etag" next to it.
        Path etagFile = cacheFile.resolveSibling(cacheFile.getFileName() + ".etag");
        boolean cached = Files.exists(cacheFile);
        // The ETag is sent only when the image is on disk, so a 304 always has a file to read.
        String etag = cached && Files.exists(etagFile)
                ? Files.readString(etagFile, StandardCharsets.UTF_8).strip() : null;

        GitHubClient.BytesResult result = HTTP.getBytesConditional(url, etag);
        if (result.notModified()) {
            return Files.readAllBytes(cacheFile);
        }
        // A 404 removes both files, so a deleted cape isn't served from disk afterwards.
        if (result.status() == 404) {
            Files.deleteIfExists(cacheFile);
            Files.deleteIfExists(etagFile);
            return null;
        }
        // Any other failure falls back to the disk copy and leaves the stored ETag alone.
        if (!result.ok()) {
            return cached ? Files.readAllBytes(cacheFile) : null;
        }

        Files.createDirectories(cacheFile.getParent());
        Files.write(cacheFile, result.body());
        if (result.etag() != null) {
            Files.writeString(etagFile, result.etag(), StandardCharsets.UTF_8);
        } else {
            // Without an ETag, a stale one is removed so the next request is unconditional.
            Files.deleteIfExists(etagFile);
        }
        return result.body();
    }

    private record LoadedTexture(ResourceLocation location, long lastCheckedMillis) {}

    /** Parsed from a {@code .png.mcmeta}'s {@code "animation"} block. */
    private record AnimationSpec(int frameHeight, List<int[]> order /* {frameIndex, frametimeTicks} */, boolean interpolate) {}

    /**
     * Returns null whenever the animation can't be used. The cape then loads as a static image.
     */
    @Nullable
    private static AnimationSpec parseAnimation(byte[] mcmetaBytes, NativeImage image) {
        try {
            JsonObject root = JsonParser.parseString(new String(mcmetaBytes, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject animation = root.getAsJsonObject("animation");
            if (animation == null) return null;

            // Each frame is half as tall as the texture is wide; frames are stacked vertically.
            int frameHeight = image.getWidth() / 2;
            // Example: width 64 gives frameHeight 32, so height 96 is 3 frames and height 100 is
            // rejected. Widths 0 and 1 give a frame height of 0.
            if (frameHeight <= 0 || image.getHeight() % frameHeight != 0) {
                StalApi.LOGGER.warn("StalAPI capes: animated cape texture height isn't a multiple of the expected frame height, ignoring animation");
                return null;
            }
            int frameCount = image.getHeight() / frameHeight;

            // Times are in game ticks; the default is 1 tick per frame.
            int defaultFrameTime = animation.has("frametime") ? animation.get("frametime").getAsInt() : 1;
            boolean interpolate = animation.has("interpolate") && animation.get("interpolate").getAsBoolean();

            List<int[]> order = new ArrayList<>();
            if (animation.has("frames")) {
                for (JsonElement element : animation.getAsJsonArray("frames")) {
                    int index;
                    int time;
                    if (element.isJsonObject()) {
                        JsonObject frame = element.getAsJsonObject();
                        // An object frame without "index" throws, and the catch below disables the
                        // animation.
                        index = frame.get("index").getAsInt();
                        time = frame.has("time") ? frame.get("time").getAsInt() : defaultFrameTime;
                    } else {
                        index = element.getAsInt();
                        time = defaultFrameTime;
                    }
                    // One bad index drops the whole animation, not just that frame.
                    if (index < 0 || index >= frameCount) {
                        StalApi.LOGGER.warn("StalAPI capes: animated cape references frame {} outside of 0..{}, ignoring animation", index, frameCount - 1);
                        return null;
                    }
                    order.add(new int[] {index, time});
                }
            } else {
                for (int i = 0; i < frameCount; i++) {
                    order.add(new int[] {i, defaultFrameTime});
                }
            }
            // An empty "frames" array leaves nothing to play, so the cape stays static.
            return order.isEmpty() ? null : new AnimationSpec(frameHeight, order, interpolate);
        } catch (Exception e) {
            StalApi.LOGGER.warn("StalAPI capes: malformed .png.mcmeta", e);
            return null;
        }
    }

    /**
     * Owns one animated cape's frame pixels: crops successive vertical frames out of the cached
     * source strip, and re-uploads the {@link DynamicTexture} only when the visible frame changes
     * (or, with {@code interpolate} on, every tick to blend toward the next frame).
     */
    private static final class AnimatedTexture {
        private final NativeImage sourceStrip;
        private final NativeImage frameBuffer;
        private final DynamicTexture texture;
        private final List<int[]> order;
        private final boolean interpolate;

        private int orderIndex;
        private int elapsedTicksInFrame;

        /**
         * Must run on the main thread because it registers the texture. The first frame shown is
         * the first entry of order, not frame 0.
         */
        AnimatedTexture(ResourceLocation location, NativeImage sourceStrip, AnimationSpec spec) {
            this.sourceStrip = sourceStrip;
            this.order = spec.order();
            this.interpolate = spec.interpolate();
            this.frameBuffer = new NativeImage(sourceStrip.getWidth(), spec.frameHeight(), false);
            copyFrame(spec.frameHeight(), order.get(0)[0]);
            this.texture = new DynamicTexture(frameBuffer);
            Minecraft.getInstance().getTextureManager().register(location, texture);
        }

        void tick() {
            // With time 3, the entry is shown for 3 ticks and the switch happens on the third. A
            // time of 0 or less advances on every tick.
            elapsedTicksInFrame++;
            int currentDuration = order.get(orderIndex)[1];
            boolean advanced = false;
            if (elapsedTicksInFrame >= currentDuration) {
                orderIndex = (orderIndex + 1) % order.size();
                elapsedTicksInFrame = 0;
                currentDuration = order.get(orderIndex)[1];
                advanced = true;
            }

            int frameHeight = frameBuffer.getHeight();
            if (interpolate) {
                // Wraps around, so the last entry blends toward the first.
                int nextOrderIndex = (orderIndex + 1) % order.size();
                // Example: time 4 at elapsed 2 gives 0.5. The factor stays below 1 because elapsed
                // resets on reaching the duration. The guard avoids dividing by zero.
                float factor = currentDuration <= 0 ? 0f : (float) elapsedTicksInFrame / currentDuration;
                copyFrameInterpolated(frameHeight, order.get(orderIndex)[0], order.get(nextOrderIndex)[0], factor);
                // When interpolating, the blend changes every tick, so the texture is uploaded
                // every tick.
                texture.upload();
            } else if (advanced) {
                copyFrame(frameHeight, order.get(orderIndex)[0]);
                texture.upload();
            }
        }

        private void copyFrame(int frameHeight, int frameIndex) {
            // Copies the frame starting at source row frameIndex * frameHeight into the buffer's
            // top-left corner.
            sourceStrip.copyRect(frameBuffer, 0, frameIndex * frameHeight, 0, 0, frameBuffer.getWidth(), frameHeight, false, false);
        }

        private void copyFrameInterpolated(int frameHeight, int fromIndex, int toIndex, float factor) {
            int width = frameBuffer.getWidth();
            int fromY = fromIndex * frameHeight;
            int toY = toIndex * frameHeight;
            for (int y = 0; y < frameHeight; y++) {
                for (int x = 0; x < width; x++) {
                    int from = sourceStrip.getPixelRGBA(x, fromY + y);
                    int to = sourceStrip.getPixelRGBA(x, toY + y);
                    // Pixels pack one byte per channel in an int - lerp each channel separately
                    // rather than treating the packed int as a single number.
                    frameBuffer.setPixelRGBA(x, y, lerpPacked(from, to, factor));
                }
            }
        }

        /**
         * Example: a channel going from 0x10 to 0x30 at factor 0.5 becomes 0x20. The mask after
         * each shift discards sign-extended bits.
         */
        private static int lerpPacked(int from, int to, float factor) {
            int result = 0;
            for (int shift = 0; shift < 32; shift += 8) {
                int a = (from >> shift) & 0xFF;
                int b = (to >> shift) & 0xFF;
                int blended = Math.round(a + (b - a) * factor);
                result |= (blended & 0xFF) << shift;
            }
            return result;
        }
    }

    private static Path cacheDir(CapeRepository.Ref repo, String modId) {
        // Resolves to <gamedir>/stalapi/cache/<owner_repo_branch>/<modId>.
        return FMLPaths.GAMEDIR.get().resolve("stalapi").resolve("cache")
                .resolve(sanitize(repo.owner() + '_' + repo.repo() + '_' + repo.branch()))
                .resolve(sanitize(modId));
    }

    private static String sanitize(String s) {
        // Output is lowercase and contains no '/', so it stays valid inside a ResourceLocation
        // path. Different names can collide: "My Cape" and "my_cape" both become "my_cape".
        return s.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_.-]", "_");
    }
}
