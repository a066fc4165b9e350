/*
 * Builds one game in its static initializer that every test shares. It creates temporary
 * repository and game folders, serves the repository over HTTP and points stalapi.capes.baseUrl at
 * that server. It then loads mods and joins a local player to a server player. Payloads from the
 * client listener are recorded in SENT and handled as the server player, and payloads sent to the
 * server player are handled as the local player. serve writes repository files, and await polls a
 * condition while ticking the client.
 */
package bridetia.stalapi;

import com.mojang.authlib.GameProfile;
import com.sun.net.httpserver.HttpServer;

import githubraw.RawFileServer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

/** One game for the whole test run, joined as the launcher joins it: mods loaded, the player in a world. */
public final class TestGame {
    /**
     * Fixed account id of the local player, shared by client and server profiles.
     */
    public static final UUID ACCOUNT = UUID.fromString("0e0e0e0e-0000-4000-8000-00000000000a");
    public static final Path REPO;
    public static final Path GAME_DIR;
    public static final HttpServer RAW;
    public static final Minecraft MC;
    public static final MinecraftServer SERVER = new MinecraftServer();
    public static final ServerPlayer SERVER_PLAYER;
    /** What the server received from the local client, as decoded. */
    public static final List<CustomPacketPayload> SENT = new ArrayList<>();

    static {
        try {
            REPO = Files.createTempDirectory("repo");
            GAME_DIR = Files.createTempDirectory("game");
            RAW = RawFileServer.start(REPO);
            // The property must be set before mods load, because a mod may register capes while
            // loading and every cape address reads this property when it is built.
            System.setProperty("stalapi.capes.baseUrl", RawFileServer.baseUrl(RAW));
            MC = new Minecraft(new User("Tester", ACCOUNT));
            ModLoader.loadMods(GAME_DIR);
        } catch (IOException | ReflectiveOperationException e) {
            // A static initializer cannot throw checked exceptions, so they are wrapped.
            throw new ExceptionInInitializerError(e);
        }
        GameProfile profile = new GameProfile(ACCOUNT, "Tester");
        ClientLevel level = new ClientLevel();
        LocalPlayer player = new LocalPlayer(level, profile);
        // The server player's outgoing payloads go straight to the local player's handlers,
        // standing in for a connection.
        SERVER_PLAYER = new ServerPlayer(SERVER, profile, payload -> NetworkRegistry.handle(payload, player));
        SERVER.getPlayerList().getPlayers().add(SERVER_PLAYER);
        // Each client payload is recorded before the server handles it, so tests can assert both
        // what was sent and its effect.
        MC.setLevel(level, player, new ClientPacketListener(payload -> {
            SENT.add(payload);
            NetworkRegistry.handle(payload, SERVER_PLAYER);
        }));
    }

    private TestGame() {}

    /** Writes a file into the served repository. */
    public static void serve(String path, byte[] content) throws IOException {
        // The path is relative to the repository root, e.g. owner/repo/main/mod/capes.json, which
        // matches the layout that cape addresses use below the base URL.
        Path file = REPO.resolve(path);
        Files.createDirectories(file.getParent());
        Files.write(file, content);
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 200 checks 25 ms apart, about five seconds, ticking the client between checks so
        // work done on client ticks also advances.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            MC.tick();
        }
        // Checked once more, so a condition that became true on the last tick passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
