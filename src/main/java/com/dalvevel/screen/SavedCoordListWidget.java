/*
 * Shows each saved coordinate as a row with a selection box, three lines of text and Load Ping and
 * Delete buttons. Rows come from SavedCoordManager's list. refresh rebuilds them and must be
 * called after that list changes, as the delete flow does. Clicking a row outside its buttons
 * flips that row's selected flag, and getSelectedIds collects the ids of the flagged rows. Delete
 * asks for confirmation through class_410 before removing anything.
 */
package com.dalvevel.screen;

import com.dalvevel.coord.CoordinateConverter;
import com.dalvevel.ping.PingManager;
import com.dalvevel.saved.SavedCoordManager;
import com.dalvevel.saved.SavedCoordinate;
import com.dalvevel.state.WhereState;
import com.dalvevel.util.DimensionUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_410;
import net.minecraft.class_4185;
import net.minecraft.class_4280;
import net.minecraft.class_437;

import org.jetbrains.annotations.Nullable;

@Environment(EnvType.CLIENT)
public class SavedCoordListWidget extends class_4280<SavedCoordListWidget.SavedCoordEntry> {

    public SavedCoordListWidget(class_310 client, int width, int height, int top, int bottom, int itemHeight) {
        super(client, width, height, top, itemHeight);
        // Rows are built once here, so later changes to the saved list show up only after another
        // refresh.
        refresh();
    }

    public void refresh() {
        method_25339();
        // One entry per saved coordinate, in the manager's list order; each entry keeps the
        // record, so actions use coord.id().
        for (SavedCoordinate coord : SavedCoordManager.getCoordinates()) {
            method_25321(new SavedCoordEntry(coord));
        }
    }

    public List<String> getSelectedIds() {
        List<String> ids = new ArrayList<>();
        for (SavedCoordEntry entry : method_25396()) {
            // Counts only rows toggled by a click outside their buttons, in row order.
            if (entry.selected) {
                ids.add(entry.coord.id());
            }
        }
        return ids;
    }

    @Override
    public int method_25322() {
        return this.field_22758 - 40;
    }

    protected int getScrollbarPositionX() {
        return this.field_22758 - 15;
    }

    @Override
    @Nullable
    public class_364 method_25399() {
        return super.method_25336();
    }

    @Environment(EnvType.CLIENT)
    public class SavedCoordEntry extends class_4280.class_4281<SavedCoordEntry> {
        private final SavedCoordinate coord;
        /**
         * Kept only in memory; refresh creates new entries, so any refresh drops all selections.
         */
        private boolean selected = false;
        private final class_4185 loadButton;
        private final class_4185 deleteButton;

        /**
         * Formats in the JVM default time zone with a 24-hour clock.
         */
        private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        public SavedCoordEntry(SavedCoordinate coord) {
            this.coord = coord;

            this.loadButton = class_4185.method_46430(class_2561.method_43470("Load Ping"), button -> {
                // The ping loads only when field_22740 and its field_1724 are both set; otherwise
                // the click does nothing.
                if (SavedCoordListWidget.this.field_22740 != null && SavedCoordListWidget.this.field_22740.field_1724 != null) {
                    PingManager.loadSavedPing(coord);
                    SavedCoordListWidget.this.field_22740.method_1507(null);
                }
            }).method_46434(0, 0, 70, 20).method_46431();

            this.deleteButton = class_4185.method_46430(class_2561.method_43470("Delete").method_27692(class_124.field_1061), button -> {
                if (SavedCoordListWidget.this.field_22740 != null) {
                    // Screen to return to once the confirmation is answered
                    class_437 parent = SavedCoordListWidget.this.field_22740.field_1755;
                    // In the callback, acceptance removes the record, which also saves the file,
                    // and then rebuilds this list.
                    SavedCoordListWidget.this.field_22740.method_1507(new class_410(accepted -> {
                        if (accepted) {
                            SavedCoordManager.remove(coord.id());
                            SavedCoordListWidget.this.refresh();
                        }
                        // Runs for both answers, so declining passes back the same captured parent
                        // with nothing changed.
                        SavedCoordListWidget.this.field_22740.method_1507(parent);
                    }, class_2561.method_43470("Delete Saved Coordinate?"), class_2561.method_43470("Are you sure you want to delete '" + coord.name() + "'?")));
                }
            }).method_46434(0, 0, 50, 20).method_46431();
        }

        @Override
        public void method_25343(class_332 context, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta) {
            // Row layout: the text lines sit at y+2, y+12 and y+22, the 10-by-10 box sits at x+5,
            // y+10, and text starts 18 units right of the box.
            int currentY = y + 2;
            int boxX = x + 5;
            int boxY = y + 10;
            
            // Checkbox
            context.method_25294(boxX, boxY, boxX + 10, boxY + 10, 0xFF000000);
            context.method_49601(boxX, boxY, 10, 10, 0xFFFFFFFF);
            if (selected) {
                // The marker is drawn only while selected, 2 units right of and 1 unit below the
                // box corner.
                context.method_25303(SavedCoordListWidget.this.field_22740.field_1772, "x", boxX + 2, boxY + 1, 0xFF00FF00);
            }

            int textX = boxX + 18;
            // The coordinates are formatted with the current WhereState config on every draw, so a
            // config change shows without a refresh.
            String coordsText = CoordinateConverter.formatCoordinate(coord.coordinate(), WhereState.config());
            String dimPrefix = DimensionUtils.prefix(coord.dimension());
            String dateStr = DATE_FORMAT.format(new Date(coord.timestampMillis()));

            context.method_25303(SavedCoordListWidget.this.field_22740.field_1772, coord.name() + " (" + dimPrefix + " " + coordsText + ")", textX, currentY, 0xFFFFFF);
            currentY += 10;
            context.method_25303(SavedCoordListWidget.this.field_22740.field_1772, coord.description(), textX, currentY, 0xAAAAAA);
            currentY += 10;
            context.method_25303(SavedCoordListWidget.this.field_22740.field_1772, "Server/World: " + coord.serverOrWorld() + " | Date: " + dateStr, textX, currentY, 0x888888);

            // Buttons are placed again on every draw from x and entryWidth: Load is 70 wide and
            // spans entryWidth-130 to entryWidth-60, Delete is 50 wide and spans entryWidth-55 to
            // entryWidth-5, which leaves a 5-unit gap between them; both sit 6 units below the row
            // top.
            loadButton.method_46421(x + entryWidth - 130);
            loadButton.method_46419(y + 6);
            loadButton.method_25394(context, mouseX, mouseY, tickDelta);

            deleteButton.method_46421(x + entryWidth - 55);
            deleteButton.method_46419(y + 6);
            deleteButton.method_25394(context, mouseX, mouseY, tickDelta);
        }

        @Override
        public boolean method_25402(double mouseX, double mouseY, int button) {
            // The buttons get the click first, at the positions set by the last draw; a click they
            // take does not toggle selection.
            if (loadButton.method_25402(mouseX, mouseY, button)) return true;
            if (deleteButton.method_25402(mouseX, mouseY, button)) return true;

            // Any other click flips selection and is reported as handled.
            this.selected = !this.selected;
            return true;
        }

        @Override
        public class_2561 method_37006() {
            return class_2561.method_43470("Saved coordinate: " + coord.name());
        }
    }
}
