// Stand-in of Minecraft 1.21.1 for the pravoporydok host: only what the mod and the host call.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private BlockState defaultState = new BlockState(this);

    public BlockState defaultBlockState() { return defaultState; }
    protected void registerDefaultState(BlockState state) { defaultState = state; }
}
