// Stand-in for the game (Minecraft 1.21.1, NeoForge 21.1): only the members the mod and the launcher call.
package net.minecraft.client;

/** The cursor in window pixels. */
public class MouseHandler {
    private double xpos;
    private double ypos;

    public void onMove(double x, double y) {
        this.xpos = x;
        this.ypos = y;
    }

    public double xpos() {
        return xpos;
    }

    public double ypos() {
        return ypos;
    }
}
