// Stand-in for Minecraft's SoundType: the sounds of a block or piece.
package net.minecraft.world.level.block;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

public class SoundType {
    public static final SoundType COPPER = of("copper");
    public static final SoundType WOOL = of("wool");
    public static final SoundType GLASS = of("glass");
    public static final SoundType METAL = of("metal");
    public static final SoundType SMALL_AMETHYST_BUD = of("small_amethyst_bud");
    public static final SoundType LODESTONE = of("lodestone");

    private final float volume;
    private final float pitch;
    private final SoundEvent breakSound;
    private final SoundEvent placeSound;

    /**
     * The step, hit and fall sounds are dropped in this stub, which has no getters for them;
     * Minecraft's SoundType keeps all five sounds and has a getter for each.
     */
    public SoundType(float volume, float pitch, SoundEvent breakSound, SoundEvent stepSound, SoundEvent placeSound,
                     SoundEvent hitSound, SoundEvent fallSound) {
        this.volume = volume;
        this.pitch = pitch;
        this.breakSound = breakSound;
        this.placeSound = placeSound;
    }

    private static SoundType of(String name) {
        return new SoundType(1.0F, 1.0F, sound(name, "break"), null, sound(name, "place"), null, null);
    }

    private static SoundEvent sound(String name, String what) {
        return new SoundEvent(Identifier.withDefaultNamespace("block." + name + "." + what));
    }

    public float getVolume() { return volume; }

    public float getPitch() { return pitch; }

    public SoundEvent getBreakSound() { return breakSound; }

    public SoundEvent getPlaceSound() { return placeSound; }
}
