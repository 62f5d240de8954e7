/*
 * Installs a tracking bug on a living entity, either by using the bug on the entity directly or by
 * using it on a bed where a player is asleep. Both routes end in applyBugToTarget. It records the
 * target in two static maps that TrackingCompassItem also reads: one holds a remaining-tick count
 * for each bugged entity, and the other links the bug's FrequencyID, written during pairing with
 * the compass, to that entity. Both interaction handlers act only on the server side.
 */
package cydara.Grushniki.pravoporydok;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;

public class TrackerBugItem extends Item {
    // Глобальные карты для хранения жучков и связи "Передатчик <-> Приёмник"
    public static final Map<UUID, Integer> BUGGED_ENTITIES = new HashMap<>();
    /**
     * Maps a pairing FrequencyID to a single entity UUID, so installing another bug with the same
     * frequency replaces the earlier target.
     */
    public static final Map<UUID, UUID> FREQUENCY_TO_ENTITY = new HashMap<>();

    public TrackerBugItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        BlockState state = level.getBlockState(pos);
        Player installer = context.getPlayer();
        ItemStack stack = context.getItemInHand();

        // On the client side, on any block that is not a bed, or when no player is present, the
        // method falls through to PASS.
        if (!level.isClientSide && state.getBlock() instanceof BedBlock && installer != null) {
            // Кровать из двух блоков: клик по изножью переносим на изголовье
            if (state.getValue(BedBlock.PART) == BedPart.FOOT) {
                // A bed's FACING points from the foot towards the head, so one step in that
                // direction reaches the head block.
                pos = pos.relative(state.getValue(BedBlock.FACING));
            }
            for (Player player : level.players()) {
                // Only the exact block stored as the sleeper's sleeping position, the bed's head,
                // matches the clicked block.
                if (player.isSleeping() && player.getSleepingPos().isPresent() && player.getSleepingPos().get().equals(pos)) {
                    applyBugToTarget(stack, player, installer);
                    return InteractionResult.SUCCESS;
                }
            }
            // Reached only when no player in this level is asleep at that head position.
            installer.displayClientMessage(Component.literal("§cНа этой кровати никто не спит!"), true);
        }
        return InteractionResult.PASS;
    }

    @Override
    public InteractionResult interactLivingEntity(ItemStack stack, Player installer, LivingEntity target, InteractionHand hand) {
        if (!installer.level().isClientSide) {
            // Any living entity can be bugged here, not only players.
            applyBugToTarget(stack, target, installer);
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    /**
     * Bugging the same entity again restarts its charge at the full value. A bug without a
     * FrequencyID still marks the target in BUGGED_ENTITIES but leaves FREQUENCY_TO_ENTITY
     * untouched.
     */
    private void applyBugToTarget(ItemStack stack, LivingEntity target, Player installer) {
        // Работает ~40 минут (48000 тактов)
        BUGGED_ENTITIES.put(target.getUUID(), 48000);

        if (stack.has(DataComponents.CUSTOM_DATA)) {
            CustomData customData = stack.get(DataComponents.CUSTOM_DATA);
            if (customData != null && customData.copyTag().contains("FrequencyID")) {
                UUID frequencyID = customData.copyTag().getUUID("FrequencyID");
                FREQUENCY_TO_ENTITY.put(frequencyID, target.getUUID());
            }
        }

        installer.displayClientMessage(Component.literal("§aЖучок успешно установлен на §e" + target.getName().getString()), true);

        // Players in creative mode keep the bug; everyone else uses one up.
        if (!installer.getAbilities().instabuild) {
            stack.shrink(1);
        }
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        // The "not paired" hint appears only when the stack has no custom data at all.
        if (stack.has(DataComponents.CUSTOM_DATA)) {
            CustomData customData = stack.get(DataComponents.CUSTOM_DATA);
            if (customData != null && customData.copyTag().contains("FrequencyID")) {
                tooltipComponents.add(Component.literal("§a[Жучок сопряжён с Трекером]"));
            }
        } else {
            tooltipComponents.add(Component.literal("§7Не сопряжён! Возьмите в левую руку и нажмите ПКМ Трекером."));
        }
        tooltipComponents.add(Component.literal("§7ПКМ по любой цели / кровати: установка."));
    }
}
