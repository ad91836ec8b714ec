// Stand-in for Minecraft's EntryListWidget (class_350): rows laid out, drawn, scrolled and clicked as the game does.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_350<E extends class_350.class_351<E>> extends class_339 {
    protected final class_310 field_22740;
    private final int itemHeight;
    private final List<E> children = new ArrayList<>();
    private E focused;
    private double scrollAmount;

    public class_350(class_310 client, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, class_2561.method_43473());
        this.field_22740 = client;
        this.itemHeight = itemHeight;
    }

    @Override
    protected String kind() {
        return "list";
    }

    public int method_25321(E entry) {
        children.add(entry);
        return children.size() - 1;
    }

    public void method_25339() {
        children.clear();
        focused = null;
    }

    public List<E> method_25396() {
        return children;
    }

    public int method_25322() {
        return 220;
    }

    public E method_25336() {
        return focused;
    }

    public class_364 method_25399() {
        return method_25336();
    }

    private int rowLeft() {
        return getX() + field_22758 / 2 - method_25322() / 2 + 2;
    }

    private int rowTop(int index) {
        return getY() + 4 - (int) scrollAmount + index * itemHeight;
    }

    private double maxScroll() {
        return Math.max(0, children.size() * itemHeight - (height - 4));
    }

    private E entryAt(double mouseX, double mouseY) {
        int half = method_25322() / 2;
        int center = getX() + field_22758 / 2;
        int offset = (int) Math.floor(mouseY - getY()) + (int) scrollAmount - 4;
        int index = offset / itemHeight;
        boolean inside = mouseX >= center - half && mouseX <= center + half && offset >= 0 && index < children.size();
        return inside ? children.get(index) : null;
    }

    /**
     * Only the rows in view are drawn here, with no background, clipping, selection highlight or
     * scrollbar, unlike the game.
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        E hovered = isMouseOver(mouseX, mouseY) ? entryAt(mouseX, mouseY) : null;
        for (int index = 0; index < children.size(); index++) {
            int top = rowTop(index);
            if (top + itemHeight >= getY() && top <= getY() + height) {
                E entry = children.get(index);
                entry.method_25343(context, index, top, rowLeft(), method_25322(), itemHeight - 4, mouseX, mouseY, entry == hovered, delta);
            }
        }
    }

    /**
     * Unlike the game, no scrollbar can be dragged here, and the button is passed to the entry
     * unchecked; a click the entry accepts focuses that entry.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        E entry = isMouseOver(mouseX, mouseY) ? entryAt(mouseX, mouseY) : null;
        if (entry == null || !entry.method_25402(mouseX, mouseY, button)) {
            return false;
        }
        focused = entry;
        return true;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        scrollAmount = Math.max(0, Math.min(maxScroll(), scrollAmount - verticalAmount * itemHeight / 2.0));
        return true;
    }

    public abstract static class class_351<E extends class_351<E>> implements class_364 {
        public abstract void method_25343(class_332 context, int index, int y, int x, int entryWidth, int entryHeight,
                int mouseX, int mouseY, boolean hovered, float tickDelta);
    }
}
