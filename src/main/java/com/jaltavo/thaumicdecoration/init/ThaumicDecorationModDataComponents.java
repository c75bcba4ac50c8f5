/*
 * Registers the label_text data component, which holds a LabelText list of lines. Saved data is
 * written and read through LabelText.CODEC, and client sync goes through LabelText.STREAM_CODEC.
 * Both decode through LabelText::new, so loaded or received values go through the record's line
 * cleaning.
 */
package com.jaltavo.thaumicdecoration.init;

import com.jaltavo.thaumicdecoration.item.LabelText;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ThaumicDecorationModDataComponents {

    public static final DeferredRegister.DataComponents REGISTRY =
            DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, "thaumic_decoration");

    public static final DeferredHolder<DataComponentType<?>, DataComponentType<LabelText>> LABEL_TEXT = REGISTRY.registerComponentType(
            "label_text",
            builder -> builder
                    .persistent(LabelText.CODEC)
                    .networkSynchronized(LabelText.STREAM_CODEC));

    private ThaumicDecorationModDataComponents() {}
}
