// Stand-in for Minecraft's MultiBufferSource: one recording vertex buffer per render type.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.rendertype.RenderType;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    /** Keeps the buffers being filled; ending a batch moves its buffer to the drawn batches. */
    class BufferSource implements MultiBufferSource {
        public final Map<RenderType, VertexConsumer> open = new LinkedHashMap<>();
        public final List<Batch> drawn = new ArrayList<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            return this.open.computeIfAbsent(type, t -> new VertexConsumer());
        }

        public void endBatch(RenderType type) {
            VertexConsumer buffer = this.open.remove(type);
            if (buffer != null) this.drawn.add(new Batch(type, buffer));
        }
    }

    record Batch(RenderType type, VertexConsumer buffer) {}
}
