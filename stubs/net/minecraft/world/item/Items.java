// Stand-in of Minecraft 1.21.1 for the pravoporydok host: only what the mod and the host call.
package net.minecraft.world.item;

public final class Items {
    /**
     * Only the swords here wear out; in Minecraft shears, tools and armor do too and stack to one.
     */
    public static final Item AIR = item(), LEAD = item(), SHEARS = item(),
            IRON_INGOT = item(), RAW_IRON = item(), IRON_BLOCK = item(), IRON_PICKAXE = item(), IRON_AXE = item(),
            IRON_SHOVEL = item(), IRON_HOE = item(), IRON_HELMET = item(), IRON_CHESTPLATE = item(),
            IRON_LEGGINGS = item(), IRON_BOOTS = item(), GOLD_INGOT = item(), RAW_GOLD = item(), GOLD_BLOCK = item(),
            GOLDEN_PICKAXE = item(), GOLDEN_AXE = item(), GOLDEN_HELMET = item(), GOLDEN_CHESTPLATE = item(),
            GOLDEN_LEGGINGS = item(), GOLDEN_BOOTS = item(), CHAINMAIL_HELMET = item(), CHAINMAIL_CHESTPLATE = item(),
            CHAINMAIL_LEGGINGS = item(), CHAINMAIL_BOOTS = item(), COPPER_INGOT = item(), RAW_COPPER = item(),
            COPPER_BLOCK = item(),
            IRON_SWORD = new SwordItem(new Item.Properties().durability(250)),
            GOLDEN_SWORD = new SwordItem(new Item.Properties().durability(32));

    private static Item item() { return new Item(new Item.Properties()); }
}
