// Stand-in of Minecraft 1.21.1 for the pravoporydok host: only what the mod and the host call.
package net.minecraft.server.level;

import java.util.function.Function;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * The player's actions as the server handles them. A right-click is tried with the main hand and,
 * unless that consumed it, with the off hand; a cancelled event passes, as NeoForge does.
 */
public class ServerPlayer extends Player {
    private final int permissionLevel;

    public ServerPlayer(ServerLevel level, String name, int permissionLevel) {
        super(level, name);
        this.permissionLevel = permissionLevel;
    }

    public int getPermissionLevel() { return permissionLevel; }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack((ServerLevel) level(), this, permissionLevel);
    }

    private void withHands(Function<InteractionHand, InteractionResult> click) {
        for (InteractionHand hand : InteractionHand.values()) {
            if (click.apply(hand).consumesAction()) return;
        }
    }

    public void interactOn(Entity target) {
        withHands(hand -> NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(this, hand, target)).isCanceled()
                || !(target instanceof LivingEntity living) ? InteractionResult.PASS
                : getItemInHand(hand).getItem().interactLivingEntity(getItemInHand(hand), this, living, hand));
    }

    public void useItem() {
        withHands(hand -> getItemInHand(hand).isEmpty()
                || NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(this, hand)).isCanceled() ? InteractionResult.PASS
                : getItemInHand(hand).getItem().use(level(), this, hand).getResult());
    }

    public void useItemOn(BlockPos pos) {
        withHands(hand -> NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(this, hand)).isCanceled() ? InteractionResult.PASS
                : getItemInHand(hand).getItem().useOn(new UseOnContext(this, hand, pos)));
    }

    /**
     * Only the main-hand item's hurtEnemy runs here, with no damage dealt. Minecraft also fires
     * NeoForge's attack event and calls hurtEnemy only when the hit lands.
     */
    public void attack(LivingEntity target) {
        ItemStack weapon = getMainHandItem();
        weapon.getItem().hurtEnemy(weapon, target, this);
    }

    /**
     * Minecraft's block breaking also drops the block's items and calls the held item's mineBlock.
     * Here the block only becomes air when the event is not cancelled.
     */
    public void destroyBlock(BlockPos pos) {
        if (!NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(this)).isCanceled()) {
            level().setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
        }
    }
}
