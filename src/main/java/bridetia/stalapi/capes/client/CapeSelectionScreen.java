/*
 * Builds and draws a scrollable cape picker. Each frame, buildSections regroups the local player's
 * cape assignments from CapeRegistry by mod id, with the vanilla option first.
 * measureContentHeight then sizes a centered panel, and render lays out headers and cells at the
 * current scroll offset, skips those outside the viewport, and draws backgrounds and mannequins
 * before outlines, names and tooltips. Positions written during render are what mouseClicked,
 * mouseDragged and the hover tests read, so input acts on the latest frame's layout. Two
 * ToggleSwitch instances choose whether previews wear an elytra and whether they spin, and tick
 * advances their knob animation and the spin angle.
 */
package bridetia.stalapi.capes.client;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nullable;

import bridetia.stalapi.StalApi;
import bridetia.stalapi.capes.CapeAssignment;
import bridetia.stalapi.capes.CapeMetadata;
import bridetia.stalapi.capes.CapeRegistry;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.fml.ModList;

import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.lwjgl.opengl.GL11;

/**
 * Cape selection menu: a content-sized panel of cape options grouped into one
 * titled section per mod, each cell previewing the cape on a mannequin wearing
 * the local player's skin.
 *
 * Layout rules:
 * - The panel always hugs the content: width is fixed by the columns, height by rows,
 *   capped at a scrollable viewport.
 * - Two toggle switches sit to the right of the panel: "Show Elytra" and "Cape Rotation".
 */
@OnlyIn(Dist.CLIENT)
public class CapeSelectionScreen extends Screen {

    /**
     * Frame thickness and inner padding; each is counted twice in the panel width and height, once
     * per side.
     */
    private static final int BORDER = 2;
    private static final int PADDING = 14;

    /**
     * Height of each section's title strip, space between the title text and its rule lines, and
     * vertical space between sections.
     */
    private static final int HEADER_HEIGHT = 16;
    private static final int HEADER_LABEL_GAP = 4;
    private static final int SECTION_GAP = 8;

    /**
     * Text is drawn at 65% size; the scaled line height rounds 9 * 0.65 = 5.85 to 6 pixels and is
     * used for names, headers and tooltips alike.
     */
    private static final float TEXT_SCALE = 0.65f;
    private static final int SCALED_LINE_HEIGHT =
            Math.round(9 * TEXT_SCALE);

    /**
     * Square preview box size, then the horizontal gap between boxes, the rarity stripe drawn
     * inside the box bottom, the gap above the name and the space below the name.
     */
    private static final int BOX_SIZE = 57;
    private static final int CELL_GAP = 6;
    private static final int RARITY_LINE_HEIGHT = 2;
    private static final int TEXT_GAP = 4;
    private static final int ROW_GAP = 8;

    /**
     * Atlas of 128x128 pixels holding the 30x16 switch background at (0,0) and the 16x16 knob at
     * (0,16).
     */
    private static final ResourceLocation WIDGETS_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("stalapi", "textures/gui/widgets.png");
    private static final int WIDGETS_TEXTURE_SIZE = 128;
    private static final int SWITCH_BG_U = 0;
    private static final int SWITCH_BG_V = 0;
    private static final int SWITCH_BG_WIDTH = 30;
    private static final int SWITCH_BG_HEIGHT = 16;
    private static final int SWITCH_KNOB_U = 0;
    private static final int SWITCH_KNOB_V = 16;
    private static final int SWITCH_KNOB_WIDTH = 16;
    private static final int SWITCH_KNOB_HEIGHT = 16;
    private static final int SWITCH_MARGIN = 12;
    private static final int SWITCH_SPACING = 6;
    /**
     * Fraction of the remaining distance the knob covers per tick.
     */
    private static final float SWITCH_ANIM_SPEED = 0.35f;

    /**
     * Added to rotationAngle once per tick while rotation is on, so a full turn takes 360 / 4 = 90
     * ticks.
     */
    private static final float CAPE_ROTATION_SPEED_DEGREES = 4.0f;

    /**
     * One shared stack equipped on the preview's chest slot whenever the elytra switch is on.
     */
    private static final ItemStack ELYTRA_STACK = new ItemStack(Items.ELYTRA);

    private static final int COLUMNS = 4;
    private static final int MAX_VISIBLE_ROWS = 3;

    /**
     * With these constants the pitch is 63 across and 57 + 4 + 6 + 8 = 75 down, the panel is 4 +
     * 28 + 228 + 18 = 278 wide, and the viewport tops out at 16 + 3 * 75 = 241.
     */
    private static final int CELL_PITCH_X = BOX_SIZE + CELL_GAP;
    private static final int CELL_PITCH_Y =
            BOX_SIZE + TEXT_GAP + SCALED_LINE_HEIGHT + ROW_GAP;
    /** Sized to exactly fit {@link #COLUMNS} cells across. */
    private static final int PANEL_WIDTH =
            BORDER * 2 + PADDING * 2 + COLUMNS * BOX_SIZE + CELL_GAP * (COLUMNS - 1);
    /** The viewport is clamped to the height of {@link #MAX_VISIBLE_ROWS} rows. */
    private static final int MAX_CONTENT_HEIGHT =
            HEADER_HEIGHT + MAX_VISIBLE_ROWS * CELL_PITCH_Y;

