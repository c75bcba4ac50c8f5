// Stand-in for Minecraft's ItemStack: an item, a count and the data the stack carries.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    /** Saved as {id, count, components: {type id: value}}; unknown items or data fail to load. */
    public static final Codec<ItemStack> CODEC = new Codec<>() {
        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public <T> T encode(DynamicOps<T> ops, ItemStack stack) {
            if (stack.isEmpty()) throw new IllegalArgumentException("Empty stacks are not saved");
            Map<String, T> components = new LinkedHashMap<>();
            stack.components.forEach((type, value) -> {
                Codec codec = type.codec();
                if (codec != null) components.put(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type).toString(), (T) codec.encode(ops, value));
            });
            Map<String, T> map = new LinkedHashMap<>();
            map.put("id", ops.createString(BuiltInRegistries.ITEM.getKey(stack.item).toString()));
            map.put("count", ops.createInt(stack.count));
            if (!components.isEmpty()) map.put("components", ops.createMap(components));
            return ops.createMap(map);
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public <T> ItemStack decode(DynamicOps<T> ops, T input) {
            Map<String, T> map = ops.getMap(input).orElseThrow(() -> new IllegalArgumentException("Not a stack: " + input));
            Identifier id = Identifier.parse(Codec.STRING.decode(ops, map.get("id")));
            // An air id loads here as an empty stack, where Minecraft's codec rejects air.
            Item item = BuiltInRegistries.ITEM.getOptional(id).orElseThrow(() -> new IllegalArgumentException("Unknown item " + id));
            // Any count is accepted here, unlike Minecraft's codec, which only allows 1 to 99.
            ItemStack stack = new ItemStack(item, map.containsKey("count") ? Codec.INT.decode(ops, map.get("count")) : 1);
            if (map.containsKey("components")) {
                ops.getMap(map.get("components")).orElseThrow(IllegalArgumentException::new).forEach((key, value) -> {
                    DataComponentType type = BuiltInRegistries.DATA_COMPONENT_TYPE.getOptional(Identifier.parse(key))
                            .orElseThrow(() -> new IllegalArgumentException("Unknown data " + key));
                    if (type.codec() == null) throw new IllegalArgumentException("Data " + key + " isn't saved");
                    stack.set(type, type.codec().decode(ops, value));
                });
            }
            return stack;
        }
    };

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }

    public int getCount() { return isEmpty() ? 0 : count; }

    public void setCount(int count) { this.count = count; }

    public void grow(int amount) { count += amount; }

    public void shrink(int amount) { count -= amount; }

    /**
     * Always 64 in this stub, unlike Minecraft, which takes it from the stack's max stack size
     * data.
     */
    public int getMaxStackSize() { return 64; }

    public boolean isEmpty() { return item == Items.AIR || count <= 0; }

    public ItemStack copy() { return copyWithCount(count); }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.components.putAll(components);
        return copy;
    }

    /** Uses up items, unless the user has endless materials. */
    public void consume(int amount, @Nullable LivingEntity user) {
        if (user == null || !user.hasInfiniteMaterials()) shrink(amount);
    }

    public boolean is(Item other) { return getItem() == other; }

    public boolean is(Holder<Item> holder) { return is(holder.value()); }

    public boolean is(TagKey<Item> tag) { return BuiltInRegistries.ITEM.isInTag(tag, getItem()); }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) { return (T) components.get(type); }

    public boolean has(DataComponentType<?> type) { return components.containsKey(type); }

    public <T> void set(DataComponentType<T> type, @Nullable T value) {
        if (value == null) components.remove(type);
        else components.put(type, value);
    }

    public void applyComponents(DataComponentMap map) { components.putAll(map.values()); }

    /**
     * Holds every component the stack has, unlike Minecraft, where the patch holds only
     * differences from the item's default components.
     */
    public DataComponentPatch getComponentsPatch() { return new DataComponentPatch(Map.copyOf(components)); }

    public boolean isComponentsPatchEmpty() { return components.isEmpty(); }

    /**
     * Not clamped to the item's maximum damage here, as it is in Minecraft.
     */
    public int getDamageValue() {
        Integer damage = get(DataComponents.DAMAGE);
        return damage == null ? 0 : damage;
    }

    public void setDamageValue(int damage) { set(DataComponents.DAMAGE, damage); }

    public Component getHoverName() { return getItem().getName(this); }

    /** The name, the item's own lines, then what tooltip listeners add. */
    public List<Component> getTooltipLines(Item.TooltipContext context, @Nullable Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        lines.add(getHoverName());
        getItem().appendHoverText(this, context, lines::add, flag);
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(this, player, lines, flag, context));
        return lines;
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && a.components.equals(b.components);
    }

    @Override
    public String toString() { return getCount() + " " + getItem() + (components.isEmpty() ? "" : " " + components.values()); }
}
