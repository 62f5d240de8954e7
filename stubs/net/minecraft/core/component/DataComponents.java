// Stand-in of Minecraft 1.21.1 for the pravoporydok host: only what the mod and the host call.
package net.minecraft.core.component;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.component.CustomData;

public final class DataComponents {
    public static final DataComponentType<CustomData> CUSTOM_DATA = new DataComponentType<>();
    public static final DataComponentType<Component> ITEM_NAME = new DataComponentType<>();
}
