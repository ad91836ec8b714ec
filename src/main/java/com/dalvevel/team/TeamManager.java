/*
 * Runs a chat-based team protocol on the client: command methods change local team state and
 * announce changes as plain chat lines, and handleChat parses incoming lines with the regex
 * patterns to apply other players' changes. All state lives in static fields: the team name, the
 * leader, member and blocked-name sets, per-target invite timestamps and pending incoming invites.
 * The lines built in invite, accept, kick, leave and transfer are matched by the INVITE, ACCEPT,
 * KICK, LEAVE and TRANSFER patterns. Team pings and coordinates travel in the same text form and
 * are shown to the player through feedback.
 */
package com.dalvevel.team;

import com.dalvevel.coord.CoordDimension;
import com.dalvevel.coord.Coordinate;
import com.dalvevel.coord.CoordinateConverter;
import com.dalvevel.ping.Ping;
import com.dalvevel.ping.PingManager;
import com.dalvevel.state.WhereState;
import com.dalvevel.util.ChatInputUtils;
import com.dalvevel.util.DimensionUtils;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_243;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_310;
import net.minecraft.class_5250;

@Environment(EnvType.CLIENT)
public final class TeamManager {
    /**
     * Player names are 1 to 16 word characters, and team names are 1 to 32 letters, digits,
     * underscores, spaces or hyphens. Matching uses find(), so text before the "where:" marker,
     * such as a chat name prefix, does not prevent a match.
     */
    private static final Pattern INVITE = Pattern.compile("where: (\\w{1,16}) invited (\\w{1,16}) to their team ([A-Za-z0-9_ -]{1,32})");
    private static final Pattern ACCEPT = Pattern.compile("where: (\\w{1,16}) accepted team invite from (\\w{1,16}) to ([A-Za-z0-9_ -]{1,32})");
    private static final Pattern KICK = Pattern.compile("where: (\\w{1,16}) was kicked from team ([A-Za-z0-9_ -]{1,32}) by (\\w{1,16})");
    private static final Pattern LEAVE = Pattern.compile("where: (\\w{1,16}) left team ([A-Za-z0-9_ -]{1,32})");
    private static final Pattern TRANSFER = Pattern.compile("where: (\\w{1,16}) transferred team ([A-Za-z0-9_ -]{1,32}) leadership to (\\w{1,16})");
    /**
     * Groups are 1 team, 2 sender, 3 dimension name, 4 to 6 ping x y z, and 7 to 9 creator x y z.
     * Number groups accept only digits, minus signs and dots.
     */
    private static final Pattern TEAM_PING = Pattern.compile("where\\? team ping: ([^|]+) \\| (\\w{1,16}) \\| (\\w+) \\| ping ([-0-9.]+) ([-0-9.]+) ([-0-9.]+) \\| creator ([-0-9.]+) ([-0-9.]+) ([-0-9.]+)");
    /**
     * Groups are 1 team, 2 sender, 3 dimension and 4 to 6 position, all read by handleTeamCoords.
     */
    private static final Pattern TEAM_COORDS = Pattern.compile("where-team-coords: team=([^;]+);from=(\\w{1,16});dim=(\\w+);x=([-0-9.]+);y=([-0-9.]+);z=([-0-9.]+)");
    /**
     * Same layout as TEAM_COORDS, but group 1 is the addressee, so handleDirectCoords needs no
     * team.
     */
    private static final Pattern DIRECT_COORDS = Pattern.compile("where-direct-coords: to=(\\w{1,16});from=(\\w{1,16});dim=(\\w+);x=([-0-9.]+);y=([-0-9.]+);z=([-0-9.]+)");
    /**
     * Five minutes between invites to the same player, tracked per lowercase name in
     * LAST_INVITE_SENT.
     */
    private static final long INVITE_COOLDOWN_MILLIS = 300_000L;
    /**
     * Names are stored as received, so case variants can coexist; removals use equalsIgnoreCase to
     * drop all of them.
     */
    private static final Set<String> MEMBERS = new LinkedHashSet<>();
    /**
     * Holds lowercase names, matching the lowercase lookup in isBlocked.
     */
    private static final Set<String> BLOCKED = new LinkedHashSet<>();
    private static final Map<String, Long> LAST_INVITE_SENT = new HashMap<>();
    /**
     * Keyed by lowercase sender, so a newer invite from the same sender replaces the older one.
     */
    private static final Map<String, Invite> INCOMING_INVITES = new HashMap<>();
    private static String teamName;
    private static String leader;