    /**
     * The scrollbar sits this far inside the viewport's right edge; each wheel notch moves the
     * content 20 pixels.
     */
    private static final int SCROLLBAR_WIDTH = 3;
    private static final int SCROLLBAR_GAP = 4;
    private static final float SCROLL_WHEEL_STEP = 20.0f;

    private static final int COLOR_SCROLLBAR_TRACK = 0xFF232323;
    private static final int COLOR_SCROLLBAR_THUMB = 0xFF5A5A5A;

    /**
     * Rounds to 39; the rotating preview uses 39 * 0.85 → 33 with the elytra or 39 * 1.1 → 43 for
     * the bare cape.
     */
    private static final int PREVIEW_SCALE = Math.round(38.76f);
    private static final float PREVIEW_Y_OFFSET = -0.2f;
    private static final float PREVIEW_YAW_DEGREES = 25.0f;
    private static final float PREVIEW_PITCH_DEGREES = -20.0f;
    private static final float PREVIEW_Y_OFFSET_ROTATING = -0.2f;
    private static final float PREVIEW_SCALE_MULTIPLIER_ROTATING_ELYTRA = 0.85f;
    private static final float PREVIEW_SCALE_MULTIPLIER_ROTATING_CAPE = 1.1f;
    private static final float PREVIEW_Z_OFFSET_ROTATING = -0.4f;

    private static final int COLOR_PANEL_BORDER = 0xFF232323;
    private static final int COLOR_PANEL_BACKGROUND = 0xFF181818;
    private static final int COLOR_CELL_BASE = 0xFF181818;
    private static final int COLOR_HEADER_TEXT = 0xFFBDBDBD;
    private static final int COLOR_HEADER_LINE = 0xFF323232;
    private static final int COLOR_CELL_NAME = 0xFFBDBDBD;
    /**
     * Alpha values laid over the cell's rarity colour for the box gradient; the hover pair is a
     * little more opaque at both ends.
     */
    private static final int BOX_GRADIENT_TOP_ALPHA = 0x1E;
    private static final int BOX_GRADIENT_BOTTOM_ALPHA = 0x78;
    private static final int BOX_GRADIENT_TOP_ALPHA_HOVER = 0x28;
    private static final int BOX_GRADIENT_BOTTOM_ALPHA_HOVER = 0x82;
    private static final int COLOR_EQUIPPED_OUTLINE = 0xFF999999;

    /**
     * sections is rebuilt every frame; visibleCells holds only the cells laid out inside the
     * viewport on the last frame, and mouseClicked hit-tests those.
     */
    private List<Section> sections = List.of();
    private List<Cell> visibleCells = List.of();
    /**
     * One entity shared by every cell; its skin and pose are rewritten before each draw.
     */
    @Nullable
    private CapePreviewPlayer previewPlayer;
    /**
     * Set once any mannequin render throws; every later preview on this screen instance is then
     * skipped.
     */
    private boolean previewRenderFailed = false;

    /**
     * Spin angle in degrees, kept in [0, 360).
     */
    private float rotationAngle;

    // Scrollbar state (recomputed every frame)
    private float scrollOffset;
    /**
     * Content height minus viewport height, zero when everything fits; it is also the divisor for
     * the thumb position, so the scrollbar is only drawn while it is positive.
     */
    private int maxScroll;
    private int viewportLeft, viewportRight, viewportTop, viewportBottom;
    /**
     * Scrollbar geometry cached by renderScrollbar so the click and drag handlers test against the
     * thumb as last drawn.
     */
    private int scrollbarX, scrollbarTrackHeight, scrollbarThumbY, scrollbarThumbHeight;
    /**
     * Mouse Y and offset captured at press, so dragging computes the offset from total movement
     * rather than summing per-event deltas.
     */
    private boolean draggingScrollbar;
    private double dragStartMouseY;
    private float dragStartScrollOffset;

    /**
     * Both switches start off.
     */
    private final ToggleSwitch showElytraSwitch = new ToggleSwitch("gui.stalapi.capes.show_elytra");
    private final ToggleSwitch capeRotationSwitch = new ToggleSwitch("gui.stalapi.capes.cape_rotation");

    public CapeSelectionScreen() {
        super(Component.translatable("gui.stalapi.capes.title"));
    }

