// Stand-in for Thaumaturge's TTBlocks: the tables, the jar and the alembic, with their block entity types.
package com.leclowndu93150.thaumaturge.registry;

import com.leclowndu93150.thaumaturge.Thaumaturge;
import com.leclowndu93150.thaumaturge.content.essentia.EssentiaBlock;
import com.leclowndu93150.thaumaturge.content.essentia.jar.AbstractBlockEntityJar;
import com.leclowndu93150.thaumaturge.content.essentia.smeltery.BlockEntityAlembic;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class TTBlocks {
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(Thaumaturge.MODID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, Thaumaturge.MODID);

    public static final DeferredBlock<Block> TABLE_WOOD = BLOCKS.registerBlock("table_wood", Block::new);
    public static final DeferredBlock<Block> RESEARCH_TABLE = BLOCKS.registerBlock("research_table", Block::new);
    public static final DeferredBlock<EssentiaBlock> JAR = BLOCKS.registerBlock("jar", p -> new EssentiaBlock(p, TTBlocks.JAR_ENTITY));
    public static final DeferredBlock<EssentiaBlock> ALEMBIC = BLOCKS.registerBlock("alembic", p -> new EssentiaBlock(p, TTBlocks.ALEMBIC_ENTITY));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<AbstractBlockEntityJar>> JAR_ENTITY = BLOCK_ENTITIES.register("jar",
            () -> new BlockEntityType<AbstractBlockEntityJar>((pos, state) -> new AbstractBlockEntityJar(pos, state) {}, JAR.get()));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<BlockEntityAlembic>> ALEMBIC_ENTITY = BLOCK_ENTITIES.register("alembic",
            () -> new BlockEntityType<>(BlockEntityAlembic::new, ALEMBIC.get()));

    private TTBlocks() {}
}
