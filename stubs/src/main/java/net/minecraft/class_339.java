// Stand-in for Minecraft's ClickableWidget (class_339): a message in a box that is laid out, drawn and hit-tested.
package net.minecraft;

public abstract class class_339 implements class_4068, class_364 {
    protected int field_22758;
    protected int height;
    private int x;
    private int y;
    private class_2561 message;
    private class_7919 tooltip;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.field_22758 = width;
        this.height = height;
        this.message = message;
    }

    // The word the console prints for this kind of widget.
    protected abstract String kind();

    protected void onClick(double mouseX, double mouseY) {
    }

    public class_2561 getMessage() {
        return message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    /**
     * The tooltip is kept but never shown here, unlike the game, which shows it on hover.
     */
    public void method_47400(class_7919 tooltip) {
        this.tooltip = tooltip;
    }

    public int getWidth() {
        return field_22758;
    }

    public int getHeight() {
        return height;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void method_46421(int x) {
        this.x = x;
    }

    public void method_46419(int y) {
        this.y = y;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.drawWidget(kind(), message, x, y, field_22758, height);
    }

    @Override
    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + field_22758 && mouseY < y + height;
    }

    /**
     * Unlike the game, no active or visible check is made and no click sound plays.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button != 0 || !isMouseOver(mouseX, mouseY)) {
            return false;
        }
        onClick(mouseX, mouseY);
        return true;
    }
}