    /** Groups the player's capes by mod; the vanilla option leads the root section. */
    private static List<Section> buildSections() {
        Minecraft minecraft = Minecraft.getInstance();
        AbstractClientPlayer player = minecraft.player;
        // "$root" is inserted first so the LinkedHashMap yields the root section first, and it
        // exists even with no capes; other mods follow in order of first appearance in the
        // registry list.
        Map<String, List<CapeAssignment>> byMod = new LinkedHashMap<>();
        byMod.put("$root", new ArrayList<>());
        // Without a player only the root section is built, holding the vanilla cell with no
        // texture.
        if (player != null) {
            for (CapeAssignment assignment : CapeRegistry.get().getCapesForPlayer(player.getUUID())) {
                byMod.computeIfAbsent(assignment.modId(), k -> new ArrayList<>()).add(assignment);
            }
        }

        List<Section> sections = new ArrayList<>();
        for (Map.Entry<String, List<CapeAssignment>> entry : byMod.entrySet()) {
            String modId = entry.getKey();
            List<Cell> cells = new ArrayList<>();
            if (modId.equals("$root")) {
                // The vanilla cell carries a null assignment and the player's own cape texture,
                // which can be null.
                boolean vanillaSelected = CapeSelection.isVanilla();
                ResourceLocation vanillaTexture = player != null
                        ? player.getSkin().capeTexture()
                        : null;
                cells.add(new Cell(null, Component.translatable("gui.stalapi.capes.vanilla"),
                        vanillaTexture, vanillaSelected, CapeRarity.defaultColor()));
            }
            for (CapeAssignment assignment : entry.getValue()) {
                // A cape counts as selected only when the selection is not vanilla and equals this
                // assignment, so the vanilla cell and the cape cells are never marked together.
                boolean selected = !CapeSelection.isVanilla()
                        && CapeSelection.getSelected().filter(assignment::equals).isPresent();
                ResourceLocation texture = CapeTextureCache.getOrLoad(assignment.repo(),
                        assignment.modId(), assignment.capeName());
                Optional<CapeMetadata> metadata = CapeRegistry.get().getCapeMetadata(assignment.repo(),
                        assignment.modId(), assignment.capeName());
                // Falls back to the raw cape name without metadata; rarity then passes null to
                // CapeRarity.colorFor.
                Component name = Component.literal(metadata.map(CapeMetadata::displayName)
                        .orElse(assignment.capeName()));
                int rarityColor = CapeRarity.colorFor(metadata.map(CapeMetadata::rarity).orElse(null));
                cells.add(new Cell(assignment, name, texture, selected, rarityColor));
            }
            // Title is the registry display name, then the mod container's display name, then the
            // raw id; the root section goes through the same chain.
            String title = CapeRegistry.get().getDisplayName(modId)
                    .or(() -> ModList.get().getModContainerById(modId)
                            .map(container -> container.getModInfo().getDisplayName()))
                    .orElse(modId);
            sections.add(new Section(title, cells));
        }
        return sections;
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(guiGraphics, mouseX, mouseY, partialTick);
        // Rebuilding each frame lets selection and registry changes show without reopening the
        // screen.
        sections = buildSections();

        // The panel hugs the content; a viewport caps the height once content exceeds it.
        int contentHeight = measureContentHeight(sections);
        // Example: sections of 3 and 5 cells measure (16 + 75) + 8 + (16 + 150) = 265, so the
        // viewport is clamped to 241 and the panel is 4 + 28 + 241 = 273 tall.
        int viewportHeight = Math.min(contentHeight, MAX_CONTENT_HEIGHT);

        int panelHeight = BORDER * 2 + PADDING * 2 + viewportHeight;
        // Integer division centers the panel on screen.
        int left = (this.width - PANEL_WIDTH) / 2;
        int top = (this.height - panelHeight) / 2;

        guiGraphics.fill(left, top, left + PANEL_WIDTH, top + panelHeight, COLOR_PANEL_BORDER);
        guiGraphics.fill(left + BORDER, top + BORDER,
                left + PANEL_WIDTH - BORDER, top + panelHeight - BORDER, COLOR_PANEL_BACKGROUND);

        // Switches start 12 pixels right of the panel, top-aligned with it; the second sits 16 + 6
        // = 22 pixels below the first.
        int switchesX = left + PANEL_WIDTH + SWITCH_MARGIN;
        int switchY = top;
        showElytraSwitch.layout(switchesX, switchY);
        switchY += SWITCH_BG_HEIGHT + SWITCH_SPACING;
        capeRotationSwitch.layout(switchesX, switchY);
        showElytraSwitch.render(guiGraphics);
        capeRotationSwitch.render(guiGraphics);

        int contentLeft = left + BORDER + PADDING;
        int rowWidth = PANEL_WIDTH - BORDER * 2 - PADDING * 2;
        viewportLeft = left + BORDER;
        viewportRight = left + PANEL_WIDTH - BORDER;
        viewportTop = top + BORDER + PADDING;
        viewportBottom = top + panelHeight - BORDER - PADDING;

        // In the 265-tall example maxScroll is 24; the offset is clamped here too because content
        // can shrink between frames.
        maxScroll = Math.max(0, contentHeight - viewportHeight);
        scrollOffset = Mth.clamp(scrollOffset, 0, maxScroll);
        // Drawing uses a whole-pixel offset while scrollOffset keeps its fraction.
        int scroll = Math.round(scrollOffset);
        boolean scrollable = maxScroll > 0;

        // Layout cells and headers with scroll offset applied
        List<Cell> allCells = new ArrayList<>();
        // Each entry is {section index, draw Y} for a header at least partly inside the viewport.
        List<int[]> headerLayouts = new ArrayList<>();
        int logicalY = 0;
        for (int sectionIndex = 0; sectionIndex < sections.size(); sectionIndex++) {
            Section section = sections.get(sectionIndex);
            // A header is kept when any part of its 16-pixel strip overlaps the viewport.
            int headerDrawY = viewportTop + logicalY - scroll;
            if (headerDrawY + HEADER_HEIGHT > viewportTop && headerDrawY < viewportBottom) {
                headerLayouts.add(new int[]{sectionIndex, headerDrawY});
            }
            logicalY += HEADER_HEIGHT;

            int col = 0;
            int rowLogicalY = logicalY;
            // Cells fill left to right and wrap after four columns; only boxes overlapping the
            // viewport are laid out and kept, so off-screen cells keep stale coordinates but are
            // never hit-tested.
            for (Cell cell : section.cells) {
                int cellX = contentLeft + col * CELL_PITCH_X;
                int cellDrawY = viewportTop + rowLogicalY - scroll;
                if (cellDrawY + BOX_SIZE > viewportTop && cellDrawY < viewportBottom) {
                    cell.layout(cellX, cellDrawY);
                    allCells.add(cell);
                }
                col++;
                if (col >= COLUMNS) {
                    col = 0;
                    rowLogicalY += CELL_PITCH_Y;
                }
            }
            // Adds one more row pitch for a partly filled last row: 5 cells leave col at 1 after
            // one wrap, giving 2 rows, matching the ceiling in measureContentHeight.
            logicalY = rowLogicalY + (col > 0 ? CELL_PITCH_Y : 0) + SECTION_GAP;
        }
        // Published for mouseClicked, which tests only these cells.
        visibleCells = allCells;

        // Scissored content: headers, backgrounds, mannequins, and names
        guiGraphics.enableScissor(viewportLeft, viewportTop, viewportRight, viewportBottom);

        for (int[] headerLayout : headerLayouts) {
            renderSectionHeader(guiGraphics, sections.get(headerLayout[0]), contentLeft, rowWidth, headerLayout[1]);
        }

        for (Cell cell : allCells) {
            renderCellBackground(guiGraphics, cell, mouseX, mouseY);
        }

        // Flush the batched backgrounds and mannequins, then clear depth so the outline, rarity
        // line and name below are never hidden behind mannequin geometry.
        guiGraphics.flush();
        RenderSystem.clearDepth(1.0);
        RenderSystem.clear(GL11.GL_DEPTH_BUFFER_BIT, false);

        // Render cell foregrounds (selection border, rarity line, name) and collect
        // the hovered name so its tooltip can be drawn after the scissor
        // closes (tooltips must stay visible above the scrolled viewport).
        Cell hoveredName = null;
        // A name counts as hovered only while the cursor is inside the viewport, since parts
        // outside are clipped.
        for (Cell cell : allCells) {
            renderCellForeground(guiGraphics, cell);
            if (insideViewport(mouseY) && cell.nameContains(mouseX, mouseY)) {
                hoveredName = cell;
            }
        }

        if (scrollable) {
            renderScrollbar(guiGraphics);
        }

        guiGraphics.disableScissor();

        // Only one tooltip is drawn per frame: a hovered cell name wins, then the elytra switch,
        // then the rotation switch.
        if (hoveredName != null) {
            renderTooltip(guiGraphics, hoveredName.name.getString(), mouseX, mouseY);
        } else if (showElytraSwitch.contains(mouseX, mouseY)) {
            renderTooltip(guiGraphics, Component.translatable(showElytraSwitch.labelKey).getString(), mouseX, mouseY);
        } else if (capeRotationSwitch.contains(mouseX, mouseY)) {
            renderTooltip(guiGraphics, Component.translatable(capeRotationSwitch.labelKey).getString(), mouseX, mouseY);
        }
    }

