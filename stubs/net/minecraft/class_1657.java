// Stand-in for Minecraft's class_1657 (PlayerEntity): hook, inventory, hunger and the messages it was sent.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_1657 extends class_1309 {
    public record Message(String text, boolean overlay) {}

    public class_1536 field_7513;
    public final class_1723 field_7498 = new class_1723();
    private final class_1661 inventory = new class_1661();
    private final class_1702 hunger = new class_1702();
    public final List<Message> messages = new ArrayList<>();

    public class_1661 method_31548() {
        return inventory;
    }

    public class_1702 method_7344() {
        return hunger;
    }

    @Override
    public class_1799 method_6047() {
        return inventory.method_5438(inventory.field_7545);
    }

    /**
     * Only recorded here, while the game shows it in chat, or above the hotbar for overlay.
     */
    public void method_7353(class_2561 message, boolean overlay) {
        messages.add(new Message(message.toString(), overlay));
    }
}
