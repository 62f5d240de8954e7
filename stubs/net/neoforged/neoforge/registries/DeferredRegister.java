// Stand-in of NeoForge 21.1 for the pravoporydok host: only what the mod and the host call.
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister {
    public static Items createItems(String modid) { return new Items(modid); }

    public static class Items {
        private final String modid;
        private final List<DeferredItem<?>> entries = new ArrayList<>();

        private Items(String modid) { this.modid = modid; }

        public <I extends Item> DeferredItem<I> register(String name, Supplier<? extends I> factory) {
            DeferredItem<I> item = new DeferredItem<>(modid + ":" + name, factory);
            entries.add(item);
            return item;
        }

        /** The items are created when the bus posts RegisterEvent; until then get() fails. */
        public void register(IEventBus bus) {
            entries.forEach(DeferredItem::unbind);
            bus.addListener(RegisterEvent.class, event -> entries.forEach(DeferredItem::bind));
        }
    }
}
