// Stand-in for the game's WorldCoordinate (absolute or ~relative).
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

public record WorldCoordinate(boolean relative, double value) {
    public static final SimpleCommandExceptionType ERROR_EXPECTED_INT = new SimpleCommandExceptionType(new LiteralMessage("Expected an integer"));

    public double get(double source) { return relative ? value + source : value; }

    /**
     * A leading '^' is not checked here, so it fails inside readInt; the game rejects it first as
     * mixing coordinate kinds.
     */
    public static WorldCoordinate parseInt(StringReader reader) throws CommandSyntaxException {
        if (reader.canRead() && reader.peek() == '~') {
            reader.skip();
            double v = reader.canRead() && reader.peek() != ' ' ? reader.readDouble() : 0.0;
            return new WorldCoordinate(true, v);
        }
        if (!reader.canRead()) throw ERROR_EXPECTED_INT.createWithContext(reader);
        return new WorldCoordinate(false, reader.readInt());
    }
}
