/*
 * Describes an inkwell in one of nine spots, three columns along its facing axis by three rows
 * across it, carrying the stack it was placed from and an open or closed state. at snaps the aim
 * point to a spot and always places the inkwell closed. middleX and middleZ map the spot back to a
 * pixel centre according to the facing axis. box turns each BOXES entry, written for a
 * north-facing inkwell centred on the block, into a shape rotated by facing and moved to the spot;
 * shape, isSupported and useWithoutItem build on it. useWithoutItem flips closed and replaces the
 * piece at the same index in its space.
 */
package com.jaltavo.thaumicdecoration.block.amalgam;

import com.jaltavo.amalgam.AmalgamBlock;
import com.jaltavo.amalgam.AmalgamBlockEntity;
import com.jaltavo.amalgam.piece.AmalgamPiece;
import com.jaltavo.amalgam.piece.SpotPiece;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * An inkwell standing in one of nine spots on top of a block. Using it with an empty
 * hand opens or closes it.
 */
public record InkwellPiece(int spot, Direction facing, boolean closed, ItemStack stack)
        implements SpotPiece {
    public static final Identifier KIND = Identifier.fromNamespaceAndPath("thaumic_decoration", "inkwell");

    private static final SoundType SOUND = SoundType.GLASS;
    private static final float HARDNESS = 0.3f;

    /**
     * Pixel centres: ALONG holds positions on the axis the inkwell faces along, and ACROSS those
     * on the other axis. The spot number is column + 3 × row.
     */
    private static final double[] ALONG = { 3, 8, 13 };
    private static final double[] ACROSS = { 4, 8, 12 };
    private static final int SPOTS = ALONG.length * ACROSS.length;

    /**
     * Pixel boxes for a north-facing inkwell at the block centre: the bottle first, then a smaller
     * box resting on its top at height 3.5.
     */
    private static final double[][] BOXES = {
            { 5.5, 0.0, 5.5, 10.5, 3.5, 10.5 }, // Bottle
            { 6.4, 3.5, 6.4, 9.6, 4.25, 9.6 },
    };

    /** The Thaumaturge scribing tools item, looked up by registry id. */
    public static java.util.Optional<Item> thaumaturgeItem() {
        return net.minecraft.core.registries.BuiltInRegistries.ITEM.getOptional(
                Identifier.fromNamespaceAndPath("thaumaturge", "scribing_tools"));
    }

    /** What the renderer needs to draw it. */
    private record Look(int spot, Direction facing, boolean closed) {}

    public static AmalgamPiece.Placement placement(BlockPlaceContext context)
    {
        // aimOrBeside supplies the point, and at does the snapping.
        return AmalgamBlock.aimOrBeside(context, point -> at(context, point));
    }

    /** Places the inkwell in the spot nearest the given point. */
    private static AmalgamPiece.Placement at(BlockPlaceContext context, Vec3 point)
    {
        var pos = BlockPos.containing(point);
        var facing = context.getHorizontalDirection().getOpposite();
        // Offsets inside the block, in pixels.
        var x = (point.x - pos.getX()) * 16;
        var z = (point.z - pos.getZ()) * 16;
        var along_x = facing.getAxis() == Direction.Axis.X;
        var along = along_x ? x : z;
        var across = along_x ? z : x;

        // Column cuts sit halfway between centres, at 5.5 and 10.5, and the row cuts at 6 and 10
        // lie halfway between 4, 8 and 12. For example, facing east with x 12 and z 3 gives column
        // 2, row 0, spot 2.
        var column = along < (ALONG[0] + ALONG[1]) / 2 ? 0 : along > (ALONG[1] + ALONG[2]) / 2 ? 2 : 1;
        var row = across < 6 ? 0 : across > 10 ? 2 : 1;

        return new AmalgamPiece.Placement(pos, new InkwellPiece(column + ALONG.length * row, facing, true,
                context.getItemInHand().copyWithCount(1)));
    }

    public double middleX()
    {
        // The inverse of at: spot % 3 is the column and spot / 3 the row, put on x or z by the
        // facing axis. Spot 2 facing east gives the centre (13, 4).
        return facing.getAxis() == Direction.Axis.X ? ALONG[spot % ALONG.length] : ACROSS[spot / ALONG.length];
    }

    public double middleZ()
    {
        return facing.getAxis() == Direction.Axis.X ? ACROSS[spot / ALONG.length] : ALONG[spot % ALONG.length];
    }

    /** 0 open, 1 closed. */
    public int model()
    {
        return closed ? 1 : 0;
    }

    @Override
    public Object look()
    {
        return new Look(spot, facing, closed);
    }

    @Override
    public Identifier kind()
    {
        return KIND;
    }

    private VoxelShape box(double[] box)
    {
        // Shifts the box so the block centre is the origin, rotates it for the facing, then adds
        // the spot centre.
        var x0 = box[0] - 8;
        var z0 = box[2] - 8;
        var x1 = box[3] - 8;
        var z1 = box[5] - 8;
        // Each case keeps min below max: south turns 180°, west and east turn a quarter each way,
        // and the default keeps the box as written. The bottle spans −2.5 to 2.5 on both axes, so
        // every case gives the same square; spot 2 facing east yields x 10.5–15.5 and z 1.5–6.5.
        var rotated = switch (facing) {
            case SOUTH -> new double[] { -x1, -z1, -x0, -z0 };
            case WEST -> new double[] { z0, -x1, z1, -x0 };
            case EAST -> new double[] { -z1, x0, -z0, x1 };
            default -> new double[] { x0, z0, x1, z1 };
        };
        return Block.box(middleX() + rotated[0], box[1], middleZ() + rotated[1], middleX() + rotated[2],
                box[4], middleZ() + rotated[3]);
    }

    @Override
    public VoxelShape shape()
    {
        // The union of every BOXES entry.
        var shape = Shapes.empty();
        for (var box : BOXES)
            shape = Shapes.or(shape, box(box));
        return shape;
    }

    @Override
    public VoxelShape collisionShape()
    {
        return shape();
    }

    /**
     * Needs the support face of the block below to overlap the bottle's footprint.
     */
    @Override
    public boolean isSupported(net.minecraft.world.level.LevelReader level, BlockPos pos)
    {
        var below = pos.below();
        var foot = level.getBlockState(below).getBlockSupportShape(level, below).getFaceShape(Direction.UP);
        // Only the bottle counts. It is stretched to full height (bounds are block fractions), so
        // only its x-z square must meet the face below.
        var bottle = Shapes.create(box(BOXES[0]).bounds().setMinY(0).setMaxY(1));
        return Shapes.joinIsNotEmpty(foot, bottle, net.minecraft.world.phys.shapes.BooleanOp.AND);
    }

    @Override
    public Direction supportSide()
    {
        return Direction.DOWN;
    }

    @Override
    public SoundType sound()
    {
        return SOUND;
    }

    @Override
    public float crackSize()
    {
        return 0.5f;
    }

    @Override
    public float hardness()
    {
        return HARDNESS;
    }

    @Override
    public InteractionResult useWithoutItem(AmalgamBlockEntity space, int index, Level level, BlockPos pos,
                                              Player player, BlockHitResult hit)
    {
        // Opens or closes it, if the hand is empty and the switched shape fits.
        var turned = new InkwellPiece(spot, facing, !closed, stack);
        // The flipped piece is built first so its shape can be tested against the space before
        // anything changes. A non-empty main hand, a player who may not build, or an overlap
        // passes the use on.
        if (!player.getMainHandItem().isEmpty() || !player.mayBuild()
                || space.overlaps(turned.shape(), index))
            return InteractionResult.PASS;

        // Only the server edits the space, emits the event and plays the sound; the client still
        // returns SUCCESS.
        if (!level.isClientSide()) {
            space.set(index, turned);
            level.gameEvent(player, GameEvent.BLOCK_CHANGE, pos);
            // Volume lies halfway between the sound type's volume and 1, and pitch is 20% lower;
            // for example, a volume of 0.6 gives 0.8.
            level.playSound(null, pos, SOUND.getPlaceSound(), SoundSource.BLOCKS, (SOUND.getVolume() + 1) / 2,
                    SOUND.getPitch() * 0.8f);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public boolean isKindOf(ItemStack held)
    {
        // Returns false when the scribing tools item isn't registered.
        return thaumaturgeItem().map(held::is).orElse(false);
    }

    @Override
    public ItemStack item(net.minecraft.world.level.LevelReader level)
    {
        // Returns a copy, so the stored stack stays unchanged.
        return stack.copy();
    }

    @Override
    public void save(CompoundTag tag, HolderLookup.Provider registries)
    {
        tag.putInt("Spot", spot);
        tag.putString("Facing", facing.getSerializedName());
        tag.putBoolean("Closed", closed);
        tag.store("Item", ItemStack.CODEC, registries.createSerializationContext(NbtOps.INSTANCE), stack);
    }

    @Nullable
    static InkwellPiece load(CompoundTag tag, HolderLookup.Provider registries)
    {
        // Spot must fall within 0–8. A missing or unreadable item, an unknown facing, or UP and
        // DOWN reject the tag. Closed defaults to false, meaning open, when it is absent.
        var spot = tag.getIntOr("Spot", 0);
        var facing = Direction.byName(tag.getStringOr("Facing", ""));
        var stack = tag.read("Item", ItemStack.CODEC,
                        registries.createSerializationContext(NbtOps.INSTANCE))
                .orElse(ItemStack.EMPTY);
        if (spot < 0 || spot >= SPOTS || facing == null || facing.getAxis() == Direction.Axis.Y || stack.isEmpty())
            return null;
        return new InkwellPiece(spot, facing, tag.getBooleanOr("Closed", false), stack);
    }
}