    /** A cell partly scrolled out is clipped at the viewport, so its hidden part takes no hover or click. */
    private boolean insideViewport(double mouseY) {
        return mouseY >= viewportTop && mouseY < viewportBottom;
    }

    private static int measureContentHeight(List<Section> sections) {
        int height = 0;
        for (int i = 0; i < sections.size(); i++) {
            Section section = sections.get(i);
            height += HEADER_HEIGHT;
            // Rows are the ceiling of cells / 4, at least 1; e.g. 5 cells → 2 rows → 150 pixels.
            int rows = Math.max(1,
                    (section.cells.size() + COLUMNS - 1) / COLUMNS);
            height += rows * CELL_PITCH_Y;
            // The gap is added only between sections, not after the last.
            if (i < sections.size() - 1) {
                height += SECTION_GAP;
            }
        }
        return height;
    }

    private void renderScrollbar(GuiGraphics guiGraphics) {
        // The track spans the whole viewport height, so track height plus maxScroll gives back the
        // full content height.
        int x = viewportRight - SCROLLBAR_GAP - SCROLLBAR_WIDTH;
        int trackHeight = viewportBottom - viewportTop;
        int contentHeight = trackHeight + maxScroll;
        // Thumb size is proportional to the visible fraction, at least 8: 241 * 241 / 265 = 219 in
        // the earlier example.
        int thumbHeight = Math.max(8, trackHeight * trackHeight / contentHeight);
        int scroll = Math.round(scrollOffset);
        // Only called while maxScroll is positive, so the division is defined; with track 241 and
        // thumb 219 the thumb moves 22 pixels over 24 of scroll.
        int thumbY = viewportTop + scroll * (trackHeight - thumbHeight) / maxScroll;

        scrollbarX = x;
        scrollbarTrackHeight = trackHeight;
        scrollbarThumbHeight = thumbHeight;
        scrollbarThumbY = thumbY;

        guiGraphics.fill(x, viewportTop, x + SCROLLBAR_WIDTH, viewportTop + trackHeight,
                COLOR_SCROLLBAR_TRACK);
        guiGraphics.fill(x, thumbY, x + SCROLLBAR_WIDTH, thumbY + thumbHeight,
                COLOR_SCROLLBAR_THUMB);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Wheel up (positive scrollY) lowers the offset; the event is consumed whether or not
        // anything can scroll.
        scrollOffset = Mth.clamp(scrollOffset - (float) scrollY * SCROLL_WHEEL_STEP, 0, maxScroll);
        return true;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (draggingScrollbar) {
            int trackRange = scrollbarTrackHeight - scrollbarThumbHeight;
            if (trackRange > 0 && maxScroll > 0) {
                // Converts thumb travel to content scroll: in the example, dragging 22 pixels
                // moves the content 24.
                float scrollDelta = (float) ((mouseY - dragStartMouseY) * maxScroll / trackRange);
                scrollOffset = Mth.clamp(dragStartScrollOffset + scrollDelta, 0, maxScroll);
            }
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // Any button's release ends a drag.
        if (draggingScrollbar) {
            draggingScrollbar = false;
            return true;
        }
        return super.mouseReleased(mouseX, mouseY, button);
    }

    private void renderTooltip(GuiGraphics guiGraphics, String text, int mouseX, int mouseY) {
        // The box is centered on the cursor and sits 6 pixels above it, with a one-pixel black
        // border; height is 6 + 2 * 4 = 14.
        int padding = 4;
        int textWidth = Math.round(font.width(text) * TEXT_SCALE);
        int width = textWidth + padding * 2;
        int height = SCALED_LINE_HEIGHT + padding * 2;
        int x = mouseX - width / 2;
        int y = mouseY - height - 6;
        guiGraphics.fill(x - 1, y - 1, x + width + 1, y + height + 1, 0xFF000000);
        guiGraphics.fill(x, y, x + width, y + height, COLOR_PANEL_BACKGROUND);
        drawScaledString(guiGraphics, text, x + padding, y + padding, COLOR_CELL_NAME);
    }

    private int renderSectionHeader(GuiGraphics guiGraphics, Section section,
            int contentLeft, int rowWidth, int y) {
        int textWidth = Math.round(font.width(section.title) * TEXT_SCALE);
        // Rules fill what the title leaves on each side: with a 246-wide row and a 39-wide title,
        // each rule is (246 - 39 - 8) / 2 = 99 pixels; a title too wide for rules is drawn without
        // them.
        int lineLength = Math.max(0, (rowWidth - textWidth - HEADER_LABEL_GAP * 2) / 2);
        int textX = contentLeft + lineLength + HEADER_LABEL_GAP;
        int textY = y + (HEADER_HEIGHT - SCALED_LINE_HEIGHT) / 2;
        int lineY = textY + SCALED_LINE_HEIGHT / 2;
        int contentRight = contentLeft + rowWidth;
        if (lineLength > 0) {
            guiGraphics.hLine(contentLeft, contentLeft + lineLength, lineY, COLOR_HEADER_LINE);
            guiGraphics.hLine(contentLeft + rowWidth - lineLength, contentRight, lineY, COLOR_HEADER_LINE);
        }
        drawScaledString(guiGraphics, section.title, textX, textY, COLOR_HEADER_TEXT);
        return y + HEADER_HEIGHT;
    }

    private void renderCellBackground(GuiGraphics guiGraphics, Cell cell, int mouseX, int mouseY) {
        // Solid base first so the translucent rarity gradient blends over a known colour; hover
        // counts only inside the viewport.
        guiGraphics.fill(cell.x, cell.y, cell.x + BOX_SIZE, cell.y + BOX_SIZE, COLOR_CELL_BASE);
        boolean hovered = insideViewport(mouseY) && cell.contains(mouseX, mouseY);
        int topColor = withAlpha(cell.rarityColor,
                hovered ? BOX_GRADIENT_TOP_ALPHA_HOVER : BOX_GRADIENT_TOP_ALPHA);
        int bottomColor = withAlpha(cell.rarityColor,
                hovered ? BOX_GRADIENT_BOTTOM_ALPHA_HOVER : BOX_GRADIENT_BOTTOM_ALPHA);
        guiGraphics.fillGradient(cell.x, cell.y, cell.x + BOX_SIZE, cell.y + BOX_SIZE, topColor, bottomColor);
        // The mannequin belongs to the background pass, before the depth clear in render.
        renderPreviewMannequin(guiGraphics, cell);
    }

    private void renderCellForeground(GuiGraphics guiGraphics, Cell cell) {
        // One-pixel outline just outside the box; the top and bottom strips are two pixels longer
        // to fill the corners.
        if (cell.selected) {
            guiGraphics.fill(cell.x - 1, cell.y - 1,
                    cell.x + BOX_SIZE + 1, cell.y, COLOR_EQUIPPED_OUTLINE);
            guiGraphics.fill(cell.x - 1, cell.y + BOX_SIZE,
                    cell.x + BOX_SIZE + 1, cell.y + BOX_SIZE + 1, COLOR_EQUIPPED_OUTLINE);
            guiGraphics.fill(cell.x - 1, cell.y, cell.x, cell.y + BOX_SIZE, COLOR_EQUIPPED_OUTLINE);
            guiGraphics.fill(cell.x + BOX_SIZE, cell.y, cell.x + BOX_SIZE + 1, cell.y + BOX_SIZE,
                    COLOR_EQUIPPED_OUTLINE);
        }

        // The rarity stripe covers the bottom 2 pixels inside the box and is drawn after the depth
        // clear, so the mannequin cannot hide it.
        int lineY = cell.y + BOX_SIZE - RARITY_LINE_HEIGHT;
        guiGraphics.fill(cell.x, lineY, cell.x + BOX_SIZE, lineY + RARITY_LINE_HEIGHT, cell.rarityColor);

        int nameY = cell.y + BOX_SIZE + TEXT_GAP;
        // The limit is the box width in unscaled font units, 57 / 0.65 ≈ 87.7 → 88, so the scaled
        // label fits inside 57 pixels.
        String label = truncate(font, cell.name.getString(),
                Math.round(BOX_SIZE / TEXT_SCALE));
        int labelWidth = Math.round(font.width(label) * TEXT_SCALE);
        // Caches the label's on-screen footprint for nameContains; a cell never drawn in this pass
        // keeps a zero width and shows no name hover.
        cell.nameBounds(cell.x, nameY, labelWidth, SCALED_LINE_HEIGHT);
        drawScaledString(guiGraphics, label, cell.x, nameY, COLOR_CELL_NAME);
    }

    private void renderPreviewMannequin(GuiGraphics guiGraphics, Cell cell) {
        // After one failure every call returns here.
        if (previewRenderFailed) {
            return;
        }
        Minecraft minecraft = Minecraft.getInstance();
        ClientLevel level = minecraft.level;
        AbstractClientPlayer localPlayer = minecraft.player;
        if (level == null || localPlayer == null) {
            return;
        }

        PlayerSkin baseSkin = localPlayer.getSkin();
        // Copies the local player's skin but swaps in this cell's cape texture, with the elytra
        // texture left null.
        PlayerSkin skin = new PlayerSkin(baseSkin.texture(), baseSkin.textureUrl(), cell.texture,
                null, baseSkin.model(), baseSkin.secure());

        // Created lazily on the first draw that has a level.
        if (previewPlayer == null) {
            previewPlayer = new CapePreviewPlayer(level, skin);
        } else {
            // Reuse the preview entity and swap in this cell's skin and cape.
            previewPlayer.setSkin(skin);
        }
        CapePreviewPlayer entity = previewPlayer;
        entity.setItemSlot(EquipmentSlot.CHEST,
                showElytraSwitch.enabled ? ELYTRA_STACK : ItemStack.EMPTY);
        // The mannequin is made invisible while the rotation toggle is on.
        entity.setInvisible(capeRotationSwitch.enabled);

        // With the cape rotation switch on, the body stays at a fixed yaw and the spin is
        // passed through spinDegrees; otherwise the body takes the rotation angle, which is
        // zero while rotation is off.
        float bodyYaw = capeRotationSwitch.enabled
                ? 0.0f
                : rotationAngle;
        // Body, head and previous head yaw all get the same value so the head never lags or turns
        // away from the body.
        entity.yBodyRot = bodyYaw;
        entity.setYRot(bodyYaw);
        entity.setXRot(0.0f);
        entity.yHeadRot = bodyYaw;
        entity.yHeadRotO = bodyYaw;
        entity.spinDegrees = capeRotationSwitch.enabled ? rotationAngle : 0.0f;
        entity.rotating = capeRotationSwitch.enabled;

        // Center of the box as a float, where the entity is anchored.
        float x = (cell.x + cell.x + BOX_SIZE) / 2.0f;
        float y = (cell.y + cell.y + BOX_SIZE) / 2.0f;

        // Flip the entity upright for GUI rendering, then apply the preview pitch and yaw.
        Quaternionf tilt = new Quaternionf()
                .rotateX((float) Math.toRadians(PREVIEW_PITCH_DEGREES))
                .rotateY((float) Math.toRadians(PREVIEW_YAW_DEGREES));
        // A 180-degree roll about Z, then the tilt; the same tilt is also passed as the camera
        // orientation argument.
        Quaternionf pose = new Quaternionf().rotateZ((float) Math.PI);
        pose.mul(tilt);

        float entityScale = entity.getScale();
        float yOffset = capeRotationSwitch.enabled
                ? PREVIEW_Y_OFFSET_ROTATING
                : PREVIEW_Y_OFFSET;
        // The rotating preview shifts the mannequin along the depth axis.
        float zOffset = capeRotationSwitch.enabled
                ? PREVIEW_Z_OFFSET_ROTATING
                : 0.0f;
        // While rotating, zoom out a little when the elytra is shown and in a little for the
        // bare cape.
        float rotatingMultiplier = showElytraSwitch.enabled
                ? PREVIEW_SCALE_MULTIPLIER_ROTATING_ELYTRA
                : PREVIEW_SCALE_MULTIPLIER_ROTATING_CAPE;
        int previewScale = capeRotationSwitch.enabled
                ? Math.round(PREVIEW_SCALE * rotatingMultiplier)
                : PREVIEW_SCALE;
        // Lifts by half the bounding-box height plus the offset, both scaled by entity scale: a
        // 1.8-tall box at scale 1 gives 0.9 - 0.2 = 0.7.
        Vector3f translate = new Vector3f(0.0f, entity.getBbHeight() / 2.0f + yOffset * entityScale,
                zOffset * entityScale);
        // Dividing by the entity scale keeps the on-screen size constant; at scale 2 the factor
        // halves.
        float scale = previewScale / entityScale;

        // Flushing first keeps already batched fills from being clipped by this cell's scissor.
        guiGraphics.flush();
        guiGraphics.enableScissor(cell.x, cell.y, cell.x + BOX_SIZE, cell.y + BOX_SIZE);
        // Any exception disables later previews and is logged once; the finally block pops this
        // cell's scissor even on failure so the viewport scissor remains in effect for the rest of
        // render.
        try {
            InventoryScreen.renderEntityInInventory(guiGraphics, x, y, scale, translate, pose, tilt, entity);
        } catch (Exception e) {
            previewRenderFailed = true;
            StalApi.LOGGER.warn("StalAPI capes: failed to render cape preview mannequin", e);
        } finally {
            guiGraphics.disableScissor();
        }
    }

    private void drawScaledString(GuiGraphics guiGraphics, String text, int x, int y, int color) {
        // Translate then scale so the string's origin lands at (x, y) in screen pixels while its
        // glyphs shrink to 65%; popPose restores the matrix for later draws.
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(x, y, 0.0f);
        guiGraphics.pose().scale(TEXT_SCALE, TEXT_SCALE, 1.0f);
        guiGraphics.drawString(font, text, 0, 0, color, true);
        guiGraphics.pose().popPose();
    }

    @Override
    public void tick() {
        if (previewPlayer != null) {
            // The reused preview's tick counter advances once per screen tick, so anything reading
            // its age sees it move while the screen is open.
            previewPlayer.tickCount++;
        }
        showElytraSwitch.tick();
        capeRotationSwitch.tick();
        if (capeRotationSwitch.enabled) {
            // Wraps at 360 so the float stays small.
            rotationAngle = (rotationAngle + CAPE_ROTATION_SPEED_DEGREES) % 360.0f;
        } else {
            // Reset so when the toggle flips back on the rotation starts from a known phase.
            rotationAngle = 0.0f;
        }
    }

    private static int withAlpha(int rgbColor, int alpha) {
        // Replaces the top byte: 0xFF55FF55 with alpha 0x1E gives 0x1E55FF55.
        return (alpha << 24) | (rgbColor & 0x00FFFFFF);
    }

    /**
     * Example: a 120-wide name with a 12-wide "..." and limit 88 keeps the prefix fitting in 76,
     * then appends the dots.
     */
    private static String truncate(Font font, String text, int maxWidth) {
        if (font.width(text) <= maxWidth) {
            return text;
        }
        String ellipsis = "...";
        int budget = Math.max(0, maxWidth - font.width(ellipsis));
        return font.plainSubstrByWidth(text, budget) + ellipsis;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button acts; the thumb, the switches and then the cells are tested in
        // turn, and the first hit consumes the click.
        if (button == 0) {
            // The thumb test uses the geometry from the last drawn scrollbar and is guarded by
            // maxScroll so stale values are ignored when nothing scrolls.
            if (maxScroll > 0
                    && mouseX >= scrollbarX && mouseX < scrollbarX + SCROLLBAR_WIDTH
                    && mouseY >= scrollbarThumbY && mouseY < scrollbarThumbY + scrollbarThumbHeight) {
                draggingScrollbar = true;
                dragStartMouseY = mouseY;
                dragStartScrollOffset = scrollOffset;
                return true;
            }
            if (showElytraSwitch.contains(mouseX, mouseY)) {
                showElytraSwitch.toggle();
                return true;
            }
            if (capeRotationSwitch.contains(mouseX, mouseY)) {
                capeRotationSwitch.toggle();
                return true;
            }
            // The vanilla cell passes its null assignment to CapeSelection.select.
            for (Cell cell : visibleCells) {
                if (insideViewport(mouseY) && cell.contains(mouseX, mouseY)) {
                    CapeSelection.select(cell.assignment);
                    Minecraft.getInstance().getSoundManager().play(
                            SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
                    return true;
                }
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while the menu is open.
        return false;
    }

    private record Section(String title, List<Cell> cells) {}

    /** A single cell in the menu — stores layout so click hit-testing and rendering share the
     *  same coordinates. The name is drawn at a small fixed scale and its screen footprint is
     *  cached during render so hover/tooltip tests match what's on screen. */
    private static final class Cell {
        /**
         * assignment is null only for the vanilla cell; texture is null when the relevant cape
         * texture is absent.
         */
        @Nullable final CapeAssignment assignment;
        final Component name;
        @Nullable final ResourceLocation texture;
        final boolean selected;
        final int rarityColor;
        int x;
        int y;
        /**
         * Hit height covers box, gap and name line, 57 + 4 + 6 = 67, so clicking the name also
         * selects; the width covers only the box.
         */
        int height;
        int nameX;
        int nameY;
        int nameWidth;
        int nameHeight;

        Cell(@Nullable CapeAssignment assignment, Component name, @Nullable ResourceLocation texture,
                boolean selected, int rarityColor) {
            this.assignment = assignment;
            this.name = name;
            this.texture = texture;
            this.selected = selected;
            this.rarityColor = rarityColor;
        }

        void layout(int x, int y) {
            this.x = x;
            this.y = y;
            this.height = BOX_SIZE + TEXT_GAP + SCALED_LINE_HEIGHT;
        }

        void nameBounds(int x, int y, int width, int height) {
            this.nameX = x;
            this.nameY = y;
            this.nameWidth = width;
            this.nameHeight = height;
        }

        boolean contains(double mouseX, double mouseY) {
            return mouseX >= x && mouseX < x + BOX_SIZE
                    && mouseY >= y && mouseY < y + height;
        }

        boolean nameContains(double mouseX, double mouseY) {
            return mouseX >= nameX && mouseX < nameX + nameWidth
                    && mouseY >= nameY && mouseY < nameY + nameHeight;
        }
    }

    /** A two-state toggle drawn from widgets.png: a 30x16 background with a 16x16
     *  knob that slides left/right when the switch is flipped. Its label is shown as a
     *  tooltip on hover. Layout (x, y) is set every frame by the screen's layout pass so the
     *  switches stay anchored next to the (variably-sized) cape panel. */
    private static final class ToggleSwitch {
        /**
         * Translation key used for the hover tooltip.
         */
        final String labelKey;
        boolean enabled;
        /**
         * Knob position from 0 (left) to 1 (right), eased toward enabled each tick.
         */
        private float knobProgress;
        private int x;
        private int y;

        ToggleSwitch(String labelKey) {
            this.labelKey = labelKey;
        }

        void layout(int x, int y) {
            this.x = x;
            this.y = y;
        }

        boolean contains(double mouseX, double mouseY) {
            return mouseX >= x && mouseX < x + SWITCH_BG_WIDTH
                    && mouseY >= y && mouseY < y + SWITCH_BG_HEIGHT;
        }

        void toggle() {
            this.enabled = !this.enabled;
            Minecraft.getInstance().getSoundManager().play(
                    SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
        }

        void tick() {
            float target = enabled ? 1.0f : 0.0f;
            // Remaining distance shrinks by 0.65 each tick; 0.65^11 ≈ 0.009 falls under 0.01, so
            // the knob snaps home on the eleventh tick.
            knobProgress += (target - knobProgress) * SWITCH_ANIM_SPEED;
            if (Math.abs(target - knobProgress) < 0.01f) {
                knobProgress = target;
            }
        }

        void render(GuiGraphics guiGraphics) {
            guiGraphics.blit(WIDGETS_TEXTURE, x, y,
                    SWITCH_BG_WIDTH, SWITCH_BG_HEIGHT,
                    SWITCH_BG_U, SWITCH_BG_V,
                    SWITCH_BG_WIDTH, SWITCH_BG_HEIGHT,
                    WIDGETS_TEXTURE_SIZE, WIDGETS_TEXTURE_SIZE);
            // Knob slides across 30 - 16 = 14 pixels; progress 0.5 places it 7 pixels in.
            int knobX = x + Math.round(knobProgress * (SWITCH_BG_WIDTH - SWITCH_KNOB_WIDTH));
            guiGraphics.blit(WIDGETS_TEXTURE, knobX, y,
                    SWITCH_KNOB_WIDTH, SWITCH_KNOB_HEIGHT,
                    SWITCH_KNOB_U, SWITCH_KNOB_V,
                    SWITCH_KNOB_WIDTH, SWITCH_KNOB_HEIGHT,
                    WIDGETS_TEXTURE_SIZE, WIDGETS_TEXTURE_SIZE);
        }
    }

}
