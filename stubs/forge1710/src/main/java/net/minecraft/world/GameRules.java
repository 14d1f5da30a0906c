// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.world;

import java.util.TreeMap;

public class GameRules {
    private final TreeMap<String, String> theGameRules = new TreeMap<String, String>();

    public GameRules() {
        for (String rule : new String[] { "doFireTick", "mobGriefing", "keepInventory", "doMobSpawning", "doMobLoot", "doTileDrops", "commandBlockOutput", "naturalRegeneration", "doDaylightCycle" })
            theGameRules.put(rule, "true");
        theGameRules.put("keepInventory", "false");
    }

    public void func_82769_a(String rule, String value) { theGameRules.put(rule, value); }
    public String func_82767_a(String rule) { String v = theGameRules.get(rule); return v == null ? "" : v; }
    public boolean func_82766_b(String rule) { return Boolean.parseBoolean(func_82767_a(rule)); }
    public void func_82764_b(String rule, String value) { theGameRules.put(rule, value); }
    public boolean getGameRuleBooleanValue(String rule) { return func_82766_b(rule); }
    public boolean func_82765_e(String rule) { return theGameRules.containsKey(rule); }
}
