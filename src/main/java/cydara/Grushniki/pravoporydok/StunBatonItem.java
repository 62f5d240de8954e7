/*
 * Defines the stun baton. A hit on the server stuns the target for 200 ticks through
 * RopeEvents.stunEntity, costs the baton one point of durability and shows a player attacker an
 * action-bar notice. Three tooltip lines describe the item.
 */
package cydara.Grushniki.pravoporydok;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class StunBatonItem extends Item {
    public StunBatonItem(Properties properties) {
        super(properties);
    }

    /**
     * A hit stuns exactly as /cop stun does without arguments: 10 s, which is 200 ticks. Each hit
     * costs one point of durability.
     */
    @Override
    public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // Nothing happens on a client-side call. The method still returns true either way.
        if (!attacker.level().isClientSide) {
            RopeEvents.stunEntity(target, 200);
            stack.hurtAndBreak(1, attacker, EquipmentSlot.MAINHAND);
            if (attacker instanceof Player player) {
                // The true flag puts the text on the action bar, not in chat, and ItemsTest reads
                // it there from admin.actionBar.
                player.displayClientMessage(Component.literal("§aВы оглушили §e" + target.getName().getString()), true);
            }
        }
        return true;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        tooltipComponents.add(Component.literal("§7Электрошоковая дубинка для задержания."));
        tooltipComponents.add(Component.literal(""));
        tooltipComponents.add(Component.literal("§eУдар по цели: оглушение на 10 сек."));
    }
}
