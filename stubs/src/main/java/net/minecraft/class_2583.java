// Stand-in for Minecraft's Style (class_2583): colour, click and hover event, unchanged by the with* methods.
package net.minecraft;

public final class class_2583 {
    public static final class_2583 EMPTY = new class_2583(null, null, null);

    private final class_124 color;
    private final class_2558 clickEvent;
    private final class_2568 hoverEvent;

    private class_2583(class_124 color, class_2558 clickEvent, class_2568 hoverEvent) {
        this.color = color;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
    }

    public class_2583 method_10977(class_124 formatting) {
        return new class_2583(formatting, clickEvent, hoverEvent);
    }

    public class_2583 method_10958(class_2558 event) {
        return new class_2583(color, event, hoverEvent);
    }

    public class_2583 method_10949(class_2568 event) {
        return new class_2583(color, clickEvent, event);
    }

    public class_2558 getClickEvent() {
        return clickEvent;
    }
}
