package com.jaltavo.thaumicdecoration.block.amalgam;

import com.jaltavo.amalgam.piece.AmalgamPiece;
import com.jaltavo.amalgam.piece.SpotPiece;
import com.jaltavo.amalgam.piece.Spots;
import com.jaltavo.thaumicdecoration.block.GlassPhials;

import java.util.Arrays;
import java.util.Locale;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * An orb in one of the spots: a primordial pearl, nodule or mote (by stack
 * damage), or a void seed.
 */
public record OrbPiece(int spot, ItemStack stack, Direction facing) implements SpotPiece {
    /**
     * Saved pieces are registered and loaded under this id, so changing it leaves orbs already
     * saved under the old id unreadable.
     */
    public static final Identifier KIND = Identifier.fromNamespaceAndPath("thaumic_decoration", "orb");

    private static final SoundType SOUND = SoundType.LODESTONE;
    private static final float HARDNESS = 0.3f;

    /**
     * One orb body: the stack damage it starts at and its resting shape.
     */
    public enum Orb {
        PRIMORDIAL_PEARL(0, new double[][]{{6.5, 0.0, 6.5, 9.5, 3.0, 9.5}}),
        PRIMORDIAL_NODULE(3, new double[][]{
            {6.5, 0.0, 7.0, 8.5, 2.0, 9.0}, {8.5, 0.0, 7.5, 9.5, 1.5, 9.0},
            {7.0, 2.0, 7.5, 8.5, 2.5, 8.5}, {7.0, 0.0, 6.5, 8.0, 1.0, 7.0},
        }),
        PRIMORDIAL_MOTE(6, new double[][]{{7.25, 0.0, 7.25, 8.75, 1.0, 8.75}, {7.25, 1.0, 7.75, 8.25, 1.5, 8.75}}),
        VOID_SEED(0, new double[][]{{6.5, 0.0, 6.5, 9.5, 3.0, 9.5}});

        /** Least stack damage of this pearl kind. */
        private final int damage;
        /** Boxes as {min x, min y, min z, max x, max y, max z} in sixteenths, centred on 8. */
        private final double[][] boxes;

        Orb(int damage, double[][] boxes) {
            this.damage = damage;
            this.boxes = boxes;
        }

        public String id() { return name().toLowerCase(Locale.ROOT); }

        public boolean isPearl() { return this != VOID_SEED; }

        /** The Thaumaturge item this orb represents; absent if Thaumaturge is not loaded. */
        public Optional<Item> thaumaturgeItem() {
            return BuiltInRegistries.ITEM.getOptional(Identifier.fromNamespaceAndPath(
                "thaumaturge", isPearl() ? "primordial_pearl" : "void_seed"));
        }
    }

    /** Look key without the stack, whose equality is by identity. */
    private record Look(int spot, Orb orb, Direction facing) {}

    public static AmalgamPiece.Placement placement(BlockPlaceContext ctx) {
        // Only one item is taken, but the copy keeps the stack's damage, which later decides
        // pearl, nodule or mote.
        ItemStack stack = ctx.getItemInHand().copyWithCount(1);
        Vec3 hit = Spots.aimPoint(ctx.getClickLocation(), ctx.getClickedFace());
        BlockPos pos = BlockPos.containing(hit);
        return new AmalgamPiece.Placement(pos, new OrbPiece(
            GlassPhials.spotAt(hit, pos), stack, ctx.getHorizontalDirection().getOpposite()));
    }

    public Orb orb() {
        // The void seed is matched by item before damage is read, because a seed at damage 0 would
        // otherwise grade as a pearl. Without Thaumaturge every stack is graded by damage.
        if (Orb.VOID_SEED.thaumaturgeItem().map(stack::is).orElse(false)) return Orb.VOID_SEED;
        int damage = stack.getDamageValue();
        // Thresholds are tried from the highest: damage 0 to 2 is a pearl, 3 to 5 a nodule, 6 or
        // more a mote, so damage 4 gives a nodule.
        return damage >= Orb.PRIMORDIAL_MOTE.damage ? Orb.PRIMORDIAL_MOTE
            : damage >= Orb.PRIMORDIAL_NODULE.damage ? Orb.PRIMORDIAL_NODULE : Orb.PRIMORDIAL_PEARL;
    }

    /** The spot centre, in sixteenths of a block. */
    public double middleX() { return (GlassPhials.column(spot) + 0.5) * GlassPhials.STEP; }

