// Stand-in for the game (Minecraft 1.21.1, NeoForge 21.1): only the members the mod and the launcher call.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.Window;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.annotation.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.SoundManager;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

/** The client: a 1280x720 window at GUI scale 2, ticked by the launcher. */
public class Minecraft {
    public static final boolean ON_OSX = false;
    private static Minecraft instance;

    @Nullable
    public LocalPlayer player;
    @Nullable
    public ClientLevel level;
    @Nullable
    public Screen screen;
    public final Font font = new Font();
    public final Options options = new Options();
    public final MouseHandler mouseHandler = new MouseHandler();
    private final User user;
    private final Window window = new Window(1280, 720, 2);
    private final RenderTarget mainRenderTarget = new TextureTarget(640, 360, 2);
    private final TextureManager textureManager = new TextureManager();
    private final SoundManager soundManager = new SoundManager();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(entityModels);
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    @Nullable
    private ClientPacketListener connection;

    public Minecraft(User user) {
        this.user = user;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public User getUser() {
        return user;
    }

    @Nullable
    public ClientPacketListener getConnection() {
        return connection;
    }

    /** Joins a world (all three set) or leaves it (all null). */
    public void setLevel(@Nullable ClientLevel level, @Nullable LocalPlayer player, @Nullable ClientPacketListener connection) {
        this.level = level;
        this.player = player;
        this.connection = connection;
    }

    /** Queued: the work runs on the next client tick. */
    public void execute(Runnable task) {
        // Always queued for the next tick; the game runs the task at once when called on its own
        // thread outside another queued task.
        tasks.add(task);
    }

    public void tick() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
        if (screen != null) {
            screen.tick();
        }
        // Only ClientTickEvent.Post is posted here; the game also posts ClientTickEvent.Pre at the
        // start of its tick.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    public void setScreen(@Nullable Screen screen) {
        // Unlike the game, the old screen gets no removed() call, no screen events are posted, and
        // null with no level opens no title screen.
        this.screen = screen;
        if (screen != null) {
            screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    public Window getWindow() {
        return window;
    }

    public RenderTarget getMainRenderTarget() {
        return mainRenderTarget;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }

    public EntityModelSet getEntityModels() {
        return entityModels;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }
}