    private TeamManager() {
    }

    /**
     * Team presence depends only on teamName; leader and MEMBERS are reset alongside it wherever
     * it is cleared.
     */
    public static boolean hasTeam() {
        return teamName != null && !teamName.isBlank();
    }

    public static String teamName() {
        return teamName;
    }

    public static String leader() {
        return leader;
    }

    /**
     * Returns a sorted copy, so the order is alphabetical ignoring case and callers cannot change
     * MEMBERS through it.
     */
    public static List<String> members() {
        return MEMBERS.stream().sorted(String.CASE_INSENSITIVE_ORDER).toList();
    }

    public static List<String> blocked() {
        return BLOCKED.stream().sorted(String.CASE_INSENSITIVE_ORDER).toList();
    }

    /**
     * Starts a team with the local player as leader and sole member; no chat line is sent here.
     */
    public static int create(String name) {
        if (hasTeam()) {
            feedback("You are already in a team. Use /where teams leave first.", class_124.field_1054);
            return 0;
        }

        // Disallowed characters are removed first, e.g. "My Team!" becomes "My Team", so a name
        // made only of symbols ends up blank and is rejected.
        String cleanName = cleanTeamName(name);
        if (cleanName.isBlank()) {
            feedback("Team name cannot be empty.", class_124.field_1061);
            return 0;
        }

        String self = selfName();
        teamName = cleanName;
        leader = self;
        MEMBERS.clear();
        MEMBERS.add(self);
        feedback("Created team " + cleanName + ".", class_124.field_1060);
        return 1;
    }

    /**
     * Only the leader may invite. A name that is blank after cleaning lists the online players
     * instead, so the user can pick one.
     */
    public static int invite(String playerName) {
        if (!hasTeam()) {
            feedback("Create a team first with /where teams create <name>.", class_124.field_1054);
            listOnlinePlayers();
            return 0;
        }
        if (!isLeader()) {
            feedback("Only the team leader can invite players.", class_124.field_1061);
            return 0;
        }

        String target = cleanPlayerName(playerName);
        if (target.isBlank()) {
            listOnlinePlayers();
            return 0;
        }

        // The cooldown is keyed by the lowercase name, so "Steve" and "steve" share one timer.
        String key = target.toLowerCase(Locale.ROOT);
        long now = System.currentTimeMillis();
        Long last = LAST_INVITE_SENT.get(key);
        // Example: 120500 ms after the last invite, 300000 - 120500 + 999 = 180499, and dividing
        // by 1000 gives 180 s left.
        if (last != null && now - last < INVITE_COOLDOWN_MILLIS) {
            // Remaining cooldown in seconds, rounded up
            long left = (INVITE_COOLDOWN_MILLIS - (now - last) + 999) / 1000;
            feedback("Wait " + left + "s before inviting " + target + " again.", class_124.field_1054);
            return 0;
        }

        // The timestamp is stored before sending, so the cooldown starts even when sendChat has no
        // connection and does nothing.
        LAST_INVITE_SENT.put(key, now);
        sendChat("where: " + selfName() + " invited " + target + " to their team " + teamName);
        feedback("Invited " + target + " to " + teamName + ".", class_124.field_1060);
        return 1;
    }

