// Stand-in for Brigadier's FloatArgumentType: a decimal number within [minimum, maximum].
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class FloatArgumentType implements ArgumentType<Float> {
    private final float minimum;
    private final float maximum;

    private FloatArgumentType(float minimum, float maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public static FloatArgumentType floatArg() {
        return floatArg(-Float.MAX_VALUE);
    }

    public static FloatArgumentType floatArg(float minimum) {
        return floatArg(minimum, Float.MAX_VALUE);
    }

    public static FloatArgumentType floatArg(float minimum, float maximum) {
        return new FloatArgumentType(minimum, maximum);
    }

    public static float getFloat(CommandContext<?> context, String name) {
        return context.getArgument(name, Float.class);
    }

    @Override
    public Float parse(String word) throws CommandSyntaxException {
        float value;
        try {
            // Digits, sign and point only, so words such as NaN or Infinity are not numbers.
            if (!word.matches("-?[0-9.]+")) throw new NumberFormatException();
            value = Float.parseFloat(word);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Expected a number, found '" + word + "'");
        }
        // These messages say "Number", whereas Brigadier's own too-low and too-high errors say
        // "Float must not be less than ..." and "Float must not be more than ...".
        if (value < minimum) throw new CommandSyntaxException("Number must not be less than " + minimum + ", found " + value);
        if (value > maximum) throw new CommandSyntaxException("Number must not be more than " + maximum + ", found " + value);
        return value;
    }
}
