package net.minecraft;

import org.spongepowered.asm.mixin.Mixins;

/**
 * Stand-in for the client's network handler: applies the server's block updates to the world and
 * marks their chunks loaded. Its methods run through the applied mixins.
 */
public class class_634 {
    private final class_310 client;

    public class_634(class_310 client) {
        this.client = client;
    }

    public void method_11136(class_2626 packet) {
        Mixins.run(this, "method_11136", new Object[] {packet}, () -> {
            apply(packet.method_11309(), packet.method_11308());
            return null;
        });
    }

    public void method_11100(class_2637 packet) {
        Mixins.run(this, "method_11100", new Object[] {packet}, () -> {
            packet.method_30621(this::apply);
            return null;
        });
    }

    private void apply(class_2338 pos, class_2680 state) {
        // The game loads chunks from chunk packets, not block updates.
        client.field_1687.load(pos.method_10263() >> 4, pos.method_10260() >> 4);
        client.field_1687.method_8652(pos, state, 3);
    }
}