    /**
     * Joins only through an invite stored by handleInvite whose team name matches ignoring case.
     * Local state then has the inviter as leader and the inviter plus self as members, and the
     * invite is consumed before the acceptance is announced.
     */
    public static int accept(String from, String inviteTeam) {
        String sender = cleanPlayerName(from);
        String cleanTeam = cleanTeamName(inviteTeam);
        if (hasTeam()) {
            feedback("Leave your current team first with /where teams leave.", class_124.field_1054);
            return 0;
        }

        Invite invite = INCOMING_INVITES.get(sender.toLowerCase(Locale.ROOT));
        if (invite == null || !invite.teamName().equalsIgnoreCase(cleanTeam)) {
            feedback("No matching invite from " + sender + ".", class_124.field_1054);
            return 0;
        }

        teamName = cleanTeam;
        leader = sender;
        MEMBERS.clear();
        MEMBERS.add(sender);
        MEMBERS.add(selfName());
        INCOMING_INVITES.remove(sender.toLowerCase(Locale.ROOT));
        sendChat("where: " + selfName() + " accepted team invite from " + sender + " to " + cleanTeam);
        feedback("Joined " + cleanTeam + ".", class_124.field_1060);
        return 1;
    }

    /**
     * Discards any stored invite from the sender without telling them, and reports success even
     * when no invite existed.
     */
    public static int deny(String from) {
        String sender = cleanPlayerName(from);
        INCOMING_INVITES.remove(sender.toLowerCase(Locale.ROOT));
        feedback("Denied invite from " + sender + ".", class_124.field_1080);
        return 1;
    }

    /**
     * The name is removed locally and then announced, so a client whose player is the target
     * clears its own team in handleKick.
     */
    public static int kick(String playerName) {
        if (!hasTeam() || !isLeader()) {
            feedback("Only the team leader can kick players.", class_124.field_1061);
            return 0;
        }

        String target = cleanPlayerName(playerName);
        if (target.equalsIgnoreCase(selfName())) {
            feedback("Use /where teams leave to leave your team.", class_124.field_1054);
            return 0;
        }

        MEMBERS.removeIf(name -> name.equalsIgnoreCase(target));
        sendChat("where: " + target + " was kicked from team " + teamName + " by " + selfName());
        feedback("Kicked " + target + ".", class_124.field_1060);
        return 1;
    }

    /**
     * oldTeam is captured so the announcement and the feedback can still name the team after
     * teamName is set to null.
     */
    public static int leave() {
        if (!hasTeam()) {
            feedback("You are not in a team.", class_124.field_1054);
            return 0;
        }

        String oldTeam = teamName;
        sendChat("where: " + selfName() + " left team " + oldTeam);
        teamName = null;
        leader = null;
        MEMBERS.clear();
        feedback("Left " + oldTeam + ".", class_124.field_1060);
        return 1;
    }

    /**
     * The target must be an existing member other than self; the local leader changes only after
     * the announcement is sent.
     */
    public static int transfer(String playerName) {
        if (!hasTeam() || !isLeader()) {
            feedback("Only the team leader can transfer leadership.", class_124.field_1061);
            return 0;
        }

        String target = cleanPlayerName(playerName);
        if (target.isBlank() || target.equalsIgnoreCase(selfName()) || MEMBERS.stream().noneMatch(member -> member.equalsIgnoreCase(target))) {
            feedback("Choose another team member.", class_124.field_1054);
            return 0;
        }

        MEMBERS.add(target);
        sendChat("where: " + selfName() + " transferred team " + teamName + " leadership to " + target);
        leader = target;
        feedback("Transferred leadership to " + target + ".", class_124.field_1060);
        return 1;
    }

    /**
     * Blocked senders are ignored by handleInvite and by the team ping and coords handlers. The
     * name is stored in lowercase.
     */
    public static int block(String playerName) {
        String target = cleanPlayerName(playerName);
        if (target.isBlank()) {
            return 0;
        }
        BLOCKED.add(target.toLowerCase(Locale.ROOT));
        feedback("Blocked team messages from " + target + ".", class_124.field_1060);
        return 1;
    }

    public static int unblock(String playerName) {
        String target = cleanPlayerName(playerName);
        BLOCKED.remove(target.toLowerCase(Locale.ROOT));
        feedback("Unblocked team messages from " + target + ".", class_124.field_1060);
        return 1;
    }

