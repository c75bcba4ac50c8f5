/*
 * Declares the mod's blocks as deferred entries in one block register. Each entry is a factory
 * that receives the block properties from the register, so a block is built only when registration
 * runs. The four book variants share ThaumonomiconBlock, the four plates share PlateBlock, and the
 * two filters share EssentiaFilterBlock; the string argument tells each pair of entries apart.
 * Other classes reach these blocks through the holders' get(), which is valid only after
 * registration.
 */
package com.jaltavo.thaumicdecoration.init;

import com.jaltavo.thaumicdecoration.block.BrassLidBraceBlock;
import com.jaltavo.thaumicdecoration.block.CrimsonRitesBlock;
import com.jaltavo.thaumicdecoration.block.EssentiaFilterBlock;
import com.jaltavo.thaumicdecoration.block.GogglesOfRevealingBlock;
import com.jaltavo.thaumicdecoration.block.MirroredGlassBlock;
import com.jaltavo.thaumicdecoration.block.PechWandBlock;
import com.jaltavo.thaumicdecoration.block.PlateBlock;
import com.jaltavo.thaumicdecoration.block.SimpleArcaneMechanismBlock;
import com.jaltavo.thaumicdecoration.block.ThaumonomiconBlock;

import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ThaumicDecorationModBlocks {

    /**
     * Entries get ids in the "thaumic_decoration" namespace, the same one the block entity and
     * data component registers use.
     */
    public static final DeferredRegister.Blocks REGISTRY = DeferredRegister.createBlocks("thaumic_decoration");

    /**
     * Each book variant passes its own registry id as the string argument, so these four entries
     * differ only in that string. All four are also among the blocks the kept-item block entity
     * type accepts.
     */
    public static final DeferredBlock<Block> THAUMONOMICON = REGISTRY.registerBlock("thaumonomicon", prop -> new ThaumonomiconBlock(prop, "thaumonomicon"));
    public static final DeferredBlock<Block> THAUMONOMICON_CHEAT = REGISTRY.registerBlock("thaumonomicon_cheat", prop -> new ThaumonomiconBlock(prop, "thaumonomicon_cheat"));
    public static final DeferredBlock<Block> THAUMONOMICON_LINKING = REGISTRY.registerBlock("thaumonomicon_linking", prop -> new ThaumonomiconBlock(prop, "thaumonomicon_linking"));
    public static final DeferredBlock<Block> THAUMONOMICON_SHARING = REGISTRY.registerBlock("thaumonomicon_sharing", prop -> new ThaumonomiconBlock(prop, "thaumonomicon_sharing"));
    public static final DeferredBlock<Block> CRIMSON_RITES = REGISTRY.registerBlock("crimson_rites", CrimsonRitesBlock::new);
    public static final DeferredBlock<Block> PECH_WAND = REGISTRY.registerBlock("pech_wand", PechWandBlock::new);
    /**
     * The goggles are the fifth block the kept-item block entity type is valid for, so replacing
     * or renaming this entry means editing that type too.
     */
    public static final DeferredBlock<Block> GOGGLES_OF_REVEALING = REGISTRY.registerBlock("goggles_of_revealing", GogglesOfRevealingBlock::new);

    /**
     * Plate strings reverse the id's word order, and the void one is shortened. For example,
     * "brass_plate" passes "plate_brass" and "void_metal_plate" passes "plate_void", so the string
     * for a new metal cannot simply be derived from its id.
     */
    public static final DeferredBlock<Block> BRASS_PLATE = REGISTRY.registerBlock("brass_plate", prop -> new PlateBlock(prop, "plate_brass"));
    public static final DeferredBlock<Block> IRON_PLATE = REGISTRY.registerBlock("iron_plate", prop -> new PlateBlock(prop, "plate_iron"));
    public static final DeferredBlock<Block> THAUMIUM_PLATE = REGISTRY.registerBlock("thaumium_plate", prop -> new PlateBlock(prop, "plate_thaumium"));
    public static final DeferredBlock<Block> VOID_METAL_PLATE = REGISTRY.registerBlock("void_metal_plate", prop -> new PlateBlock(prop, "plate_void"));

    public static final DeferredBlock<Block> BRASS_LID_BRACE = REGISTRY.registerBlock("brass_lid_brace", BrassLidBraceBlock::new);
    /**
     * The two filter entries differ only in this argument: this one passes "filter", while the
     * flux-soaked one below passes null. EssentiaFilterBlock therefore receives both a string and
     * null from this file.
     */
    public static final DeferredBlock<Block> ESSENTIA_FILTERS = REGISTRY.registerBlock("essentia_filters", prop -> new EssentiaFilterBlock(prop, "filter"));
    public static final DeferredBlock<Block> MIRRORED_GLASS = REGISTRY.registerBlock("mirrored_glass", MirroredGlassBlock::new);
    public static final DeferredBlock<Block> FLUX_SOAKED_ESSENTIA_FILTERS = REGISTRY.registerBlock("flux_soaked_essentia_filters", prop -> new EssentiaFilterBlock(prop, null));

    public static final DeferredBlock<Block> SIMPLE_ARCANE_MECHANISM = REGISTRY.registerBlock("simple_arcane_mechanism", SimpleArcaneMechanismBlock::new);
}
