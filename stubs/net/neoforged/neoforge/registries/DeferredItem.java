// Stand-in of NeoForge 21.1 for the pravoporydok host: only what the mod and the host call.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;

public class DeferredItem<T extends Item> implements Supplier<T> {
    private final String id;
    private final Supplier<? extends T> factory;
    private T value;

    DeferredItem(String id, Supplier<? extends T> factory) {
        this.id = id;
        this.factory = factory;
    }

    void bind() { value = factory.get(); }
    void unbind() { value = null; }

    @Override
    public T get() {
        if (value == null) throw new IllegalStateException("Trying to access unbound value: " + id);
        return value;
    }
}