    /**
     * Returns the member count as the command result, or 1 when there is no team; the leader's
     * line is marked with "* ".
     */
    public static int list() {
        if (!hasTeam()) {
            feedback("You are not in a team.", class_124.field_1080);
            return 1;
        }

        feedback("Team " + teamName + " leader: " + leader, class_124.field_1075);
        members().forEach(member -> feedback((member.equalsIgnoreCase(leader) ? "* " : "- ") + member, class_124.field_1080));
        return MEMBERS.size();
    }

    // Returns true when the chat line was recognized as a team protocol message
    public static boolean handleChat(String plain) {
        // A cheap substring check runs first, so ordinary chat skips all eight regexes;
        // "where-team-" and "where-direct-" cover the coords formats.
        if (plain == null || !(plain.contains("where: ") || plain.contains("where? team ping: ") || plain.contains("where-team-") || plain.contains("where-direct-"))) {
            return false;
        }

        // Patterns are tried in a fixed order and the first match wins. Every handler returns true
        // even when it ignores the message, so any recognized protocol line counts as handled.
        Matcher invite = INVITE.matcher(plain);
        if (invite.find()) {
            return handleInvite(invite.group(1), invite.group(2), invite.group(3));
        }

        Matcher accept = ACCEPT.matcher(plain);
        if (accept.find()) {
            return handleAccept(accept.group(1), accept.group(2), accept.group(3));
        }

        Matcher kick = KICK.matcher(plain);
        if (kick.find()) {
            return handleKick(kick.group(1), kick.group(2), kick.group(3));
        }

        Matcher leave = LEAVE.matcher(plain);
        if (leave.find()) {
            return handleLeave(leave.group(1), leave.group(2));
        }

        Matcher transfer = TRANSFER.matcher(plain);
        if (transfer.find()) {
            return handleTransfer(transfer.group(1), transfer.group(2), transfer.group(3));
        }

        Matcher teamPing = TEAM_PING.matcher(plain);
        if (teamPing.find()) {
            return handleTeamPing(teamPing);
        }

        Matcher teamCoords = TEAM_COORDS.matcher(plain);
        if (teamCoords.find()) {
            return handleTeamCoords(teamCoords);
        }

        Matcher directCoords = DIRECT_COORDS.matcher(plain);
        if (directCoords.find()) {
            return handleDirectCoords(directCoords);
        }

        return false;
    }

    /**
     * Does nothing without a team. The creator position sent is the player's current position when
     * available, otherwise the ping's stored creator coordinate. The layout must stay in step with
     * TEAM_PING.
     */
    public static void sendTeamPing(Ping ping) {
        if (ping == null || !hasTeam()) {
            return;
        }

        Coordinate creator = currentCoordinate(ping.creatorCoordinate());
        sendChat("where? team ping: " + teamName
                + " | " + selfName()
                + " | " + ping.dimension().name()
                + " | ping " + compact(ping.coordinate().x()) + " " + compact(ping.coordinate().y()) + " " + compact(ping.coordinate().z())
                + " | creator " + compact(creator.x()) + " " + compact(creator.y()) + " " + compact(creator.z()));
    }

    /**
     * Builds a local description in the same shape as the incoming team ping feedback, using
     * "unknown" when there is no team.
     */
    public static String describeTeamPing(Ping ping) {
        if (ping == null) {
            return "";
        }

        Coordinate creator = currentCoordinate(ping.creatorCoordinate());
        return "team " + (teamName == null ? "unknown" : teamName)
                + " | ping " + prefix(ping.dimension()) + " " + CoordinateConverter.formatCoordinate(ping.coordinate(), WhereState.config())
                + " | " + ping.creatorName() + " " + CoordinateConverter.formatCoordinate(creator, WhereState.config())
                + " | expires in 60s";
    }

    /**
     * Returns null when there is no client, player or team; sendOrSuggest turns a null message
     * into a warning.
     */
    public static String teamCoordsMessage() {
        class_310 client = class_310.method_1551();
        return client == null || client.field_1724 == null || !hasTeam()
                ? null
                : coordsMessage("where-team-coords: team=" + teamName + ";from=" + selfName());
    }

