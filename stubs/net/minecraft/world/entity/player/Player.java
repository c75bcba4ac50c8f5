// Stand-in for Minecraft's Player: hands, inventory, crouching and build rights.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Player extends LivingEntity {
    private static final double REACH = 4.5;

    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();

    public Player(Level level, UUID uuid) {
        super(level, uuid);
        level.players().add(this);
    }

    public Inventory getInventory() { return inventory; }

    public Abilities getAbilities() { return abilities; }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.items.get(inventory.selected) : inventory.offhand;
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.items.set(inventory.selected, stack);
        else inventory.offhand = stack;
    }

    public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }

    public ItemStack getOffhandItem() { return getItemInHand(InteractionHand.OFF_HAND); }

    /** Crouching turns clicks into secondary use. */
    public boolean isSecondaryUseActive() { return isShiftKeyDown(); }

    public boolean mayBuild() { return abilities.mayBuild; }

    /**
     * Measures from a fixed 1.62 eye height to the block centre with a fixed reach, unlike
     * Minecraft, which measures from the eye position to the block's box using the
     * interaction-range attribute.
     */
    public boolean canInteractWithBlock(BlockPos pos, double extra) {
        Vec3 eye = position().add(0, 1.62, 0);
        return eye.distanceToSqr(Vec3.atCenterOf(pos)) < (REACH + extra) * (REACH + extra);
    }
}
