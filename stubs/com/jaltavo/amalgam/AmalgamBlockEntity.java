// Replacement for the Amalgam library's AmalgamBlockEntity: the pieces sharing one block space,
// saved by kind, and who is editing one of them.
package com.jaltavo.amalgam;

import com.jaltavo.amalgam.piece.AmalgamPiece;
import com.jaltavo.amalgam.piece.AmalgamPieces;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.function.UnaryOperator;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class AmalgamBlockEntity extends BlockEntity {
    private static final double EDIT_REACH = 4.0;

    private final List<AmalgamPiece> pieces = new ArrayList<>();
    @Nullable
    private UUID editor;
    private int edited = -1;

    public AmalgamBlockEntity(BlockPos pos, BlockState state) {
        super(Amalgam.BLOCK_ENTITY.get(), pos, state);
    }

    public List<AmalgamPiece> pieces() { return Collections.unmodifiableList(pieces); }

    /** The piece at the index when it is of that class, else null. */
    @Nullable
    public <P extends AmalgamPiece> P piece(int index, Class<P> type) {
        return index >= 0 && index < pieces.size() && type.isInstance(pieces.get(index)) ? type.cast(pieces.get(index)) : null;
    }

    /** Whether the shape meets a piece other than the one at skip. */
    public boolean overlaps(VoxelShape shape, int skip) {
        for (int i = 0; i < pieces.size(); i++) {
            if (i != skip && Shapes.joinIsNotEmpty(shape, pieces.get(i).shape(), BooleanOp.AND)) return true;
        }
        return false;
    }

    public void add(AmalgamPiece piece) {
        pieces.add(piece);
        changed();
    }

    /** Replaces a piece; a piece being edited is no longer the one the editor opened. */
    public void set(int index, AmalgamPiece piece) {
        pieces.set(index, piece);
        if (index == edited) editor = null;
        changed();
    }

    /** Removes a piece; editing it or a later piece ends, as the edited index no longer holds what was opened. */
    public void remove(int index) {
        pieces.remove(index);
        if (index <= edited) editor = null;
        changed();
    }

    /** Drops every piece that lost its support; the dropped pieces are returned. */
    List<AmalgamPiece> removeUnsupported() {
        List<AmalgamPiece> fallen = pieces.stream().filter(p -> !p.isSupported(getLevel(), getBlockPos())).toList();
        if (!fallen.isEmpty()) {
            if (fallen.stream().anyMatch(p -> pieces.indexOf(p) <= edited)) editor = null;
            pieces.removeAll(fallen);
            changed();
        }
        return fallen;
    }

    public void setEditor(UUID player, int index) {
        editor = player;
        edited = index;
    }

    public boolean isBeingEditedByAnotherPlayer(Player player) {
        return editor != null && !editor.equals(player.getUUID()) && !playerIsTooFarAwayToEdit(editor);
    }

    public boolean playerIsTooFarAwayToEdit(UUID player) {
        Player editing = getLevel() == null ? null : getLevel().getPlayerByUUID(player);
        return editing == null || !editing.canInteractWithBlock(getBlockPos(), EDIT_REACH);
    }

    /** Applies the edit the recorded editor sent for the piece it was editing, and ends the editing. */
    public <P extends AmalgamPiece> void finishEditing(ServerPlayer player, int index, Class<P> type, UnaryOperator<P> edit) {
        if (editor == null || !editor.equals(player.getUUID()) || index != edited || playerIsTooFarAwayToEdit(editor)) return;
        editor = null;
        P piece = piece(index, type);
        if (piece != null) set(index, edit.apply(piece));
    }

    /** Shows an edit on this (client) copy only; the server's answer replaces it. */
    public <P extends AmalgamPiece> void preview(int index, Class<P> type, UnaryOperator<P> edit) {
        P piece = piece(index, type);
        if (piece != null) pieces.set(index, edit.apply(piece));
    }

    private void changed() {
        setChanged();
        if (getLevel() != null) getLevel().sendBlockUpdated(getBlockPos(), getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (AmalgamPiece piece : pieces) {
            CompoundTag saved = new CompoundTag();
            saved.putString("Kind", piece.kind().toString());
            piece.save(saved, registries);
            list.add(saved);
        }
        tag.put("Pieces", list);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        pieces.clear();
        ListTag list = tag.getListOrEmpty("Pieces");
        for (int i = 0; i < list.size(); i++) {
            if (!(list.get(i) instanceof CompoundTag saved)) continue;
            AmalgamPiece piece = AmalgamPieces.load(saved, registries);
            if (piece != null) pieces.add(piece);
        }
    }
}
