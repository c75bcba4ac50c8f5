/*
 * Boots the mod set the way the loader does and then prints what the mod registered. boot enters
 * four mods in the mod list and builds one event bus. It constructs Amalgam, Thaumaturge and the
 * mod on that bus and hooks the client subscriber classes to it by reflection. It then posts
 * registry, payload and common-setup events in that order, reloads models and feeds the Jade
 * plugin into JADE. The bus is cached so that main and any later caller share a single boot. main
 * prints each kind of registration, filtering most lists to the mod's namespace and sorting them.
 */
package com.jaltavo.thaumicdecoration.example;

import com.jaltavo.amalgam.Amalgam;
import com.jaltavo.amalgam.piece.AmalgamPieces;
import com.jaltavo.amalgam.placing.AmalgamPlacing;
import com.jaltavo.thaumicdecoration.ThaumicDecorationMod;
import com.jaltavo.thaumicdecoration.init.ThaumicDecorationModBlocks;
import com.leclowndu93150.thaumaturge.Thaumaturge;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.RegisterEvent;

import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.PluginRegistrations;

/**
 * The start: does what the game and its loader do when they load the mod (on the stand-in host in
 * stubs/), then prints what the mod registered.
 */
public final class Host {
    /** What Jade was told by the mod's plugin. */
    public static final PluginRegistrations JADE = new PluginRegistrations();

    /**
     * Stays null until boot has run every step, because it is assigned last. If boot throws, it
     * remains null and the next call starts again from the beginning.
     */
    private static IEventBus modBus;

    /**
     * Holds only static state and entry points, so it is never instantiated.
     */
    private Host() {}

    /** Loads Amalgam, Thaumaturge and the mod once, as the loader does; later calls return the same mod bus. */
    public static synchronized IEventBus boot() throws ReflectiveOperationException {
        // Together with synchronized, this makes a concurrent second caller wait and then receive
        // the bus the first caller built.
        if (modBus != null) return modBus;
        // All four mods are listed before any is constructed, so lookups by mod id, such as the
        // test's mod-name tooltip line, find a container with a display name.
        ModList.get().add(Amalgam.MODID, "Amalgam");
        ModList.get().add(Thaumaturge.MODID, "Thaumaturge");
        ModList.get().add("jade", "Jade");
        ModList.get().add(ThaumicDecorationMod.MODID, "Thaumic Decoration");
        // One bus is shared by the three mods, just as a loader gives mods a common mod bus.
        IEventBus bus = BusBuilder.builder().build();
        // Dependencies are constructed before the mod that builds on them.
        new Amalgam(bus);
        new Thaumaturge(bus);
        new ThaumicDecorationMod(bus);
        // The subscribers must be attached before the events below are posted, or their handlers
        // would miss registration and setup.
        for (String subscriber : new String[]{"client.ThaumicDecorationClient", "client.PhialShoulders"})
            subscribe(Class.forName("com.jaltavo.thaumicdecoration." + subscriber), bus);
        // Posted only after every constructor has run, so each deferred register that was created
        // receives its registry's event.
        for (var registry : DeferredRegister.registries()) bus.post(new RegisterEvent(registry));
        bus.post(new RegisterPayloadHandlersEvent());
        // Common setup comes after registration and payload handlers, matching the loader's order.
        bus.post(new FMLCommonSetupEvent());
        new Minecraft().getModelManager().reload(bus);
        // The plugin is created through its public no-argument constructor, and both its common
        // and client registrations go into JADE.
        IWailaPlugin jade = (IWailaPlugin) Class.forName("com.jaltavo.thaumicdecoration.compat.JadePlugin").getConstructor().newInstance();
        jade.register(JADE);
        jade.registerClient(JADE);
        modBus = bus;
        return bus;
    }

    /** Puts each static @SubscribeEvent method on the mod bus or the game bus, by its event's kind. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void subscribe(Class<?> subscriber, IEventBus bus) {
        // getDeclaredMethods includes private methods but not inherited ones, which is why
        // setAccessible is called below.
        for (Method method : subscriber.getDeclaredMethods()) {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            // Instance methods are skipped because the listener invokes with a null receiver.
            if (subscribe == null || !Modifier.isStatic(method.getModifiers())) continue;
            method.setAccessible(true);
            // An annotated method must take the event as its first parameter; its type decides
            // both the bus and the event class listened for.
            Class event = method.getParameterTypes()[0];
            // IModBusEvent subtypes go to the mod bus; every other event goes to the game bus.
            IEventBus target = IModBusEvent.class.isAssignableFrom(event) ? bus : NeoForge.EVENT_BUS;
            target.addListener(subscribe.priority(), subscribe.receiveCanceled(), event, (Event e) -> {
                try {
                    method.invoke(null, e);
                } catch (ReflectiveOperationException failure) {
                    // This covers exceptions thrown inside the handler, which arrive wrapped in
                    // InvocationTargetException. They are rethrown unchecked because the listener
                    // cannot throw checked exceptions.
                    throw new IllegalStateException(failure);
                }
            });
        }
    }

    public static void main(String[] args) throws ReflectiveOperationException {
        boot();
        // Blocks are listed in registration order with their implementing class, unfiltered.
        print("Blocks", ThaumicDecorationModBlocks.REGISTRY.getEntries().stream()
                .map(block -> block.getId() + " (" + block.get().getClass().getSimpleName() + ")"));
        print("Block entity types", ours(BuiltInRegistries.BLOCK_ENTITY_TYPE.keySet().stream()));
        print("Data components", ours(BuiltInRegistries.DATA_COMPONENT_TYPE.keySet().stream()));
        print("Payloads", ours(PayloadRegistrar.registered().keySet().stream()));
        print("Piece kinds", ours(AmalgamPieces.kinds().stream()));
        // Placements cover items from every namespace, named by item registry key and sorted.
        print("Placements", AmalgamPlacing.items().stream().map(BuiltInRegistries.ITEM::getKey).map(Identifier::toString).sorted());
        // Pick operations are printed in the order the plugin registered them.
        print("Jade pick operations", JADE.picks.stream().map(key -> key.identifier().toString()));
    }

    /**
     * For example, thaumaturge:ignis is dropped and only ids in the mod's namespace remain, sorted
     * as strings.
     */
    private static Stream<String> ours(Stream<Identifier> ids) {
        return ids.filter(id -> id.getNamespace().equals(ThaumicDecorationMod.MODID)).map(Identifier::toString).sorted();
    }

    /**
     * Consumes the stream, writing each entry on its own line with a two-space indent.
     */
    private static void print(String title, Stream<String> entries) {
        System.out.println(title + ":");
        entries.forEach(entry -> System.out.println("  " + entry));
    }
}