    /**
     * Needs only a client and player, not a team. The target is cleaned to letters, digits and
     * underscores so it can match the DIRECT_COORDS name group.
     */
    public static String directCoordsMessage(String target) {
        class_310 client = class_310.method_1551();
        return client == null || client.field_1724 == null
                ? null
                : coordsMessage("where-direct-coords: to=" + cleanPlayerName(target) + ";from=" + selfName());
    }

    /**
     * When coordsShareSuggestBeforeSend is set, the text goes to ChatInputUtils.openChatWithText
     * instead of straight to chat.
     */
    public static void sendOrSuggest(String message) {
        if (message == null) {
            feedback("Cannot build coords message right now.", class_124.field_1054);
            return;
        }
        if (WhereState.config().coordsShareSuggestBeforeSend) {
            ChatInputUtils.openChatWithText(message);
        } else {
            sendChat(message);
        }
    }

    /**
     * Collects profile names from the entries of method_2880 on the connection, drops null or
     * blank names and prints them sorted ignoring case. Does nothing without a connection.
     */
    public static void listOnlinePlayers() {
        class_310 client = class_310.method_1551();
        if (client == null || client.method_1562() == null) {
            return;
        }

        List<String> names = client.method_1562().method_2880().stream()
                .map(entry -> entry.method_2966())
                .map(profile -> profile.getName())
                .filter(name -> name != null && !name.isBlank())
                .sorted(String.CASE_INSENSITIVE_ORDER)
                .toList();
        feedback("Active players: " + String.join(", ", names), class_124.field_1080);
    }

    /**
     * Keeps only invites addressed to the local player from senders who are not blocked. The
     * notice is composed text whose [accept] and [deny] parts carry the sender and team. It is
     * added through field_1705 rather than feedback, because feedback only takes a plain string.
     */
    private static boolean handleInvite(String sender, String target, String inviteTeam) {
        if (isBlocked(sender) || !target.equalsIgnoreCase(selfName())) {
            return true;
        }
        if (hasTeam()) {
            feedback(sender + " invited you to " + inviteTeam + ", but you must leave your current team first.", class_124.field_1054);
            return true;
        }

        // Stored so that accept() can check the clicked command against a real invite.
        INCOMING_INVITES.put(sender.toLowerCase(Locale.ROOT), new Invite(sender, inviteTeam, System.currentTimeMillis()));
        class_5250 text = class_2561.method_43470("where: " + sender + " invited you to their team " + inviteTeam + " ")
                .method_27692(class_124.field_1075)
                .method_10852(action("[accept]", "/where teams accept " + sender + " " + inviteTeam, class_124.field_1060))
                .method_10852(class_2561.method_43470(" "))
                .method_10852(action("[deny]", "/where teams deny " + sender, class_124.field_1061));
        class_310 client = class_310.method_1551();
        if (client != null && client.field_1705 != null) {
            client.field_1705.method_1743().method_1812(text);
        }
        return true;
    }

    /**
     * Adds players who accepted into the current team. The local player's own acceptance is
     * skipped because accept() already added them.
     */
    private static boolean handleAccept(String player, String from, String acceptedTeam) {
        if (!hasTeam() || !acceptedTeam.equalsIgnoreCase(teamName)) {
            return true;
        }
        if (!player.equalsIgnoreCase(selfName())) {
            MEMBERS.add(player);
            feedback(player + " joined " + teamName + ".", class_124.field_1060);
        }
        return true;
    }

    /**
     * A kick of the local player clears the whole team locally; any other target is only removed
     * from MEMBERS.
     */
    private static boolean handleKick(String target, String kickedTeam, String by) {
        if (!hasTeam() || !kickedTeam.equalsIgnoreCase(teamName)) {
            return true;
        }
        if (target.equalsIgnoreCase(selfName())) {
            teamName = null;
            leader = null;
            MEMBERS.clear();
            feedback("You were kicked from " + kickedTeam + " by " + by + ".", class_124.field_1061);
            return true;
        }
        MEMBERS.removeIf(member -> member.equalsIgnoreCase(target));
        return true;
    }

