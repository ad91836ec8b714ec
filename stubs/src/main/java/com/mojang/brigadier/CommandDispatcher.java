// Stand-in for Brigadier's CommandDispatcher: parses a command line against the registered tree and runs it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<LiteralArgumentBuilder<S>> roots = new ArrayList<>();

    /**
     * Brigadier's register returns the built LiteralCommandNode; this one returns nothing and
     * keeps the builder.
     */
    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    public boolean hasRoot(String literal) {
        return roots.stream().anyMatch(root -> root.getLiteral().equals(literal));
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        Command<S> command = walk(new ArrayList<>(roots), input, 0, arguments, null);
        return command.run(new CommandContext<>(source, arguments));
    }

    // Matches the children against the input at cursor: literals before arguments, the first whole match wins.
    private Command<S> walk(List<? extends ArgumentBuilder<S, ?>> children, String input, int cursor, Map<String, Object> arguments, Command<S> here)
            throws CommandSyntaxException {
        if (cursor >= input.length()) {
            if (here == null) {
                throw CommandSyntaxException.unknownCommand();
            }
            return here;
        }
        if (cursor > 0) {
            if (input.charAt(cursor) != ' ') {
                throw CommandSyntaxException.unknownCommand();
            }
            cursor++;
        }
        CommandSyntaxException error = null;
        // Brigadier skips arguments when a literal matches and weighs all parses; here a failed
        // literal branch falls back to arguments, and the first full match wins.
        for (boolean literals : new boolean[]{true, false}) {
            for (ArgumentBuilder<S, ?> child : children) {
                if ((child instanceof LiteralArgumentBuilder) != literals) {
                    continue;
                }
                try {
                    StringReader reader = new StringReader(input, cursor);
                    if (!child.parse(reader, arguments)) {
                        continue;
                    }
                    return walk(child.getArguments(), input, reader.getCursor(), arguments, child.getCommand());
                } catch (CommandSyntaxException e) {
                    error = error == null ? e : error;
                }
            }
        }
        throw error != null ? error : CommandSyntaxException.unknownCommand();
    }
}
