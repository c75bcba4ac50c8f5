// Stand-in for NeoForge's DelegateUnbakedModel: an unbaked model that hands everything to a wrapped one.
package net.neoforged.neoforge.client.model;

import net.minecraft.client.resources.model.UnbakedModel;
import net.minecraft.client.resources.model.geometry.UnbakedGeometry;

public class DelegateUnbakedModel implements UnbakedModel {
    private final UnbakedModel wrapped;

    public DelegateUnbakedModel(UnbakedModel wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public UnbakedGeometry geometry() {
        return wrapped.geometry();
    }
}
