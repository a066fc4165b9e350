// Stand-in for the game (Minecraft 1.21.1, NeoForge 21.1): only the members the mod and the launcher call.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;

/** There is no sound device: a played sound is dropped. */
public class SoundManager {
    public void play(SimpleSoundInstance sound) {
    }
}
