/*
 * Checks the where? team features over the console game: teams, invites, leadership, kicks,
 * blocks, coordinate sharing and team pings. Team events travel as plain chat lines with fixed
 * prefixes such as where:, where-team-coords: and where? team ping:, so the tests feed such lines
 * with :recv as if other players sent them. They then check what is sent, shown or suggested, line
 * by line, so any change of wording or order shows up here.
 */
package com.dalvevel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TeamsTest {
    /**
     * The local player's position as written into shared coordinates: the overworld at 0.5, 64,
     * 0.5, which the creator part of the team ping in the last test also shows.
     */
    private static final String SELF_COORDS = "dim=OVERWORLD;x=0.5;y=64.0;z=0.5";

    @TempDir
    Path dir;

    @Test
    void aLeaderCreatesInvitesTransfersAndLeaves() throws IOException {
        // Read against the expected list: $$$ counts as an empty name, a bare invite lists Bob,
        // Carl and the local Player, a second invite of Bob within 300 seconds is refused, and
        // once Bob leads the team Player can no longer kick.
        List<String> out = Game.play(dir, "/where teams", "/where teams create $$$", "/where teams create Alpha Base",
                ":players Bob Carl", "/where teams invite", "/where teams invite Bob", "/where teams invite Bob",
                ":recv Bob where: Bob accepted team invite from Player to Alpha Base", "/where teams list",
                "/where teams transfer Bob", "/where teams kick Carl", "/where teams leave", "/where teams");
        assertEquals(List.of(
                "[chat] You are not in a where? team.",
                "[chat] Team name cannot be empty.",
                "[chat] Created team Alpha Base.",
                "[chat] Active players: Bob, Carl, Player",
                "[sent] where: Player invited Bob to their team Alpha Base",
                "[chat] Invited Bob to Alpha Base.",
                "[chat] Wait 300s before inviting Bob again.",
                "[chat] Bob joined Alpha Base.",
                "[chat] Team Alpha Base leader: Player",
                "[chat] - Bob",
                "[chat] * Player",
                "[sent] where: Player transferred team Alpha Base leadership to Bob",
                "[chat] Bob is now leader of Alpha Base.",
                "[chat] Transferred leadership to Bob.",
                "[chat] Only the team leader can kick players.",
                "[sent] where: Player left team Alpha Base",
                "[chat] Left Alpha Base.",
                "[chat] You are not in a where? team."), out);
    }

    @Test
    void invitesAreAcceptedBlockedAndTheTeamsLinesApply() throws IOException {
        String invite = ":recv Steve where: Steve invited Player to their team Beta";
        // The first invite is addressed to Carl, so it shows nothing and the accept that follows
        // finds no invite; the line saying Steve left and the invite sent while blocked also add
        // no output.
        List<String> out = Game.play(dir, ":recv Steve where: Steve invited Carl to their team Beta",
                "/where teams accept Steve Beta", invite, ":chatclick [accept]",
                ":recv Steve where: Carl accepted team invite from Steve to Beta",
                ":recv Carl where? team ping: Beta | Carl | OVERWORLD | ping 10 64 10 | creator 0 64 0",
                ":recv Steve where: Steve transferred team Beta leadership to Player", ":recv Steve where: Steve left team Beta",
                "/where teams list", ":recv Steve where: Player was kicked from team Beta by Steve",
                "/where teams block Steve", invite, "/where teams unblock Steve", invite);
        List<String> shown = List.of(
                "[chat] where: Steve invited you to their team Beta [accept] [deny]",
                "    [accept] -> run /where teams accept Steve Beta",
                "    [deny] -> run /where teams deny Steve");
        assertEquals("[chat] No matching invite from Steve.", out.get(0));
        assertEquals(shown, out.subList(1, 4));
        // The list after Steve's transfer and departure shows Player as leader, marked *, and Carl
        // as the only member, marked -.
        assertEquals(List.of(
                "[sent] where: Player accepted team invite from Steve to Beta",
                "[chat] Joined Beta.",
                "[chat] Carl joined Beta.",
                "[chat] Team ping from Carl: overworld: 10 64 10 | creator 0 64 0 | expires in 60s",
                "[chat] Player is now leader of Beta.",
                "[chat] Team Beta leader: Player",
                "[chat] - Carl",
                "[chat] * Player",
                "[chat] You were kicked from Beta by Steve.",
                "[chat] Blocked team messages from Steve.",
                "[chat] Unblocked team messages from Steve."), out.subList(4, 15));
        assertEquals(shown, out.subList(15, 18));
        // Eighteen lines in all shows that the invite sent while Steve was blocked printed
        // nothing.
        assertEquals(18, out.size());
    }

    @Test
    void coordinatesAreSharedWithTheTeamOrOnePlayer() throws IOException {
        Game game = new Game(dir);
        // With suggest-before-send on, !coords puts the message into the chat input and :enter
        // sends it; coordinates for another team or addressed to Carl are dropped, so only two
        // [chat] lines follow.
        List<String> out = game.send("/where teams create Alpha Base", "!coords teams", ":enter", "!coords Bob",
                ":recv Bob where-team-coords: team=Alpha Base;from=Bob;dim=NETHER;x=1;y=70;z=2",
                ":recv Bob where-team-coords: team=Other;from=Bob;dim=NETHER;x=1;y=70;z=2",
                ":recv Bob where-direct-coords: to=Carl;from=Bob;dim=END;x=1;y=70;z=2",
                ":recv Bob where-direct-coords: to=Player;from=Bob;dim=END;x=1;y=70;z=2").until("Bob -> you");
        assertEquals(List.of(
                "[chat] Created team Alpha Base.",
                "[chat input] where-team-coords: team=Alpha Base;from=Player;" + SELF_COORDS,
                "[screen] closed",
                "[sent] where-team-coords: team=Alpha Base;from=Player;" + SELF_COORDS,
                "[chat input] where-direct-coords: to=Bob;from=Player;" + SELF_COORDS,
                "[chat] Bob: nether: 1 70 2",
                "[chat] Bob -> you: end: 1 70 2"), out);

        // Turning suggest-before-send off makes !coords Bob send at once, with no chat input line.
        Game.config(dir, game.file("config/where.json").replace("\"coordsShareSuggestBeforeSend\": true", "\"coordsShareSuggestBeforeSend\": false"));
        assertEquals(List.of("[chat] where? config reloaded", "[sent] where-direct-coords: to=Bob;from=Player;" + SELF_COORDS),
                game.send("/where reload", "!coords Bob").quit());
    }

    @Test
    void teamPingsAreSentAndOneIsKeptPerMember() throws IOException {
        String bobPing = ":recv Bob where? team ping: Alpha Base | Bob | OVERWORLD | ping 10 64 10 | creator 0 64 0";
        // Bob's first ping arrives before he joins and shows nothing; his three pings give only
        // one chat line, and the list keeps his last one, 20 64 20, beside the player's own.
        List<String> out = Game.play(dir, ":look 0 10", ":key key.where.team_ping", "/where teams create Alpha Base",
                ":key key.where.team_ping", bobPing, ":recv Bob where: Bob accepted team invite from Player to Alpha Base",
                bobPing, bobPing.replace("ping 10 64 10", "ping 20 64 20"), "/where ping list");
        assertEquals("[actionbar] Create or join a where? team first", out.get(0));
        // The ping point is checked only up to 9.68, and the creator part only at the end, so the
        // rest of that line is not pinned.
        assertTrue(out.get(2).startsWith("[sent] where? team ping: Alpha Base | Player | OVERWORLD | ping 0.5 64.0 9.68"), out.get(2));
        assertTrue(out.get(2).endsWith(" | creator 0.5 64.0 0.5"), out.get(2));
        // The player's own ping is listed rounded to whole blocks: 0.5 becomes 1 and 9.68 becomes
        // 10.
        assertEquals(List.of(
                "[actionbar] Team ping created",
                "[chat] Bob joined Alpha Base.",
                "[chat] Team ping from Bob: overworld: 10 64 10 | creator 0 64 0 | expires in 60s",
                "[chat] #1 overworld: 1 64 10",
                "[chat] #2 overworld: 20 64 20"), out.subList(3, out.size()));
    }
}
