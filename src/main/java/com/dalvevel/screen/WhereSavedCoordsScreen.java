/*
 * Lists saved coordinates in a SavedCoordListWidget and lets the user delete several of them at
 * once after a confirmation prompt. Init builds the list and two buttons. Deletion switches to a
 * class_410 prompt, calls SavedCoordManager.removeAll only on confirmation, then returns to this
 * screen and refreshes the list. Done and method_25419 both switch back to the parent screen.
 */
package com.dalvevel.screen;

import com.dalvevel.saved.SavedCoordManager;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_410;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class WhereSavedCoordsScreen extends class_437 {

    private final class_437 parent;
    private SavedCoordListWidget listWidget;

    public WhereSavedCoordsScreen(class_437 parent) {
        super(class_2561.method_43470("where? Saved Coordinates"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // A new list widget is created on every init and replaces the previous one.
        this.listWidget = new SavedCoordListWidget(this.field_22787, this.field_22789, this.field_22790, 32, this.field_22790 - 32, 36);
        this.method_37063(this.listWidget);

        int centerX = this.field_22789 / 2;
        int bottomY = this.field_22790 - 28;

        // Multi-select Delete Button
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Delete Selected"), button -> {
            // The ids are captured before the prompt opens, so the deletion and the count in the
            // message refer to the same selection.
            List<String> selectedIds = this.listWidget.getSelectedIds();
            // With nothing selected, no prompt is shown.
            if (selectedIds.isEmpty()) return;

            if (this.field_22787 != null) {
                this.field_22787.method_1507(new class_410(confirmed -> {
                    if (confirmed) {
                        SavedCoordManager.removeAll(selectedIds);
                    }
                    // Returns to this same screen instance whether or not the user confirmed, then
                    // refreshes the list to reflect any removals.
                    this.field_22787.method_1507(this);
                    this.listWidget.refresh();
                }, class_2561.method_43470("Delete Selected Coordinates?"), class_2561.method_43470("Are you sure you want to delete " + selectedIds.size() + " coordinates?")));
            }
        }).method_46434(centerX - 154, bottomY, 100, 20).method_46431());

        // Done/Back Button
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Done"), button -> {
            if (this.field_22787 != null) {
                this.field_22787.method_1507(this.parent);
            }
        }).method_46434(centerX - 50, bottomY, 100, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Render the background, the list widget and the buttons
        super.method_25394(context, mouseX, mouseY, delta);
        // Draw the screen title
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 15, 0xFFFFFF);
    }

    @Override
    public void method_25419() {
        // Closing goes back to the parent screen, matching the Done button.
        if (this.field_22787 != null) {
            this.field_22787.method_1507(this.parent);
        }
    }
}
