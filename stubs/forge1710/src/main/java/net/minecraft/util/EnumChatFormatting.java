// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.util;

import java.util.regex.Pattern;

public enum EnumChatFormatting {
    GOLD('6'), GREEN('a'), RED('c'), YELLOW('e'), RESET('r');

    private static final Pattern CODES = Pattern.compile("(?i)\u00a7[0-9A-FK-OR]");
    private final String code;

    EnumChatFormatting(char c) { code = "\u00a7" + c; }

    public static String func_110646_a(String s) { return s == null ? null : CODES.matcher(s).replaceAll(""); }
    public String toString() { return code; }
}
