/*
 * Registers this mod's items in one deferred item register under the thaumic_decoration namespace.
 * All but one of the fields wrap a block holder from ThaumicDecorationModBlocks in a BlockItem
 * named after that block's registry path. THAUMIC_ESSENCE alone is a standalone item built by
 * ThaumicEssenceItem. Static fields initialise in declaration order, so REGISTRY has to stay
 * declared before any field that calls block or register.
 */
package com.jaltavo.thaumicdecoration.init;

import com.jaltavo.thaumicdecoration.item.ThaumicEssenceItem;

import java.util.function.Function;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ThaumicDecorationModItems {
	/**
	 * Entries queue here as the fields below initialise; the item objects themselves are built
	 * only later, when the register creates its entries.
	 */
	public static final DeferredRegister.Items REGISTRY = DeferredRegister.createItems("thaumic_decoration");
	/**
	 * Item names come from block paths, so these paths must differ from one another and from
	 * thaumic_essence to stay separate entries in this one register.
	 */
	public static final DeferredItem<Item> BIOTHAUMIC_MIND = block(ThaumicDecorationModBlocks.BIOTHAUMIC_MIND);
	public static final DeferredItem<Item> CLOCKWORK_MIND = block(ThaumicDecorationModBlocks.CLOCKWORK_MIND);
	public static final DeferredItem<Item> SALIS_MUNDUS = block(ThaumicDecorationModBlocks.SALIS_MUNDUS);
	public static final DeferredItem<Item> VOID_SEED = block(ThaumicDecorationModBlocks.VOID_SEED);
	public static final DeferredItem<Item> THAUMONOMICON = block(ThaumicDecorationModBlocks.THAUMONOMICON);
	public static final DeferredItem<Item> CRIMSON_RITES = block(ThaumicDecorationModBlocks.CRIMSON_RITES);
	public static final DeferredItem<Item> PRIMORDIAL_PEARL = block(ThaumicDecorationModBlocks.PRIMORDIAL_PEARL);
	public static final DeferredItem<Item> MORPHIC_RESONATOR = block(ThaumicDecorationModBlocks.MORPHIC_RESONATOR);
	public static final DeferredItem<Item> PECH_WAND = block(ThaumicDecorationModBlocks.PECH_WAND);
	public static final DeferredItem<Item> FOCUS_POUCH = block(ThaumicDecorationModBlocks.FOCUS_POUCH);
	public static final DeferredItem<Item> GOGGLES_OF_REVEALING = block(ThaumicDecorationModBlocks.GOGGLES_OF_REVEALING);
	public static final DeferredItem<Item> IRON_PLATE_PILE = block(ThaumicDecorationModBlocks.IRON_PLATE_PILE);
	public static final DeferredItem<Item> BRASS_PLATE_PILE = block(ThaumicDecorationModBlocks.BRASS_PLATE_PILE);
	public static final DeferredItem<Item> BRASS_PLATE = block(ThaumicDecorationModBlocks.BRASS_PLATE);
	public static final DeferredItem<Item> IRON_PLATE = block(ThaumicDecorationModBlocks.IRON_PLATE);
	public static final DeferredItem<Item> THAUMIUM_PLATE = block(ThaumicDecorationModBlocks.THAUMIUM_PLATE);
	public static final DeferredItem<Item> THAUMIUM_PLATE_PILE = block(ThaumicDecorationModBlocks.THAUMIUM_PLATE_PILE);
	public static final DeferredItem<Item> VOID_METAL_PLATE = block(ThaumicDecorationModBlocks.VOID_METAL_PLATE);
	public static final DeferredItem<Item> VOID_METAL_PLATE_PILE = block(ThaumicDecorationModBlocks.VOID_METAL_PLATE_PILE);
	public static final DeferredItem<Item> BRASS_LID_BRACE = block(ThaumicDecorationModBlocks.BRASS_LID_BRACE);
	public static final DeferredItem<Item> BRASS_LID_BRACE_PILE = block(ThaumicDecorationModBlocks.BRASS_LID_BRACE_PILE);
	public static final DeferredItem<Item> ESSENTIA_FILTERS = block(ThaumicDecorationModBlocks.ESSENTIA_FILTERS);
	public static final DeferredItem<Item> BUCKET_OF_LIVING_DEATH = block(ThaumicDecorationModBlocks.BUCKET_OF_LIVING_DEATH);
	public static final DeferredItem<Item> MIRRORED_GLASS = block(ThaumicDecorationModBlocks.MIRRORED_GLASS);
	public static final DeferredItem<Item> ILLUMINATING_CURIOSITY = block(ThaumicDecorationModBlocks.ILLUMINATING_CURIOSITY);
	public static final DeferredItem<Item> GLASS_PHIALS = block(ThaumicDecorationModBlocks.GLASS_PHIALS);
	public static final DeferredItem<Item> FLUX_SOAKED_ESSENTIA_FILTERS = block(ThaumicDecorationModBlocks.FLUX_SOAKED_ESSENTIA_FILTERS);
	public static final DeferredItem<Item> UNFINISHED_SALUS_MUNDUS = block(ThaumicDecorationModBlocks.UNFINISHED_SALUS_MUNDUS);
	public static final DeferredItem<Item> VISION_MODULE = block(ThaumicDecorationModBlocks.VISION_MODULE);
	/**
	 * Not backed by a block: the factory receives fresh Item.Properties and builds a
	 * ThaumicEssenceItem from them.
	 */
	public static final DeferredItem<Item> THAUMIC_ESSENCE = register("thaumic_essence", ThaumicEssenceItem::new);
	public static final DeferredItem<Item> SIMPLE_ARCANE_MECHANISM = block(ThaumicDecorationModBlocks.SIMPLE_ARCANE_MECHANISM);
	public static final DeferredItem<Item> LABEL_PILE = block(ThaumicDecorationModBlocks.LABEL_PILE);
	public static final DeferredItem<Item> LABEL = block(ThaumicDecorationModBlocks.LABEL);
	public static final DeferredItem<Item> PRESERVED_CURIOSITY = block(ThaumicDecorationModBlocks.PRESERVED_CURIOSITY);
	public static final DeferredItem<Item> AMBER = block(ThaumicDecorationModBlocks.AMBER);
	public static final DeferredItem<Item> SCRIBING_TOOLS = block(ThaumicDecorationModBlocks.SCRIBING_TOOLS);
	public static final DeferredItem<Item> AGGRESSION_MODULE = block(ThaumicDecorationModBlocks.AGGRESSION_MODULE);

	private static <I extends Item> DeferredItem<I> register(String name, Function<Item.Properties, ? extends I> supplier) {
		// Item.Properties::new supplies the default properties that registerItem hands to the
		// supplier function when it builds the item.
		return REGISTRY.registerItem(name, supplier, Item.Properties::new);
	}

	private static DeferredItem<Item> block(DeferredHolder<Block, Block> block) {
		// Gives each block item its own new default Item.Properties instance.
		return block(block, new Item.Properties());
	}

	private static DeferredItem<Item> block(DeferredHolder<Block, Block> block, Item.Properties properties) {
		// Only the path of the block id is kept, so a block whose path is void_metal_plate yields
		// the item void_metal_plate in this register's namespace. block.get() sits inside the
		// factory, so the block is resolved when the item is built, not while this class
		// initialises. The supplier hands back the same properties object on every call.
		return REGISTRY.registerItem(block.getId().getPath(), prop -> new BlockItem(block.get(), prop), () -> properties);
	}
}
