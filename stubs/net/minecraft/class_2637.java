package net.minecraft;

import java.util.Map;
import java.util.function.BiConsumer;

/**
 * Stand-in for the server's chunk delta update packet: several positions and their states.
 */
public class class_2637 {
    private final Map<class_2338, class_2680> updates;

    public class_2637(Map<class_2338, class_2680> updates) {
        this.updates = updates;
    }

    public void method_30621(BiConsumer<class_2338, class_2680> consumer) {
        // Keys are distinct here; the game reuses one mutable position.
        updates.forEach(consumer);
    }
}