    /**
     * If the leader left, the new leader is the first remaining member alphabetically ignoring
     * case, or null if none remain. For example, if Zed leads alex and Bob and leaves, alex
     * becomes leader.
     */
    private static boolean handleLeave(String player, String leftTeam) {
        if (!hasTeam() || !leftTeam.equalsIgnoreCase(teamName)) {
            return true;
        }
        MEMBERS.removeIf(member -> member.equalsIgnoreCase(player));
        if (player.equalsIgnoreCase(leader)) {
            leader = members().stream().findFirst().orElse(null);
        }
        return true;
    }

    /**
     * Both names are added in case either was missing from the local member set before the leader
     * changes.
     */
    private static boolean handleTransfer(String from, String transferTeam, String to) {
        if (!hasTeam() || !transferTeam.equalsIgnoreCase(teamName)) {
            return true;
        }
        MEMBERS.add(from);
        MEMBERS.add(to);
        leader = to;
        feedback(to + " is now leader of " + teamName + ".", class_124.field_1060);
        return true;
    }

    /**
     * Ignored unless the sender is a known member of the same team, is not the local player and is
     * not blocked. Feedback is shown only when PingManager.receiveTeamPing reports that a ping was
     * created.
     */
    private static boolean handleTeamPing(Matcher matcher) {
        String protocolTeam = matcher.group(1);
        String from = matcher.group(2);
        if (!hasTeam() || !protocolTeam.equalsIgnoreCase(teamName) || MEMBERS.stream().noneMatch(member -> member.equalsIgnoreCase(from)) || from.equalsIgnoreCase(selfName()) || isBlocked(from)) {
            return true;
        }

        CoordDimension dimension = parseDimension(matcher.group(3));
        class_243 position = new class_243(parseDouble(matcher.group(4)), parseDouble(matcher.group(5)), parseDouble(matcher.group(6)));
        Coordinate creator = new Coordinate(parseDouble(matcher.group(7)), parseDouble(matcher.group(8)), parseDouble(matcher.group(9)));
        boolean created = PingManager.receiveTeamPing(position, creator, dimension, from);
        if (created) {
            feedback("Team ping from " + from + ": " + prefix(dimension) + " " + CoordinateConverter.formatCoordinate(new Coordinate(position.field_1352, position.field_1351, position.field_1350), WhereState.config())
                    + " | creator " + CoordinateConverter.formatCoordinate(creator, WhereState.config()) + " | expires in 60s", class_124.field_1075);
        }
        return true;
    }

    /**
     * Unlike team pings, the sender only needs to name the same team; membership is not checked.
     */
    private static boolean handleTeamCoords(Matcher matcher) {
        String protocolTeam = matcher.group(1);
        String from = matcher.group(2);
        if (!hasTeam() || !protocolTeam.equalsIgnoreCase(teamName) || from.equalsIgnoreCase(selfName()) || isBlocked(from)) {
            return true;
        }

        Coordinate coordinate = new Coordinate(parseDouble(matcher.group(4)), parseDouble(matcher.group(5)), parseDouble(matcher.group(6)));
        feedback(from + ": " + prefix(parseDimension(matcher.group(3))) + " " + CoordinateConverter.formatCoordinate(coordinate, WhereState.config()), class_124.field_1075);
        return true;
    }

    /**
     * Accepted when addressed to the local player by someone else who is not blocked, whether or
     * not a team exists.
     */
    private static boolean handleDirectCoords(Matcher matcher) {
        String to = matcher.group(1);
        String from = matcher.group(2);
        if (!to.equalsIgnoreCase(selfName()) || from.equalsIgnoreCase(selfName()) || isBlocked(from)) {
            return true;
        }

        Coordinate coordinate = new Coordinate(parseDouble(matcher.group(4)), parseDouble(matcher.group(5)), parseDouble(matcher.group(6)));
        feedback(from + " -> you: " + prefix(parseDimension(matcher.group(3))) + " " + CoordinateConverter.formatCoordinate(coordinate, WhereState.config()), class_124.field_1075);
        return true;
    }

