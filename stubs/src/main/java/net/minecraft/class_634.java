// Stand-in for Minecraft's ClientPlayNetworkHandler (class_634): the tab list, chat to and from the server, client commands.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;

public class class_634 {
    private final class_310 client;
    private final CommandDispatcher<FabricClientCommandSource> commands = new CommandDispatcher<>();
    private final List<class_640> playerList = new ArrayList<>();

    public class_634(class_310 client) {
        this.client = client;
        setPlayers(List.of());
        // Client commands register once, when the handler is made; Fabric API registers them each
        // time the command tree arrives from a server.
        ClientCommandRegistrationCallback.EVENT.invoker().register(commands, new class_7157());
    }

    public Collection<class_640> method_2880() {
        return playerList;
    }

    // The tab list: the player and the given names.
    public void setPlayers(List<String> names) {
        playerList.clear();
        playerList.add(new class_640(client.field_1724.method_7334()));
        for (String name : names) {
            playerList.add(new class_640(GameProfile.ofName(name)));
        }
    }

    public void method_45729(String message) {
        if (!ClientSendMessageEvents.ALLOW_CHAT.invoker().allowSendChatMessage(message)) {
            return;
        }
        System.out.println("[sent] " + message);
        // The stub shows the sent text as the player's own chat at once; in Minecraft it comes
        // back only if the server broadcasts it.
        onChatMessage(client.field_1724.method_7334(), message);
    }

    // A command typed without its slash: a client command runs here, any other goes to the server.
    public void sendChatCommand(String command) {
        if (!commands.hasRoot(command.split(" ", 2)[0])) {
            System.out.println("[sent] /" + command);
            return;
        }
        FabricClientCommandSource source = new FabricClientCommandSource() {
        };
        try {
            commands.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.sendError(class_2561.method_43470(e.getMessage()));
        }
    }

    // Player chat from the server: shown as "<NAME> TEXT" when every listener allows it.
    public void onChatMessage(GameProfile sender, String text) {
        class_2561 message = class_2561.method_43470("<" + sender.getName() + "> " + text);
        class_7471 signed = new class_7471();
        class_2556.class_7602 params = new class_2556.class_7602();
        Instant now = Instant.now();
        if (!ClientReceiveMessageEvents.ALLOW_CHAT.invoker().allowReceiveChatMessage(message, signed, sender, params, now)) {
            return;
        }
        client.field_1705.method_1743().method_1812(message);
        ClientReceiveMessageEvents.CHAT.invoker().onReceiveChatMessage(message, signed, sender, params, now);
    }

    // A system message, or an action-bar message when overlay is set.
    public void onGameMessage(class_2561 message, boolean overlay) {
        if (!ClientReceiveMessageEvents.ALLOW_GAME.invoker().allowReceiveGameMessage(message, overlay)) {
            return;
        }
        if (overlay) {
            client.field_1705.setOverlayMessage(message);
        } else {
            client.field_1705.method_1743().method_1812(message);
        }
        ClientReceiveMessageEvents.GAME.invoker().onReceiveGameMessage(message, overlay);
    }
}
