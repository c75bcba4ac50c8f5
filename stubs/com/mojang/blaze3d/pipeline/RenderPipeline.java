// Stand-in for Blaze3D's RenderPipeline: only its name; nothing is drawn on a GPU here.
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String name) {}
