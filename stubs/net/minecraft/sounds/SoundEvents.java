// Stand-in for Minecraft's SoundEvents: the game's own sounds used here.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent WOOL_BREAK = sound("block.wool.break");
    public static final SoundEvent WOOL_STEP = sound("block.wool.step");
    public static final SoundEvent WOOL_PLACE = sound("block.wool.place");
    public static final SoundEvent WOOL_HIT = sound("block.wool.hit");
    public static final SoundEvent WOOL_FALL = sound("block.wool.fall");

    private SoundEvents() {}

    /**
     * Not registered here; the game enters each of its sounds in the sound registry.
     */
    static SoundEvent sound(String name) { return new SoundEvent(Identifier.withDefaultNamespace(name)); }
}
