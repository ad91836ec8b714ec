/*
 * Shows a scrollable, read-only help page built from the fixed INFO text. Each time the screen is
 * initialised, the text is split into source lines and each non-blank line is word-wrapped to the
 * current width into the lines list. maxScroll is then recomputed from the row count. The wheel
 * handler moves scroll within 0..maxScroll, and render draws only the rows whose y position falls
 * in the visible band, tinting heading-like rows. The Done button returns to the parent screen
 * given to the constructor.
 */
package com.dalvevel.screen;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public final class WhereInfoScreen extends class_437 {

    /**
     * Each source line of this text becomes one paragraph, and each blank line becomes an empty
     * spacer row. Heading colour is chosen in render from how a wrapped row ends, so editing this
     * text can change which rows are highlighted.
     */
    private static final String INFO = """
Where? Mod - In-Game Info

Where? is a mod for quickly sharing, displaying, and managing coordinates, pings, and team pings.

Basic Features

With Where?, you can detect coordinates in chat, copy them, convert them, display them as a ping, or send them to other players.

The mod supports:
Overworld
Nether
End
normal pings
team pings
private coordinate messages
coordinate menus in chat
a team system with invites, leaders, and blocked players etc.

Coordinates in Chat

You can send your current coordinates with this command:
!coords

This writes your current coordinates into chat.

You can also enter coordinates directly:
!100 10 -30

This opens the same menu as detected coordinates in chat, but for the coordinates you typed.

From this menu, you can:
copy coordinates
create a ping
convert coordinates to Nether / Overworld / End
show info
teleport, if available
open recently used coordinates
reload the display

Send Private Coordinates

You can send your coordinates directly to a specific player:
!coords <player>

Example:
!coords Steve

Only that player receives your coordinates. Other players cannot see the message.

Send Team Coordinates

Use this command to send your coordinates only to your team:
!coords teams

Players outside your team cannot see these coordinates.

In the settings, you can choose whether !coords and !coords teams should show the same preview menu before sending, just like normal typed coordinates such as:
!100 10 -30

This lets you check the coordinates before sending them.

Chat Menu

When coordinates appear in chat, a quick action menu can show options like:
Copy
CopyTP
Info
Nether
Overworld
End
Recent
Reload

Buttons can also appear directly in chat, for example:
[Copy] [TP] [N] [OW] [End] [Info]

These buttons can be individually enabled or disabled in the settings.

Normal Pings

With the ping hotkey, you can create a ping in the world.

A ping can display:
coordinates
distance
dimension
player face
arrow / triangle
creator information
timer until automatic despawn

Depending on your settings, a ping can disappear automatically or stay permanently.

If a ping despawns automatically, a timer is shown below the coordinates and distance. This timer should support both minutes and seconds.

Ping Settings

Pings can be customized individually:
enable / disable pings
set ping hotkey
set ping color
set ping size
set ping fill
choose what is shown on pings
set ping range in meters
enable / disable permanent pings
set ping lifetime
automatically remove ping when reached
set remove distance in meters
remove aimed ping
show creator coordinates
set maximum active pings

Important: The transparency setting should affect all ping elements, including the player face and the triangle.

Sliders should also clearly show whether the value is measured in seconds, minutes, or meters.

Team Pings

Team pings are special pings that only team members can see.

Team pings have their own hotkey under Controls.

Team pings use each player's personal ping settings. This means every player sees the team ping with their own settings, such as color, size, range, transparency, and display options.

Below a team ping, the player first sees their own coordinates, then the coordinates of the player who created the ping.

Each player can only have one active team ping at a time.

A team ping can be removed with the ping spawn hotkey.

Controls / Hotkeys

In Minecraft Controls, Where? has its own keybinds:
Create / Remove Ping
Create Team Ping
Open Where? Menu
Highlight Players / Spectators

Team System

The team menu shows:
current team
leader
members
blocked players
whether a preview is shown before sending to the team
important team commands

Only team members can see team coordinates and team pings.

All Team Commands

/where teams create
Creates a new team.

/where teams invite <player>
Invites a player to your team.

/where teams accept
Accepts a team invite.

/where teams deny
Declines a team invite.

/where teams leave
Leaves your current team.

/where teams kick <player>
Kicks a player from the team.

/where teams transfer <player>
Transfers team leadership to another player.

/where teams block <player>
Blocks a player from team invites or team interactions.

/where teams unblock <player>
Unblocks a previously blocked player.

/where teams list
Shows team information, teams, or invites.

Additional chat commands:
!coords teams
Sends your current coordinates only to your team.

!coords <player>
Sends your current coordinates only to a specific player.

Team Ping Rules

Each player can only have one team ping at a time.
Only team members can see team pings.
Team pings use each player's personal ping settings.
Every player sees their ping in their own colors.
Team pings can be created with the team ping hotkey.
Team pings can be removed with the ping spawn hotkey.
Below the ping, the player first sees their own coordinates, then the coordinates of the ping creator.

Advanced Settings

In the advanced settings, you can configure:
coordinate format
conversion rounding
debug logging
maximum active pings

For example, the coordinate format can be set to integer.

Rounding for coordinate conversions can also be adjusted.
""";

    /**
     * Screen that the Done button switches back to.
     */
    private final class_437 parent;
    /**
     * Wrapped display rows in drawing order, each drawn 11 px below the previous one.
     */
    private final List<String> lines = new ArrayList<>();
    /**
     * Pixel offset of the text from its top, kept between 0 and maxScroll.
     */
    private int scroll;
    private int maxScroll;

    public WhereInfoScreen(class_437 parent) {
        super(class_2561.method_43470("Where? Info"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // Rows are rebuilt from scratch so that a repeated init does not append a second copy of
        // the text.
        lines.clear();
        // Leaves a 56 px margin but never wraps narrower than 160 px; a width of 400 gives 344,
        // and a width of 200 gives 160.
        int wrapWidth = Math.max(160, field_22789 - 56);

        // \R matches any line break, and the -1 limit keeps trailing empty strings, so blank lines
        // at the end still produce spacer rows.
        for (String paragraph : INFO.split("\\R", -1)) {
            if (paragraph.isBlank()) {
                lines.add("");
            } else {
                wrap(paragraph, wrapWidth);
            }
        }

        // Total text height is rows times 11 px, and the viewport is the screen height minus 72;
        // for example 300 rows at height 480 gives 3300 - 408 = 2892, and text that fits gives 0.
        maxScroll = Math.max(0, lines.size() * 11 - (field_22790 - 72));
        // Re-clamps the retained scroll offset, since a new size can shrink maxScroll below it.
        scroll = Math.max(0, Math.min(maxScroll, scroll));

        // Centred 100x20 button placed 28 px above the bottom edge; the click is ignored if
        // field_22787 is null.
        method_37063(class_4185.method_46430(class_2561.method_43470("Done"), button -> {
            if (field_22787 != null) {
                field_22787.method_1507(parent);
            }
        }).method_46434(field_22789 / 2 - 50, field_22790 - 28, 100, 20).method_46431());
    }

    /**
     * Greedy wrap: keeps appending words while the measured width of the candidate row stays
     * within wrapWidth, then starts a new row with the word that overflowed.
     */
    private void wrap(String paragraph, int wrapWidth) {
        StringBuilder current = new StringBuilder();
        // Splits on single spaces only, so runs of spaces yield empty words that are kept as extra
        // spacing.
        for (String word : paragraph.split(" ")) {
            String candidate = current.isEmpty() ? word : current + " " + word;
            // The non-empty check makes a single word wider than wrapWidth occupy its own row
            // instead of emitting an empty row before it.
            if (field_22793.method_1727(candidate) > wrapWidth && !current.isEmpty()) {
                lines.add(current.toString());
                current.setLength(0);
                current.append(word);
            } else {
                current.setLength(0);
                current.append(candidate);
            }
        }
        // Flushes the last partial row; a non-blank paragraph always yields at least one row here.
        if (!current.isEmpty()) {
            lines.add(current.toString());
        }
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Each wheel unit moves 24 px, and a positive amount scrolls toward the top; from scroll
        // 30, an amount of 1 gives 6, and an amount of -2 gives 78 unless maxScroll is lower.
        // Returning true marks the event as handled.
        scroll = Math.max(0, Math.min(maxScroll, scroll - (int) Math.round(verticalAmount * 24)));
        return true;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        // Title is drawn centred at y 14, above the text area.
        context.method_27534(field_22793, field_22785, field_22789 / 2, 14, 0xFFFFFF);

        int x = 28;
        // The first row starts at y 36 and is shifted up by the scroll offset.
        int y = 36 - scroll;
        int bottom = field_22790 - 36;
        for (String line : lines) {
            // Every row is iterated so y keeps advancing, but only rows whose top lies between 30
            // and bottom are drawn.
            if (y >= 30 && y <= bottom) {
                // Rows ending in one of the listed words get the highlight colour, and all other
                // rows get the body colour.
                context.method_25303(field_22793, line, x, y, line.endsWith("Info") || line.endsWith("Features") || line.endsWith("Chat") || line.endsWith("Settings") || line.endsWith("Pings") || line.endsWith("System") || line.endsWith("Commands") || line.endsWith("Rules") ? 0xFFFFD966 : 0xFFE6E6E6);
            }
            y += 11;
        }

        // Fixed scroll hint drawn near the bottom-right corner.
        context.method_25303(field_22793, "Scroll", field_22789 - 50, field_22790 - 14, 0xFFAAAAAA);
    }
}