    // Clickable label that runs the command and shows it on hover
    private static class_2561 action(String label, String command, class_124 color) {
        return class_2561.method_43470(label).method_27692(color).method_27694(style -> style
                .method_10958(new class_2558(class_2558.class_2559.field_11750, command))
                .method_10949(new class_2568(class_2568.class_5247.field_24342, class_2561.method_43470(command))));
    }

    /**
     * False when leader is null, since equalsIgnoreCase returns false for a null argument.
     */
    private static boolean isLeader() {
        return selfName().equalsIgnoreCase(leader);
    }

    private static boolean isBlocked(String sender) {
        return BLOCKED.contains(sender.toLowerCase(Locale.ROOT));
    }

    /**
     * Falls back to "Player" when there is no client or player, so comparisons and messages still
     * get a name.
     */
    private static String selfName() {
        class_310 client = class_310.method_1551();
        return client != null && client.field_1724 != null ? client.field_1724.method_7334().getName() : "Player";
    }

    /**
     * Silently drops the message when there is no connection.
     */
    private static void sendChat(String message) {
        class_310 client = class_310.method_1551();
        if (client != null && client.method_1562() != null) {
            client.method_1562().method_45729(message);
        }
    }

    /**
     * Callers must have checked client and field_1724 for null, since both are dereferenced here.
     * Positions are written with full double precision.
     */
    private static String coordsMessage(String prefix) {
        class_310 client = class_310.method_1551();
        CoordDimension dim = DimensionUtils.currentDimension();
        return prefix
                + ";dim=" + dim.name()
                + ";x=" + client.field_1724.method_23317()
                + ";y=" + client.field_1724.method_23318()
                + ";z=" + client.field_1724.method_23321();
    }

    /**
     * valueOf needs the exact constant name; any other value becomes UNKNOWN instead of throwing.
     */
    private static CoordDimension parseDimension(String value) {
        try {
            return CoordDimension.valueOf(value);
        } catch (RuntimeException ignored) {
            return CoordDimension.UNKNOWN;
        }
    }

    private static String prefix(CoordDimension dimension) {
        return DimensionUtils.prefix(dimension);
    }

    /**
     * The patterns allow strings such as "1.2.3" or "-" that are not valid numbers; these become
     * 0.0.
     */
    private static double parseDouble(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException ignored) {
            return 0.0;
        }
    }

    /**
     * Shown only to the local player; nothing happens when no player exists.
     */
    public static void feedback(String message, class_124 formatting) {
        class_310 client = class_310.method_1551();
        if (client != null && client.field_1724 != null) {
            client.field_1724.method_7353(class_2561.method_43470(message).method_27692(formatting), false);
        }
    }

    private static Coordinate currentCoordinate(Coordinate fallback) {
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1724 == null) {
            return fallback;
        }
        return new Coordinate(client.field_1724.method_23317(), client.field_1724.method_23318(), client.field_1724.method_23321());
    }

    /**
     * NaN and infinities become "0", because Double.toString would produce letters that the
     * TEAM_PING number groups cannot match.
     */
    private static String compact(double value) {
        if (!Double.isFinite(value)) {
            return "0";
        }
        return Double.toString(value);
    }

    /**
     * Keeps only letters, digits and underscores, e.g. " Steve! " becomes "Steve"; null gives an
     * empty string.
     */
    private static String cleanPlayerName(String name) {
        return name == null ? "" : name.replaceAll("[^A-Za-z0-9_]", "").strip();
    }

    /**
     * Also keeps spaces and hyphens, the same characters the team name groups in the patterns
     * accept, then trims the ends.
     */
    private static String cleanTeamName(String name) {
        return name == null ? "" : name.replaceAll("[^A-Za-z0-9_ -]", "").strip();
    }

    /**
     * A pending invite: the sender as received, the team name and the local time of receipt in
     * milliseconds.
     */
    @Environment(EnvType.CLIENT)
    private record Invite(String sender, String teamName, long receivedAt) {
    }
}
