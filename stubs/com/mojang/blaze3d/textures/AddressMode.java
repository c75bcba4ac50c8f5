// Stand-in for Blaze3D's texture address mode.
package com.mojang.blaze3d.textures;

public enum AddressMode { CLAMP_TO_EDGE }
