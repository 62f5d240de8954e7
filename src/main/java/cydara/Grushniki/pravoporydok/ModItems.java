/*
 * Declares the mod's five items in one deferred register under the id pravoporydok. Each supplier
 * builds its item only when that register fires, which happens after register hooks it to the
 * event bus.
 */
package cydara.Grushniki.pravoporydok;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {

    // Регистр предметов с ID мода
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("pravoporydok");

    // Стэк 1, прочность 250
    public static final DeferredItem<Item> STUN_BATON = ITEMS.register("stun_baton",
            () -> new StunBatonItem(new Item.Properties().durability(250))
    );

    // Верёвка: стэк до 16
    public static final DeferredItem<Item> BINDING_ROPE = ITEMS.register("binding_rope",
            () -> new BindingRopeItem(new Item.Properties().stacksTo(16))
    );

    // Металлоискатель: стэк до 1
    public static final DeferredItem<Item> METAL_DETECTOR = ITEMS.register("metal_detector",
            () -> new MetalDetectorItem(new Item.Properties().stacksTo(1))
    );

    // Жучок: стэк до 16
    public static final DeferredItem<Item> TRACKER_BUG = ITEMS.register("tracker_bug",
            () -> new TrackerBugItem(new Item.Properties().stacksTo(16))
    );

    /**
     * Single-stack item that the compass command fills with the target's UUID, frequency and name
     * in its custom data.
     */
    public static final DeferredItem<Item> TRACKING_COMPASS = ITEMS.register("tracking_compass",
            () -> new TrackingCompassItem(new Item.Properties().stacksTo(1))
    );

    /**
     * Must be called once with the mod event bus. Until then the DeferredItem fields, such as the
     * one ModCommands reads with get(), cannot be resolved.
     */
    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
