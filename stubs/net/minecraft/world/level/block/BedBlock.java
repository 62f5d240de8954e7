// Stand-in of Minecraft 1.21.1 for the pravoporydok host: only what the mod and the host call.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.Property;

/** A bed is two blocks: the foot, and the head one step towards FACING. */
public class BedBlock extends Block {
    public static final Property<BedPart> PART = new Property<>();
    public static final Property<Direction> FACING = new Property<>();

    public BedBlock() {
        registerDefaultState(defaultBlockState().setValue(PART, BedPart.FOOT).setValue(FACING, Direction.NORTH));
    }
}
