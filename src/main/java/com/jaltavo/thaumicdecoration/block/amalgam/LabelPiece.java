package com.jaltavo.thaumicdecoration.block.amalgam;

import com.jaltavo.amalgam.AmalgamBlock;
import com.jaltavo.amalgam.AmalgamBlockEntity;
import com.jaltavo.amalgam.piece.AmalgamPiece;
import com.jaltavo.thaumicdecoration.compat.ThaumaturgeCompat;
import com.jaltavo.thaumicdecoration.init.ThaumicDecorationModDataComponents;
import com.jaltavo.thaumicdecoration.item.LabelText;
import com.jaltavo.thaumicdecoration.network.OpenLabelEditorPayload;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.common.util.DeferredSoundType;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * A label stuck on a face of a block: one of 3x3 positions, up to two piled
 * labels on the floor, and either five lines of text or an aspect.
 */
public record LabelPiece(AttachFace face, Direction facing, int column, int row,
                         Label top, @Nullable Label under) implements AmalgamPiece {

	public static final Identifier KIND = Identifier.fromNamespaceAndPath("thaumic_decoration", "label");

	/** How many lines of text fit on a label. */
	public static final int LINES = 5;

	/** Line height used when rendering the text. */
	public static final int LINE_HEIGHT = 10;

	/** How far the text is shifted down when rendered. */
	public static final float TEXT_SHIFT_DOWN = 1.5F;

	/** Widest a line of text may render. */
	public static final int MAX_LINE_WIDTH = 52;

	/** Most characters kept on one line. */
	public static final int MAX_LINE_LENGTH = 64;

	/** How far a pile raises the top label. */
	public static final float PILE_HEIGHT = 0.0625F;

	private static final float HARDNESS = 0.45F;

	private static final Identifier PAGE_SOUND = Identifier.fromNamespaceAndPath("thaumaturge", "page");

	/**
	 * Wool sounds, with Thaumaturge's page sound for breaking and placing when
	 * it is registered.
	 */
	private static final SoundType SOUND = new DeferredSoundType(
			1.0F,
			1.25F,
			() -> pageSound(SoundEvents.WOOL_BREAK),
			() -> SoundEvents.WOOL_STEP,
			() -> pageSound(SoundEvents.WOOL_PLACE),
			() -> SoundEvents.WOOL_HIT,
			() -> SoundEvents.WOOL_FALL);

	private static final Identifier THAUMATURGE_ITEM = Identifier.fromNamespaceAndPath("thaumaturge", "label");

	private static final List<String> BLANK = Collections.nCopies(LINES, "");

	/** Shapes cached by look. */
	private static final Map<Look, VoxelShape> SHAPES = new ConcurrentHashMap<>();

	/** Boxes for the support check, cached by look. */
	private static final Map<Look, VoxelShape> BACKS = new ConcurrentHashMap<>();

	public LabelPiece {
		// A tag holding an Under label on a wall or ceiling loses that label here.
		if (face != AttachFace.FLOOR) under = null; // wall and ceiling labels never pile
	}

	/**
	 * Exactly {@link #LINES} lines with formatting codes stripped, each cut to
	 * {@link #MAX_LINE_LENGTH} characters; missing lines are blank.
	 */
	public static List<String> cleanLines(List<String> lines) {
		List<String> out = new ArrayList<>(LINES);
		for (int i = 0; i < LINES; i++) {
			String line = i < lines.size() ? ChatFormatting.stripFormatting(lines.get(i)) : "";
			// stripFormatting gives null for a null line.
			if (line == null) line = "";
			// Cut after stripping, so formatting codes don't count toward the limit.
			out.add(line.length() > MAX_LINE_LENGTH ? line.substring(0, MAX_LINE_LENGTH) : line);
		}
		return List.copyOf(out);
	}

	@Override
	public Identifier kind() {
		return KIND;
	}

	/** Whether a second label is piled on this one. Floor-only. */
	public boolean isPile() {
		return under != null;
	}

	/** The orientation alone, which is all that decides where the faces are. */
	@Override
	public Look look() {
		// Text is left out so that editing never changes the shape or its cache key.
		return new Look(face, facing, column, row, isPile());
	}

	// --- Orientation ---

	/** The direction that counts as down when reading a floor or ceiling label. */
	private static Direction viewDown(AttachFace face, Direction facing) {
		// On the floor, down points back toward the placer; on the ceiling, it points away.
		return face == AttachFace.CEILING ? facing : facing.getOpposite();
	}

	/** Offset of the grid cell from the centre, in cells along x and z. */
	public int[] gridOffset() {
		Direction right = facing.getClockWise();
		Direction down = viewDown(face, facing);
		// Columns and rows 0 to 2 become -1 to 1. For example, column 2, row 0 facing north gives
		// {1, -1}.
		int across = column - 1;
		int below = row - 1;
		return new int[]{
				across * right.getStepX() + below * down.getStepX(),
				across * right.getStepZ() + below * down.getStepZ()
		};
	}

	/** How far the card sits right of the block's centre, for rendering. */
	public float wallShiftRight() {
		// One cell is a quarter block, matching the four-pixel step in the shape.
		return (column - 1) * 0.25F;
	}

	/** How far the card sits below the block's centre, for rendering. */
	public float wallShiftDown() {
		return (row - 1) * 0.25F;
	}

	/** How far a floor label rises off its block: piles sit one pile height up. */
	public float raise() {
		return isPile() ? PILE_HEIGHT : 0.0F;
	}

	// --- Placement ---

	/**
	 * Where a held label would go: on the floor or ceiling when a horizontal
	 * face is clicked, otherwise on the wall, snapped to the nearest grid cell.
	 * Null if the stack can't be placed.
	 */
	@Nullable
	public static Placement placement(BlockPlaceContext context) {
		ItemStack stack = context.getItemInHand();
		Identifier aspect = aspectOf(stack);
		if (!canAdd(stack, aspect)) return null;

		BlockPos pos = context.getClickedPos();
		Direction clicked = context.getClickedFace();
		Vec3 local = context.getClickLocation().subtract(Vec3.atLowerCornerOf(pos));
		Label label = labelFrom(stack, aspect);

		if (clicked.getAxis() == Direction.Axis.Y) { // floor or ceiling
			AttachFace face = clicked == Direction.UP ? AttachFace.FLOOR : AttachFace.CEILING;
			Direction facing = context.getHorizontalDirection();
			int[] spot = flatGridSpot(face, facing, local);
			return new Placement(pos, new LabelPiece(face, facing, spot[0], spot[1], label, null));
		}

		// wall: the label faces the way the clicked face points
		int[] spot = gridSpot(clicked, local);
		return new Placement(pos, new LabelPiece(AttachFace.WALL, clicked, spot[0], spot[1], label, null));
	}

	/** The grid cell a click hits, on a wall. */
	private static int[] gridSpot(Direction facing, Vec3 local) {
		Direction right = facing.getCounterClockWise();
		double across = right.getAxis().choose(local.x, local.y, local.z);
		// Flipped when the reader's right runs toward negative coordinates, so column 0 is always
		// on the reader's left.
		if (right.getAxisDirection() == Direction.AxisDirection.NEGATIVE) across = 1.0 - across;
		// Row counts down from the top edge, so row 0 is the highest cell.
		return new int[]{nearestGridPoint(across), nearestGridPoint(1.0 - local.y)};
	}

	/** The grid cell a click hits on the floor or ceiling, read as the label's reader sees it. */
	private static int[] flatGridSpot(AttachFace face, Direction facing, Vec3 local) {
		Direction right = facing.getClockWise();
		Direction down = viewDown(face, facing);
		double x = local.x - 0.5;
		double z = local.z - 0.5;
		// Projects the click, measured from the centre, onto the reader's right and down axes. For
		// a floor label facing north, a click at x 0.9, z 0.1 gives across 0.9 and below 0.1,
		// which is column 2, row 0.
		double across = 0.5 + x * right.getStepX() + z * right.getStepZ();
		double below = 0.5 + x * down.getStepX() + z * down.getStepZ();
		return new int[]{nearestGridPoint(across), nearestGridPoint(below)};
	}

	/** One of the grid's three points in a row, snapped to the nearest. */
	private static int nearestGridPoint(double fraction) {
		// Thirds are split unevenly: below 0.375 is cell 0 and above 0.625 is cell 2, so the
		// middle cell is a quarter block wide. For example, 0.3 gives 0, 0.5 gives 1 and 0.7 gives
		// 2.
		return fraction < 0.375 ? 0 : fraction > 0.625 ? 2 : 1;
	}

	// --- Geometry ---

	@Override
	public VoxelShape shape() {
		// Keyed by Look, so pieces with different text share one shape.
		return SHAPES.computeIfAbsent(look(), LabelPiece::makeShape);
	}

	private static VoxelShape makeShape(Look look) {
		// The labels are blank because only the orientation matters here; the piece exists just to
		// reuse gridOffset.
		LabelPiece at = new LabelPiece(look.face(), look.facing(), look.column(), look.row(),
				Label.blank(null), look.pile() ? Label.blank(null) : null);
		// thin boxes against the face the label sits on; a floor pile is one pixel tall
		return switch (look.face()) {
			case FLOOR, CEILING -> {
				int[] offset = at.gridOffset();
				// Four pixels per cell offsets the seven-pixel card, which spans 4.5 to 11.5 when
				// centred. An offset of 1 gives 8.5 to 15.5.
				double x = offset[0] * 4;
				double z = offset[1] * 4;
				yield look.face() == AttachFace.CEILING
						? Block.box(4.5 + x, 15.98, 4.5 + z, 11.5 + x, 16.00, 11.5 + z)
						: Block.box(4.5 + x, 0.00, 4.5 + z, 11.5 + x, look.pile() ? 1.00 : 0.02, 11.5 + z);
			}
			case WALL -> {
				double right = (look.column() - 1) * 4;
				double down = (look.row() - 1) * 4;
				// Signs differ per facing so that column grows toward the reader's right. The
				// default case is SOUTH, because load rejects vertical facings.
				yield switch (look.facing()) {
					case NORTH -> Block.box(4.5 - right, 4.5 - down, 15.98, 11.5 - right, 11.5 - down, 16.00);
					case EAST -> Block.box(0.00, 4.5 - down, 4.5 - right, 0.02, 11.5 - down, 11.5 - right);
					case WEST -> Block.box(15.98, 4.5 - down, 4.5 + right, 16.00, 11.5 - down, 11.5 + right);
					default -> Block.box(4.5 + right, 4.5 - down, 0.00, 11.5 + right, 11.5 - down, 0.02);
				};
			}
		};
	}

	/** The label's box stretched through the whole block along the support axis, for the support check. */
	private VoxelShape back() {
		// This is a different map from SHAPES, so calling shape() inside the lambda never changes
		// the map being computed into.
		return BACKS.computeIfAbsent(look(), look -> {
			AABB box = shape().bounds();
			// Stretching through the block means only the label's footprint across the face
			// counts, not how deep it sits.
			return Shapes.create(switch (supportSide().getAxis()) {
				case X -> box.setMinX(0.0).setMaxX(1.0);
				case Y -> box.setMinY(0.0).setMaxY(1.0);
				case Z -> box.setMinZ(0.0).setMaxZ(1.0);
			});
		});
	}

	/** The face of the block a label hangs from. */
	public Direction supportSide() {
		return switch (face) {
			case FLOOR -> Direction.DOWN;
			case CEILING -> Direction.UP;
			case WALL -> facing.getOpposite();
		};
	}

	/** Whether the neighbouring block's support face overlaps the label's back. */
	public boolean isSupported(LevelReader level, BlockPos pos) {
		Direction side = supportSide();
		BlockPos supportPos = pos.relative(side);
		VoxelShape face = level.getBlockState(supportPos)
				.getBlockSupportShape(level, supportPos)
				.getFaceShape(side.getOpposite());
		// A label in a corner cell needs the neighbour's face to be solid under that corner.
		return Shapes.joinIsNotEmpty(face, back(), BooleanOp.AND);
	}

	// --- Properties ---

	@Override
	public SoundType sound() {
		return SOUND;
	}

	/** Thaumaturge's page sound if it is registered, otherwise the fallback. */
	private static SoundEvent pageSound(SoundEvent fallback) {
		return BuiltInRegistries.SOUND_EVENT.getOptional(PAGE_SOUND).orElse(fallback);
	}

	@Override
	public float crackSize() {
		return 0.5F;
	}

	@Override
	public float hardness() {
		return HARDNESS;
	}

	// --- Items ---

	public static Optional<Item> thaumaturgeItem() {
		return BuiltInRegistries.ITEM.getOptional(THAUMATURGE_ITEM);
	}

	public static Item dropItem() {
		// Throws when Thaumaturge's label item is not registered.
		return thaumaturgeItem().orElseThrow();
	}

	/** Any stack of Thaumaturge's label item, with or without an aspect. */
	public static boolean isLabel(ItemStack stack) {
		return thaumaturgeItem().map(stack::is).orElse(false);
	}

	@Nullable
	private static Identifier aspectOf(ItemStack stack) {
		return ThaumaturgeCompat.isLoaded() ? ThaumaturgeCompat.aspectOfLabel(stack) : null;
	}

	/** A label can be placed when it is blank, carries an aspect, or is written. */
	private static boolean canAdd(ItemStack stack, @Nullable Identifier aspect) {
		// An empty patch means an untouched label. Any other component, such as a custom name,
		// makes the stack unplaceable unless it carries an aspect.
		return isLabel(stack) && (stack.isComponentsPatchEmpty() || aspect != null || isWrittenLabel(stack));
	}

	/** A label whose only component is its written text. */
	public static boolean isWrittenLabel(ItemStack stack) {
		return isLabel(stack)
				&& stack.has(ThaumicDecorationModDataComponents.LABEL_TEXT.get())
				&& stack.getComponentsPatch().size() == 1;
	}

	private static Label labelFrom(ItemStack stack, @Nullable Identifier aspect) {
		// An aspect wins over text; any text on an aspect stack is ignored.
		LabelText text = aspect == null ? stack.get(ThaumicDecorationModDataComponents.LABEL_TEXT.get()) : null;
		return text == null ? Label.blank(aspect) : new Label(text.lines(), null);
	}

	/** The aspect label when the label has an aspect and Thaumaturge is loaded, otherwise a plain label. */
	private static ItemStack item(Label label) {
		return label.aspect() != null && ThaumaturgeCompat.isLoaded() ? ThaumaturgeCompat.aspectLabel(label.aspect()) : new ItemStack(dropItem());
	}

	@Override
	public boolean isKindOf(ItemStack stack) {
		return isLabel(stack);
	}

	@Override
	public ItemStack item(LevelReader level) {
		return item(top);
	}

	@Override
	public void addPickedData(DataComponentMap.Builder components) {
		// Only plain labels with text carry their text onto the picked item.
		if (top.aspect() == null && top.hasText()) {
			components.set(ThaumicDecorationModDataComponents.LABEL_TEXT.get(), new LabelText(top.lines()));
		}
	}

	@Override
	public int count() {
		return isPile() ? 2 : 1;
	}

	@Override
	public List<ItemStack> drops(LevelReader level) {
		// The top label comes first, then the one under it.
		return under == null ? List.of(item(top)) : List.of(item(top), item(under));
	}

	@Nullable
	@Override
	public LabelPiece withoutTop() {
		// Removing the top moves the lower label up and ends the pile.
		return under == null ? null : new LabelPiece(face, facing, column, row, under, null);
	}

	// --- Behaviour ---

	/** A copy with the top label's text replaced. */
	public LabelPiece withText(List<String> lines) {
		return new LabelPiece(face, facing, column, row, new Label(lines, top.aspect()), under);
	}

	/** A copy with one line of the top label replaced. */
	public LabelPiece withLine(int line, String text) {
		List<String> lines = new ArrayList<>(top.lines());
		// The index must be within the top label's lines, otherwise set throws.
		lines.set(line, text);
		return withText(lines);
	}

	@Override
	public InteractionResult useItemOn(AmalgamBlockEntity space, int index, ItemStack stack, Level level,
	                                   BlockPos pos, Player player, BlockHitResult hit) {
		// Other items are left for other handling. A label the player may not build with is
		// consumed so it isn't placed elsewhere.
		if (!isLabel(stack)) return InteractionResult.TRY_WITH_EMPTY_HAND;
		if (!player.mayBuild()) return InteractionResult.CONSUME;
		Identifier aspect = aspectOf(stack);
		// Only a single floor label takes a second one; a label the player may not build with is
		// consumed without effect.
		if (face != AttachFace.FLOOR || isPile() || !canAdd(stack, aspect)) return InteractionResult.CONSUME;
		// The held label becomes the top and the old top goes under. Because this piece is not a
		// pile, nothing is pushed out.
		LabelPiece piled = new LabelPiece(face, facing, column, row, labelFrom(stack, aspect), top);
		// The taller pile shape must still fit beside the other pieces in the space.
		if (space.overlaps(piled.shape(), index)) return InteractionResult.CONSUME;
		// Only the server changes the space; the client still reports success.
		if (!level.isClientSide()) {
			space.set(index, piled);
			AmalgamBlock.pieceAdded(level, pos, SOUND, player, stack);
		}
		return InteractionResult.SUCCESS;
	}

	@Override
	public InteractionResult useWithoutItem(AmalgamBlockEntity space, int index, Level level, BlockPos pos,
	                                        Player player, BlockHitResult hit) {
		// Editing needs an empty main hand (no label), build rights, and a label without an
		// aspect.
		if (isLabel(player.getMainHandItem()) || !player.mayBuild() || top.aspect() != null) return InteractionResult.PASS;
		if (level.isClientSide()) return InteractionResult.CONSUME;
		if (player instanceof ServerPlayer serverPlayer && !space.isBeingEditedByAnotherPlayer(player)) {
			// The editor is recorded before the screen opens, so a second player is refused in the
			// meantime.
			space.setEditor(player.getUUID(), index);
			PacketDistributor.sendToPlayer(serverPlayer, new OpenLabelEditorPayload(pos, index));
			return InteractionResult.SUCCESS_SERVER;
		}
		return InteractionResult.PASS;
	}

	// --- Persistence ---

	private static CompoundTag saveLabel(Label label, CompoundTag tag) {
		ListTag list = new ListTag();
		for (String line : label.lines()) list.add(StringTag.valueOf(line));
		tag.put("Lines", list);
		if (label.aspect() != null) tag.putString("Aspect", label.aspect().toString());
		return tag;
	}

	private static Label loadLabel(CompoundTag tag) {
		// An unparsable aspect loads as a plain label.
		Identifier aspect = tag.getString("Aspect").map(Identifier::tryParse).orElse(null);
		ListTag list = tag.getListOrEmpty("Lines");
		List<String> lines = new ArrayList<>(LINES);
		// Always exactly LINES lines: a short list is padded with blanks and extra entries are
		// dropped.
		for (int i = 0; i < LINES; i++) lines.add(list.getStringOr(i, ""));
		return new Label(lines, aspect);
	}

	@Override
	public void save(CompoundTag tag, HolderLookup.Provider registries) {
		tag.putString("Face", face.getSerializedName());
		tag.putString("Facing", facing.getSerializedName());
		tag.putInt("Column", column);
		tag.putInt("Row", row);
		saveLabel(top, tag);
		// The top label's fields sit beside Face and Facing, while the lower label gets its own
		// compound.
		if (under != null) tag.put("Under", saveLabel(under, new CompoundTag()));
	}

	/** Reads a piece written by {@link #save}; null when the face or facing is invalid. */
	@Nullable
	static LabelPiece load(CompoundTag tag, HolderLookup.Provider registries) {
		// Unknown names give null, which is rejected below along with vertical facings.
		Direction facing = Direction.byName(tag.getStringOr("Facing", ""));
		AttachFace face = null;
		for (AttachFace each : AttachFace.values()) {
			if (each.getSerializedName().equals(tag.getStringOr("Face", ""))) face = each;
		}
		if (face == null || facing == null || facing.getAxis() == Direction.Axis.Y) return null;

		Label under = tag.getCompound("Under").map(LabelPiece::loadLabel).orElse(null);
		// Out-of-range cells are pulled to the nearest edge cell instead of rejecting the piece.
		return new LabelPiece(face, facing, Math.clamp(tag.getIntOr("Column", 0), 0, 2), Math.clamp(tag.getIntOr("Row", 0), 0, 2), loadLabel(tag), under);
	}

	// --- Data ---

	/** The text lines of one label and its aspect, if any. */
	public record Label(List<String> lines, @Nullable Identifier aspect) {

		public Label {
			// The copy is immutable; List.copyOf throws on null lines.
			lines = List.copyOf(lines);
		}

		static Label blank(@Nullable Identifier aspect) {
			return new Label(BLANK, aspect);
		}

		public boolean hasText() {
			for (String line : lines) {
				if (!line.isEmpty()) return true;
			}
			return false;
		}
	}

	/** The fields that decide a label's shape; keys the shape caches. */
	public record Look(AttachFace face, Direction facing, int column, int row, boolean pile) {
	}
}
