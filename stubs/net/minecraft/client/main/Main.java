// Stand-in for the game (Minecraft 1.21.1, NeoForge 21.1): the launcher of the stand-in client.
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.StringReader;
import com.sun.net.httpserver.HttpServer;

import bridetia.stalapi.capes.CapeAssignment;
import bridetia.stalapi.capes.client.CapeSelection;
import bridetia.stalapi.capes.network.ServerboundCapeSelectionPayload;

import githubraw.RawFileServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.CommandEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

/**
 * Starts the client for one account with an integrated server, loads the mods, logs the player
 * in, then runs host actions read from standard input, one a line, printing what the game would
 * show. Ends on quit or end of input.
 */
public final class Main {
    private static final String HELP = """
            actions: move X Y | click [BUTTON] | drag X Y | scroll AMOUNT | key NAME | tick [N]
                     screenshot FILE.png | tooltip | creative | command TEXT
                     join UUID [SELECTION] | leave UUID | quit""";

    private final Minecraft minecraft;
    private final MinecraftServer server = new MinecraftServer();
    private final ServerPlayer serverPlayer;
    private final Map<UUID, ServerPlayer> others = new HashMap<>();
    private double mouseX;
    private double mouseY;

    private Main(Minecraft minecraft, GameProfile profile) {
        this.minecraft = minecraft;
        ClientLevel level = new ClientLevel();
        LocalPlayer player = new LocalPlayer(level, profile);
        // The server's payloads reach this client's handlers; this client's reach the server's.
        serverPlayer = new ServerPlayer(server, profile, payload -> NetworkRegistry.handle(payload, player));
        server.getPlayerList().getPlayers().add(serverPlayer);
        // Payloads go straight to the other side's handlers with no connection in between, unlike
        // the game's network link.
        minecraft.setLevel(level, player, new ClientPacketListener(payload -> NetworkRegistry.handle(payload, serverPlayer)));
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> options = new HashMap<>(Map.of("--gameDir", "run",
                "--uuid", "a1b2c3d4-0000-4000-8000-000000000001", "--username", "Dev"));
        for (int i = 0; i + 1 < args.length; i += 2) {
            options.put(args[i], args[i + 1]);
        }
        HttpServer raw = null;
        if (System.getProperty("stalapi.capes.baseUrl") == null) {
            raw = RawFileServer.start(RawFileServer.SAMPLE);
            System.setProperty("stalapi.capes.baseUrl", RawFileServer.baseUrl(raw));
        }
        UUID uuid = UUID.fromString(options.get("--uuid"));
        GameProfile profile = new GameProfile(uuid, options.get("--username"));
        Minecraft minecraft = new Minecraft(new User(profile.getName(), uuid));
        ModLoader.loadMods(Path.of(options.get("--gameDir")));
        Main game = new Main(minecraft, profile);
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
        System.out.println("Logged in as " + profile.getName() + " (" + uuid + "), capes from "
                + System.getProperty("stalapi.capes.baseUrl") + "\n" + HELP);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.strip().equals("quit")) {
            if (!line.isBlank()) {
                try {
                    game.run(line.strip().split("\\s+", 2));
                } catch (RuntimeException e) {
                    System.out.println("error: " + e);
                }
            }
        }
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(game.serverPlayer));
        System.out.println("Logged out");
        if (raw != null) {
            raw.stop(0);
        }
    }

    private void run(String[] action) throws Exception {
        String rest = action.length > 1 ? action[1] : "";
        String[] words = rest.isEmpty() ? new String[0] : rest.split("\\s+");
        Screen screen = minecraft.screen;
        switch (action[0]) {
            case "move" -> moveTo(Double.parseDouble(words[0]), Double.parseDouble(words[1]));
            case "click" -> {
                int button = words.length > 0 ? Integer.parseInt(words[0]) : 0;
                if (press(screen, button)) {
                    screen.mouseReleased(mouseX, mouseY, button);
                }
            }
            case "drag" -> {
                double startY = mouseY;
                double startX = mouseX;
                if (press(screen, 0)) {
                    moveTo(Double.parseDouble(words[0]), Double.parseDouble(words[1]));
                    screen.mouseDragged(mouseX, mouseY, 0, mouseX - startX, mouseY - startY);
                    screen.mouseReleased(mouseX, mouseY, 0);
                }
            }
            case "scroll" -> {
                if (screen != null) {
                    screen.mouseScrolled(mouseX, mouseY, 0, Double.parseDouble(words[0]));
                }
            }
            case "key" -> key(screen, keyCode(words[0]));
            case "tick" -> {
                // The game ticks 20 times a second, so downloads and animations get real time.
                for (int i = 0; i < (words.length > 0 ? Integer.parseInt(words[0]) : 1); i++) {
                    minecraft.tick();
                    // ...and draws a frame of the open screen between its ticks.
                    drawFrame();
                    Thread.sleep(50);
                }
            }
            case "screenshot" -> screenshot(Path.of(words[0]));
            case "tooltip" -> tooltip(screen);
            case "creative" -> {
                CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.iterator().next();
                minecraft.setScreen(new CreativeModeInventoryScreen(tab));
                System.out.println("Creative inventory: " + tab.getDisplayName().getString());
            }
            case "command" -> {
                // The event carries only the raw text as its reader, unlike the game's
                // ParseResults, which also holds the parsed context.
                CommandEvent event = NeoForge.EVENT_BUS.post(new CommandEvent(new ParseResults<>(new StringReader(rest))));
                System.out.println(event.isCanceled()
                        ? (event.getException() != null ? event.getException().getMessage() : "Command cancelled")
                        : "Ran: " + rest);
            }
            case "join" -> join(UUID.fromString(words[0]), words.length > 1 ? words[1] : null);
            case "leave" -> {
                ServerPlayer other = others.remove(UUID.fromString(words[0]));
                if (other == null) {
                    System.out.println("No player " + words[0] + " is on the server");
                    return;
                }
                server.getPlayerList().getPlayers().remove(other);
                NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(other));
                System.out.println(words[0] + " left the game");
            }
            default -> System.out.println("unknown action: " + action[0] + "\n" + HELP);
        }
        if (minecraft.screen != screen) {
            System.out.println(minecraft.screen == null ? "Screen closed" : "Screen: " + minecraft.screen.getTitle().getString());
        }
    }

    private void moveTo(double x, double y) {
        mouseX = x;
        mouseY = y;
        double scale = minecraft.getWindow().getGuiScale();
        minecraft.mouseHandler.onMove(x * scale, y * scale);
    }

    /** @return whether the screen got the press, so that its release follows */
    private boolean press(Screen screen, int button) {
        if (screen == null) {
            System.out.println("No screen is open");
            return false;
        }
        if (post(new ScreenEvent.MouseButtonPressed.Pre(screen, mouseX, mouseY, button))) {
            System.out.println("Click cancelled by a mod");
            return false;
        }
        // Only the Pre event is posted; the game also posts ScreenEvent.MouseButtonPressed.Post,
        // and its release, drag and scroll calls fire their own screen events, which this launcher
        // does not.
        boolean handled = screen.mouseClicked(mouseX, mouseY, button);
        System.out.println(handled ? "Click taken by the screen" + carried(screen) : "Click not taken");
        return true;
    }

    private void key(Screen screen, int keyCode) throws InterruptedException {
        if (screen == null) {
            // In game a key only counts a click of its mappings; the next tick acts on it.
            KeyMapping.click(keyCode);
            minecraft.tick();
            return;
        }
        if (post(new ScreenEvent.KeyPressed.Pre(screen, keyCode, 0))) {
            System.out.println("Key cancelled by a mod");
        } else {
            // The game also posts ScreenEvent.KeyPressed.Post; here only Pre is posted.
            boolean handled = screen.keyPressed(keyCode, 0, 0);
            System.out.println(handled ? "Key taken by the screen" + carried(screen) : "Key not taken");
        }
    }

    private static String carried(Screen screen) {
        if (screen instanceof CreativeModeInventoryScreen creative && !creative.getCarried().isEmpty()) {
            return "; holding " + BuiltInRegistries.ITEM.getKey(creative.getCarried().getItem());
        }
        return "";
    }

    private void screenshot(Path file) throws java.io.IOException {
        drawFrame();
        if (file.toAbsolutePath().getParent() != null) {
            Files.createDirectories(file.toAbsolutePath().getParent());
        }
        ImageIO.write(minecraft.getMainRenderTarget().image, "png", file.toFile());
        System.out.println("Saved " + file);
    }

    private void drawFrame() {
        var target = minecraft.getMainRenderTarget();
        target.setClearColor(0.47F, 0.65F, 1.0F, 1.0F);
        target.clear(false);
        if (minecraft.screen != null) {
            GuiGraphics graphics = new GuiGraphics(minecraft, minecraft.renderBuffers().bufferSource());
            // No world is drawn behind the screen and ScreenEvent.Render.Pre is never posted, both
            // of which the game does.
            minecraft.screen.render(graphics, (int) mouseX, (int) mouseY, 0.0F);
            NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Post(minecraft.screen, graphics));
        }
    }

    private void tooltip(Screen screen) {
        Slot slot = screen instanceof CreativeModeInventoryScreen creative ? creative.hovered(mouseX, mouseY) : null;
        if (slot == null) {
            System.out.println("No item under the cursor");
            return;
        }
        ItemStack stack = slot.getItem();
        // The list starts with the hover name alone, where the game's tooltip also holds the
        // item's own lines.
        List<Component> lines = new ArrayList<>(List.of(stack.getHoverName()));
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(stack, minecraft.player, lines));
        System.out.println(lines.isEmpty() ? "No tooltip" : "Tooltip: " + String.join(" | ", lines.stream().map(Component::getString).toList()));
    }

    private void join(UUID uuid, String selection) {
        GameProfile profile = new GameProfile(uuid, "Player-" + uuid.toString().substring(0, 8));
        ServerPlayer other = new ServerPlayer(server, profile,
                payload -> System.out.println(profile.getName() + " received " + payload));
        others.put(uuid, other);
        server.getPlayerList().getPlayers().add(other);
        System.out.println(profile.getName() + " joined the game");
        // Both players track each other at once, where the game posts StartTracking only as an
        // entity comes into tracking range.
        NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(serverPlayer, other));
        NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(other, serverPlayer));
        if (selection != null) {
            // Its client runs the same mod and announces the selection over the mod's channel.
            NetworkRegistry.handle(NetworkRegistry.roundTrip(new ServerboundCapeSelectionPayload(selection)), other);
        }
        // What this client draws on the joined player's elytra.
        System.out.println(profile.getName() + "'s elytra shows " + CapeSelection.resolveEquippedCape(
                new RemotePlayer(minecraft.level, profile)).map(CapeAssignment::encode).orElse("its own cape"));
    }

    private static boolean post(Event event) {
        return ((net.neoforged.bus.api.ICancellableEvent) NeoForge.EVENT_BUS.post(event)).isCanceled();
    }

    /** GLFW codes: escape, letters and digits. */
    private static int keyCode(String name) {
        if (name.equalsIgnoreCase("escape")) {
            return 256;
        }
        return Character.toUpperCase(name.charAt(0));
    }
}
