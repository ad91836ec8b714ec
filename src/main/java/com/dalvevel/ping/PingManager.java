/*
 * Holds every active ping in one static list, oldest first, and creates, updates, removes and
 * formats them. Pings come from the local hotkeys, from saved coordinates and from incoming team
 * pings. Each addition takes a fresh id from a shared counter and then trims the oldest entries
 * past maxActivePings. tick, meant to be called each client tick, drops expired and reached pings
 * and keeps the creator position of the local player's team pings current. The format methods turn
 * pings into labels and chat text using the configured coordinate format.
 */
package com.dalvevel.ping;

import com.dalvevel.config.WhereConfig;
import com.dalvevel.coord.CoordDimension;
import com.dalvevel.coord.Coordinate;
import com.dalvevel.coord.CoordinateConverter;
import com.dalvevel.saved.SavedCoordinate;
import com.dalvevel.state.WhereState;
import com.dalvevel.team.TeamManager;
import com.dalvevel.util.DimensionUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public final class PingManager {
    /**
     * Order carries meaning: index 0 is dropped first when trimming, and the last entry is the
     * latest ping. An in-place team-ping update, however, keeps its old slot.
     */
    private static final List<Ping> PINGS = new ArrayList<>();
    /**
     * Upper bound for a team ping's lifetime, 60 seconds, applied whatever pingLifetimeSeconds
     * says.
     */
    private static final long TEAM_PING_MAX_LIFETIME_MILLIS = 60_000L;
    /**
     * Increased for each new ping and never reset, not even by clear, so ids are not reused; an
     * updated team ping keeps its old id.
     */
    private static int nextId = 1;

    private PingManager() {
    }

    public static void tick(class_310 client) {
        // Without a player nothing is removed or refreshed, so pings stay as they are until a
        // player exists again.
        if (client == null || client.field_1724 == null) {
            return;
        }
        // Expiry runs before the reach check; creator positions are refreshed last, only for pings
        // that survived both.
        removeExpired();
        removeReached(client);
        refreshOwnTeamPingCreator(client);
    }

    public static void handleHotkey(class_310 client) {
        WhereConfig config = WhereState.config();
        // Every guard exits silently; only the later failure paths report to the player.
        if (client == null || client.field_1724 == null || client.field_1687 == null || !WhereState.isEnabled() || !config.pingEnabled) {
            return;
        }

        // With pingRemoveWhenAimedWithHotkey set, pressing while aiming at an existing ping
        // removes it instead of creating a new one.
        if (config.pingRemoveWhenAimedWithHotkey && removeNearestAimedPing(client)) {
            client.field_1724.method_7353(class_2561.method_43470("Ping removed").method_27692(class_124.field_1060), true);
            return;
        }

        // The target is looked up from field_1719 with pingCreateRange as the distance. A missing
        // entity, a null result or a result of type field_1333 all count as no target.
        class_239 hit = client.field_1719 == null
                ? null
                : client.field_1719.method_5745(config.pingCreateRange, 0.0F, false);
        if (hit == null || hit.method_17783() == class_239.class_240.field_1333) {
            client.field_1724.method_7353(class_2561.method_43470("No target for ping").method_27692(class_124.field_1054), true);
            return;
        }

        createPing(hit.method_17784(), client);
        client.field_1724.method_7353(class_2561.method_43470("Ping created").method_27692(class_124.field_1060), true);
    }

    /**
     * Target and creator share the current dimension; without a player, the creator coordinate is
     * the target itself.
     */
    public static Ping createPing(class_243 position, class_310 client) {
        WhereConfig config = WhereState.config();
        CoordDimension dimension = DimensionUtils.currentDimension();
        Coordinate coordinate = new Coordinate(position.field_1352, position.field_1351, position.field_1350);
        Coordinate creator = client.field_1724 == null
                ? coordinate
                : new Coordinate(client.field_1724.method_23317(), client.field_1724.method_23318(), client.field_1724.method_23321());
        long now = System.currentTimeMillis();
        // Permanent pings get Long.MAX_VALUE; otherwise a 30 second lifetime gives now + 30000 ms.
        long expires = config.pingPermanent ? Long.MAX_VALUE : now + config.pingLifetimeSeconds * 1000L;
        Ping ping = new Ping(
                nextId++,
                coordinate,
                dimension,
                position,
                now,
                expires,
                config.pingPermanent,
                "Ping",
                creator,
                dimension,
                selfName(client),
                false
        );
        PINGS.add(ping);
        // Trims from the front, so with maxActivePings 5, adding a sixth drops the oldest. With 0
        // or less, the new ping is dropped too but still returned.
        while (PINGS.size() > config.maxActivePings) {
            PINGS.remove(0);
        }
        return ping;
    }

    /**
     * Unlike createPing, the ping takes the saved entry's dimension and name, while the creator
     * dimension is the current one, so the two can differ; nothing is returned.
     */
    public static void loadSavedPing(SavedCoordinate saved) {
        WhereConfig config = WhereState.config();
        Coordinate coordinate = saved.coordinate();
        class_243 position = new class_243(coordinate.x(), coordinate.y(), coordinate.z());
        class_310 client = class_310.method_1551();
        Coordinate creator = client.field_1724 == null
                ? coordinate
                : new Coordinate(client.field_1724.method_23317(), client.field_1724.method_23318(), client.field_1724.method_23321());
        CoordDimension creatorDim = DimensionUtils.currentDimension();
        long now = System.currentTimeMillis();
        long expires = config.pingPermanent ? Long.MAX_VALUE : now + config.pingLifetimeSeconds * 1000L;
        Ping ping = new Ping(
                nextId++,
                coordinate,
                saved.dimension(),
                position,
                now,
                expires,
                config.pingPermanent,
                saved.name(),
                creator,
                creatorDim,
                selfName(client),
                false,
                null
        );
        PINGS.add(ping);
        while (PINGS.size() > config.maxActivePings) {
            PINGS.remove(0);
        }
    }

    public static void handleTeamHotkey(class_310 client) {
        WhereConfig config = WhereState.config();
        if (client == null || client.field_1724 == null || client.field_1687 == null || !WhereState.isEnabled() || !config.pingEnabled) {
            return;
        }

        // The team check comes before aim removal, so without a team this hotkey cannot remove
        // aimed pings either.
        if (!TeamManager.hasTeam()) {
            client.field_1724.method_7353(class_2561.method_43470("Create or join a where? team first").method_27692(class_124.field_1054), true);
            return;
        }

        if (config.pingRemoveWhenAimedWithHotkey && removeNearestAimedPing(client)) {
            client.field_1724.method_7353(class_2561.method_43470("Ping removed").method_27692(class_124.field_1060), true);
            return;
        }

        class_239 hit = client.field_1719 == null
                ? null
                : client.field_1719.method_5745(config.pingCreateRange, 0.0F, false);
        if (hit == null || hit.method_17783() == class_239.class_240.field_1333) {
            client.field_1724.method_7353(class_2561.method_43470("No target for team ping").method_27692(class_124.field_1054), true);
            return;
        }

        // createTeamPing adds the ping locally before it is handed to TeamManager.sendTeamPing.
        TeamManager.sendTeamPing(createTeamPing(hit.method_17784(), client, selfName(client)));
        client.field_1724.method_7353(class_2561.method_43470("Team ping created").method_27692(class_124.field_1060), true);
    }

    /** Creates (or replaces) this player's one active team ping. */
    public static Ping createTeamPing(class_243 position, class_310 client, String creatorName) {
        WhereConfig config = WhereState.config();
        CoordDimension dimension = DimensionUtils.currentDimension();
        Coordinate coordinate = new Coordinate(position.field_1352, position.field_1351, position.field_1350);
        Coordinate creatorCoordinate = client.field_1724 == null
                ? coordinate
                : new Coordinate(client.field_1724.method_23317(), client.field_1724.method_23318(), client.field_1724.method_23321());
        long now = System.currentTimeMillis();
        long expires = teamPingExpiresAt(now, config);
        // A null or blank name becomes "Player", the same fallback selfName uses.
        String creator = creatorName != null && !creatorName.isBlank() ? creatorName : "Player";
        // Dropping every team ping of this creator (compared case-insensitively) before adding
        // keeps at most one each. The replacement moves to the end of the list as the latest ping.
        PINGS.removeIf(ping -> ping.teamPing() && ping.creatorName().equalsIgnoreCase(creator));
        Ping ping = new Ping(
                nextId++,
                coordinate,
                dimension,
                position,
                now,
                expires,
                false,
                "Team Ping",
                creatorCoordinate,
                dimension,
                creator,
                true
        );
        PINGS.add(ping);
        while (PINGS.size() > config.maxActivePings) {
            PINGS.remove(0);
        }
        return ping;
    }

    /** Applies an incoming team ping. @return true when a new ping was created. */
    public static boolean receiveTeamPing(class_243 position, Coordinate creatorCoordinate, CoordDimension dimension, String creatorName) {
        WhereConfig config = WhereState.config();
        long now = System.currentTimeMillis();
        // Creator names that differ only in case share one team ping.
        String creator = creatorName != null && !creatorName.isBlank() ? creatorName : "Player";
        Coordinate coordinate = new Coordinate(position.field_1352, position.field_1351, position.field_1350);
        // Updates the first team ping of this creator in place. Its id, label and list slot stay,
        // while position, dimension, times and creator coordinate are replaced. It returns false
        // because nothing new was added.
        for (int i = 0; i < PINGS.size(); i++) {
            Ping existing = PINGS.get(i);
            if (existing.teamPing() && existing.creatorName().equalsIgnoreCase(creator)) {
                PINGS.set(i, new Ping(
                        existing.id(),
                        coordinate,
                        dimension,
                        position,
                        now,
                        teamPingExpiresAt(now, config),
                        false,
                        existing.label(),
                        creatorCoordinate,
                        dimension,
                        creator,
                        true
                ));
                return false;
            }
        }
        // A new team ping; true is returned even when trimming at once removes it again because
        // maxActivePings is zero or less.
        Ping ping = new Ping(
                nextId++,
                coordinate,
                dimension,
                position,
                now,
                teamPingExpiresAt(now, config),
                false,
                "Team Ping",
                creatorCoordinate,
                dimension,
                creator,
                true
        );
        PINGS.add(ping);
        while (PINGS.size() > config.maxActivePings) {
            PINGS.remove(0);
        }
        return true;
    }

    /**
     * Returns false when nothing is aimed at, which lets the hotkeys fall through to creating a
     * ping.
     */
    public static boolean removeNearestAimedPing(class_310 client) {
        Ping ping = nearestAimedPing(client);
        if (ping == null) {
            return false;
        }
        return remove(ping.id());
    }

    public static Ping nearestAimedPing(class_310 client) {
        if (client == null || client.field_1724 == null || client.field_1719 == null) {
            return null;
        }
        CoordDimension current = DimensionUtils.currentDimension();
        class_243 camera = client.field_1719.method_5836(1.0F);
        class_243 look = client.field_1719.method_5828(1.0F).method_1029();
        // The angle limit is compared as a cosine: 10 degrees gives about 0.985. A ping passes
        // when the normalised direction from camera to ping has a dot product with look of at
        // least that.
        double maxAngle = Math.cos(Math.toRadians(WhereState.config().pingAimRemoveAngleDegrees));
        // Keeps pings in the current dimension that lie strictly in front of the camera, which
        // also excludes a ping exactly at the camera and still applies for limits of 90 degrees or
        // more. Among those within the angle, the closest by method_1025 wins; if none qualify,
        // the result is null.
        return PINGS.stream()
                .filter(ping -> ping.dimension() == current)
                .filter(ping -> ping.exactPosition().method_1020(camera).method_1026(look) > 0.0)
                .filter(ping -> ping.exactPosition().method_1020(camera).method_1029().method_1026(look) >= maxAngle)
                .min(Comparator.comparingDouble(ping -> ping.exactPosition().method_1025(camera)))
                .orElse(null);
    }

    public static void removeExpired() {
        long now = System.currentTimeMillis();
        // Permanent pings never expire here; the others go once now reaches expiresAtMillis, the
        // boundary included.
        PINGS.removeIf(ping -> !ping.permanent() && ping.expiresAtMillis() <= now);
    }

    private static void removeReached(class_310 client) {
        WhereConfig config = WhereState.config();
        if (!config.pingRemoveWhenReached || client.field_1724 == null) {
            return;
        }
        CoordDimension current = DimensionUtils.currentDimension();
        // Compared squared to skip a square root: a remove distance of 5 becomes 25.
        double maxDistanceSq = config.pingRemoveDistance * config.pingRemoveDistance;
        // Every ping in the current dimension within range goes, whoever created it, and one
        // message covers any number removed.
        boolean removed = PINGS.removeIf(ping -> ping.dimension() == current
                && ping.exactPosition().method_1025(client.field_1724.method_19538()) <= maxDistanceSq);
        if (removed) {
            client.field_1724.method_7353(class_2561.method_43470("Ping reached").method_27692(class_124.field_1060), true);
        }
    }

    /**
     * True when at least one ping had this id.
     */
    public static boolean remove(int id) {
        return PINGS.removeIf(ping -> ping.id() == id);
    }

    /** Removes every active ping owned by the local player. */
    public static int removeOwnPings(class_310 client) {
        // Matches creatorName against the local name case-insensitively. This covers personal
        // pings, saved-coordinate pings and team pings, including received team pings whose
        // creator has the same name. The count is the difference in list size.
        String self = selfName(client);
        int before = PINGS.size();
        PINGS.removeIf(ping -> ping.creatorName().equalsIgnoreCase(self));
        return before - PINGS.size();
    }

    public static void clear() {
        PINGS.clear();
    }

    public static Ping latestPing() {
        // Null when no ping is active.
        return PINGS.isEmpty() ? null : PINGS.get(PINGS.size() - 1);
    }

    public static List<Ping> activePings() {
        // An unmodifiable snapshot; later changes to the list do not show in it.
        return List.copyOf(PINGS);
    }

    private static long teamPingExpiresAt(long now, WhereConfig config) {
        // Clamps the configured lifetime to 3..60 seconds: 2 gives 3 s, 20 gives 20 s and 120
        // gives 60 s. The result never lies more than 60000 ms after now.
        long configured = Math.max(3L, Math.min(60L, config.pingLifetimeSeconds));
        return now + Math.min(TEAM_PING_MAX_LIFETIME_MILLIS, configured * 1000L);
    }

    /** Keeps the creator position of this player's team pings current. */
    private static void refreshOwnTeamPingCreator(class_310 client) {
        // Runs each tick, rebuilding every team ping of the local player with the player's current
        // position and dimension as creator. Target, times and label are kept, and the list order
        // does not change.
        if (client == null || client.field_1724 == null) {
            return;
        }
        String self = selfName(client);
        Coordinate creator = new Coordinate(client.field_1724.method_23317(), client.field_1724.method_23318(), client.field_1724.method_23321());
        CoordDimension dimension = DimensionUtils.currentDimension();
        for (int i = 0; i < PINGS.size(); i++) {
            Ping ping = PINGS.get(i);
            if (!ping.teamPing() || !ping.creatorName().equalsIgnoreCase(self)) {
                continue;
            }
            PINGS.set(i, new Ping(
                    ping.id(),
                    ping.coordinate(),
                    ping.dimension(),
                    ping.exactPosition(),
                    ping.createdAtMillis(),
                    ping.expiresAtMillis(),
                    false,
                    ping.label(),
                    creator,
                    dimension,
                    ping.creatorName(),
                    true
            ));
        }
    }

    public static String latestPingChatMessage() {
        Ping ping = latestPing();
        if (ping == null) {
            return null;
        }
        // Null with no pings. Otherwise "ping: " is followed by the dimension prefix and
        // coordinates, then ", 13m away" for a distance of 12.6, added only when a player is
        // present in the ping's dimension.
        String message = "ping: " + formatPingCoordinate(ping);
        class_310 client = class_310.method_1551();
        if (client != null && client.field_1724 != null && ping.dimension() == DimensionUtils.currentDimension()) {
            message += ", " + Math.round(client.field_1724.method_19538().method_1022(ping.exactPosition())) + "m away";
        }
        // The creator part uses the creator's own dimension prefix, which can differ from the
        // ping's.
        if (WhereState.config().pingIncludeCreatorCoordsInChat) {
            message += " | from: " + DimensionUtils.prefix(ping.creatorDimension()) + " "
                    + CoordinateConverter.formatCoordinate(ping.creatorCoordinate(), WhereState.config());
        }
        return message;
    }

    public static String formatPingCoordinate(Ping ping) {
        return DimensionUtils.prefix(ping.dimension()) + " " + CoordinateConverter.formatCoordinate(ping.coordinate(), WhereState.config());
    }

    private static String selfName(class_310 client) {
        // Falls back to "Player" when there is no client or player, the same name team pings use
        // for a blank creator.
        return client == null || client.field_1724 == null ? "Player" : client.field_1724.method_7334().getName();
    }

    public static String formatLabel(Ping ping, class_310 client) {
        WhereConfig config = WhereState.config();
        // pingShowBoth turns both parts on. With neither, the result is empty; with distance
        // requested but no player, the distance part stays empty, giving " | " followed by the
        // coordinates when both are shown.
        boolean showDistance = config.pingShowBoth || config.pingShowDistance;
        boolean showCoords = config.pingShowBoth || config.pingShowCoords;
        String distance = "";
        if (showDistance && client != null && client.field_1724 != null) {
            // A distance of 12.34 prints as "12.3m" with a dot whatever the default locale.
            distance = String.format(Locale.ROOT, "%.1fm", client.field_1724.method_19538().method_1022(ping.exactPosition()));
        }
        String coords = showCoords ? CoordinateConverter.formatCoordinate(ping.coordinate(), config) : "";
        if (showDistance && showCoords) {
            return distance + " | " + coords;
        }
        if (showDistance) {
            return distance;
        }
        return coords;
    }

    /** Coordinates, plus the distance when the ping is in the current dimension. */
    public static String formatLookLabel(Ping ping, class_310 client) {
        // Coordinates come first here, the reverse of formatLabel; the distance is added only when
        // a player is present in the ping's dimension.
        String coords = CoordinateConverter.formatCoordinate(ping.coordinate(), WhereState.config());
        if (client == null || client.field_1724 == null || ping.dimension() != DimensionUtils.currentDimension()) {
            return coords;
        }
        String distance = String.format(Locale.ROOT, "%.1fm", client.field_1724.method_19538().method_1022(ping.exactPosition()));
        return coords + " | " + distance;
    }
}
