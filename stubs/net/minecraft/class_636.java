package net.minecraft;

import org.spongepowered.asm.mixin.Mixins;

/**
 * Stand-in for the client's interaction manager: a local block break, run through the applied
 * mixins.
 */
public class class_636 {
    private final class_310 field_3712;

    public class_636(class_310 client) {
        this.field_3712 = client;
    }

    /** Breaks a non-air block locally, leaving its fluid's block state; false on air or with no world. */
    public boolean method_2899(class_2338 pos) {
        // There are no game mode or mining checks here.
        return Mixins.run(this, "method_2899", new Object[] {pos}, () -> {
            class_1937 world = field_3712.field_1687;
            if (world == null || world.method_8320(pos).method_26215()) {
                return false;
            }
            world.method_8652(pos, world.method_8316(pos).method_15759(), 3);
            return true;
        });
    }
}
