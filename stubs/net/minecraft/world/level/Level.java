// Stand-in of Minecraft 1.21.1 for the pravoporydok host: only what the mod and the host call.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** A level runs on the server side unless it is made as a client's copy. */
public class Level {
    public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>(new ResourceLocation("minecraft", "overworld"));
    public final boolean isClientSide;
    protected final List<Entity> entities = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected long gameTime;

    public Level() { this(false); }
    public Level(boolean isClientSide) { this.isClientSide = isClientSide; }

    public boolean isClientSide() { return isClientSide; }
    public long getGameTime() { return gameTime; }
    /**
     * Every level here reports the overworld key.
     */
    public ResourceKey<Level> dimension() { return OVERWORLD; }

    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }
    /**
     * Only stores the state: Minecraft also notifies neighbours and clients and returns whether
     * the block changed, none of which happens here.
     */
    public void setBlockAndUpdate(BlockPos pos, BlockState state) { blocks.put(pos, state); }

    public boolean addFreshEntity(Entity entity) { return entities.add(entity); }

    public List<Player> players() {
        return entities.stream().filter(Player.class::isInstance).map(Player.class::cast).toList();
    }

    public Player getPlayerByUUID(UUID uuid) {
        return players().stream().filter(player -> player.getUUID().equals(uuid)).findFirst().orElse(null);
    }
}