    /**
     * Row 2 gives (2 + 0.5) * 4 = 10 sixteenths.
     */
    public double middleZ() { return (GlassPhials.row(spot) + 0.5) * GlassPhials.STEP; }

    /**
     * The model index is the enum ordinal, so reordering the Orb constants changes which model
     * each piece shows.
     */
    public int model() { return orb().ordinal(); }

    @Override
    public Object look() { return new Look(spot, orb(), facing); }

    public Identifier kind() { return KIND; }

    private VoxelShape box(double[] box) {
        // Making x and z relative to 8 lets the switch turn the box about the spot centre. The
        // pearl's 6.5..9.5 becomes -1.5..1.5.
        double minx = box[0] - 8, minz = box[2] - 8, maxx = box[3] - 8, maxz = box[5] - 8;
        // turn the box about the spot centre to the piece's facing
        double[] flat = switch (facing) {
            // Each case turns the x/z extents by quarter turns, swapping and negating so min stays
            // below max. NORTH falls to the default and keeps the boxes as listed.
            case EAST -> new double[]{-maxz, minx, -minz, maxx};
            case SOUTH -> new double[]{-maxx, -maxz, -minx, -minz};
            case WEST -> new double[]{minz, -maxx, maxz, -minx};
            default -> new double[]{minx, minz, maxx, maxz};
        };
        // Heights are not turned; only the x/z extents follow the facing.
        return Block.box(middleX() + flat[0], box[1], middleZ() + flat[1],
            middleX() + flat[2], box[4], middleZ() + flat[3]);
    }

    public VoxelShape shape() {
        VoxelShape shape = Shapes.empty();
        for (double[] box : orb().boxes) shape = Shapes.or(shape, box(box));
        return shape;
    }

    /** Collision matches the selection shape. */
    public VoxelShape collisionShape() { return shape(); }

    public boolean isSupported(LevelReader level, BlockPos pos) {
        // Only the orb's own footprint needs support from the block below.
        BlockPos below = pos.below();
        VoxelShape top = level.getBlockState(below).getBlockSupportShape(level, below)
            .getFaceShape(Direction.UP);
        // Heights are set to the whole block so that only the x/z areas decide whether the
        // footprint meets the supporting face.
        VoxelShape footprint = Shapes.create(shape().bounds().setMinY(0).setMaxY(1));
        return Shapes.joinIsNotEmpty(top, footprint, BooleanOp.AND);
    }

    public Direction supportSide() { return Direction.DOWN; }

    public SoundType sound() { return SOUND; }

    public float crackSize() { return 0.5f; }

    public float hardness() { return HARDNESS; }

    /** True for a pearl item when this is a pearl, and for a void seed when this is a seed. */
    public boolean isKindOf(ItemStack held) {
        boolean pearl = orb().isPearl();
        // A held item matches if it is the item of any orb in the same family, pearl or void seed,
        // whatever its damage.
        return Arrays.stream(Orb.values())
            .filter(orb -> orb.isPearl() == pearl)
            .anyMatch(orb -> orb.thaumaturgeItem().map(held::is).orElse(false));
    }

    public ItemStack item(LevelReader level) {
        return stack.copy(); // orbs carry their identity in the stack
    }

    public void save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putInt("Spot", spot);
        tag.store("Item", ItemStack.CODEC, registries.createSerializationContext(NbtOps.INSTANCE), stack);
        tag.putString("Facing", facing.getSerializedName());
    }

    @Nullable
    static OrbPiece load(CompoundTag tag, HolderLookup.Provider registries) {
        int spot = tag.getIntOr("Spot", 0);
        // A missing facing reads as an empty name, which gives null and drops the piece below.
        Direction facing = Direction.byName(tag.getStringOr("Facing", ""));
        ItemStack stack = tag.read("Item", ItemStack.CODEC,
            registries.createSerializationContext(NbtOps.INSTANCE)).orElse(ItemStack.EMPTY);
        // An out-of-range spot, a missing or vertical facing or an empty stack returns null, and
        // the piece is not loaded.
        if (spot < 0 || spot >= GlassPhials.SPOTS || facing == null || facing.getAxis() == Direction.Axis.Y || stack.isEmpty()) {
            return null;
        }
        return new OrbPiece(spot, stack, facing);
    }
}
