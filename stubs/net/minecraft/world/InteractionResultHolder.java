// Stand-in of Minecraft 1.21.1 for the pravoporydok host: only what the mod and the host call.
package net.minecraft.world;

public class InteractionResultHolder<T> {
    private final InteractionResult result;

    private InteractionResultHolder(InteractionResult result) { this.result = result; }

    /**
     * The object is dropped here, unlike Minecraft, whose holder keeps it for getObject.
     */
    public static <T> InteractionResultHolder<T> sidedSuccess(T object, boolean isClientSide) {
        return new InteractionResultHolder<>(isClientSide ? InteractionResult.SUCCESS : InteractionResult.CONSUME);
    }
    public static <T> InteractionResultHolder<T> fail(T object) { return new InteractionResultHolder<>(InteractionResult.FAIL); }
    public static <T> InteractionResultHolder<T> pass(T object) { return new InteractionResultHolder<>(InteractionResult.PASS); }

    public InteractionResult getResult() { return result; }
}
