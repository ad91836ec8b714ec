// Stand-in for Minecraft's ChatHud (class_338): prints each line with its clickable parts and keeps them for clicks.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_338 {
    private final List<List<ClickablePart>> lines = new ArrayList<>();

    public void method_1812(class_2561 message) {
        List<ClickablePart> parts = new ArrayList<>();
        collect(message, parts);
        // Every line is kept, while the game's chat drops the oldest beyond 100 messages.
        lines.add(parts);
        System.out.println("[chat] " + message.getString().stripTrailing());
        for (ClickablePart part : parts) {
            System.out.println("    " + part.label() + " -> " + part.event().getAction().getName() + " " + part.event().getValue());
        }
    }

    // The newest line's part whose label starts with the given text, looking back through older lines.
    public ClickablePart findClickable(String label) {
        for (int i = lines.size() - 1; i >= 0; i--) {
            for (ClickablePart part : lines.get(i)) {
                if (part.label().startsWith(label)) {
                    return part;
                }
            }
        }
        return null;
    }

    private static void collect(class_2561 text, List<ClickablePart> parts) {
        class_2558 click = text.getStyle().getClickEvent();
        if (click != null) {
            parts.add(new ClickablePart(text.getString().strip(), click));
            return;
        }
        for (class_2561 sibling : text.getSiblings()) {
            collect(sibling, parts);
        }
    }

    public record ClickablePart(String label, class_2558 event) {
    }
}
