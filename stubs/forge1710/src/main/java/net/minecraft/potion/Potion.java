// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.potion;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.ai.attributes.BaseAttributeMap;
import net.minecraft.util.DamageSource;

public class Potion {
    public static final Potion[] field_76425_a = new Potion[32];
    public static final Potion field_76421_d = new Potion(2, true, 5926017).func_76390_b("potion.moveSlowdown");
    public static final Potion field_76430_j = new Potion(8, false, 7889559).func_76390_b("potion.jump");
    public static final Potion field_76431_k = new Potion(9, true, 5578058).func_76390_b("potion.confusion");
    public static final Potion field_76428_l = new Potion(10, false, 13458603).func_76390_b("potion.regeneration");
    public static final Potion field_76429_m = new Potion(11, false, 10044730).func_76390_b("potion.resistance");
    public static final Potion field_76426_n = new Potion(12, false, 14981690).func_76390_b("potion.fireResistance");
    public static final Potion field_76427_o = new Potion(13, false, 3035801).func_76390_b("potion.waterBreathing");
    public static final Potion field_76440_q = new Potion(15, true, 2039587).func_76390_b("potion.blindness");
    public static final Potion field_76437_t = new Potion(18, true, 4738376).func_76390_b("potion.weakness");
    public static final Potion field_76436_u = new Potion(19, true, 5149489).func_76390_b("potion.poison");
    public static final Potion field_82731_v = new Potion(20, true, 3484199).func_76390_b("potion.wither"), wither = field_82731_v;

    public final int field_76415_H, id;

    /**
     * The bad-effect flag and colour are ignored here, while the game's potion keeps them.
     */
    protected Potion(int id, boolean bad, int color) {
        field_76415_H = this.id = id;
        field_76425_a[id] = this;
    }

    /**
     * The name is dropped and this potion returned; the game's potion stores it.
     */
    public Potion func_76390_b(String n) { return this; }

    /** Whether the effect acts on this tick of its remaining duration. */
    public boolean func_76397_a(int duration, int amplifier) {
        if (field_76415_H == field_76428_l.field_76415_H) { int k = 50 >> amplifier; return k <= 0 || duration % k == 0; }
        if (field_76415_H == field_76436_u.field_76415_H) { int k = 25 >> amplifier; return k <= 0 || duration % k == 0; }
        if (field_76415_H == field_82731_v.field_76415_H) { int k = 40 >> amplifier; return k <= 0 || duration % k == 0; }
        return false;
    }
    /** The effect ended: takes off what it put on the entity (the stand-in's own potions put on no attribute modifiers). */
    public void func_111187_a(EntityLivingBase e, BaseAttributeMap map, int amplifier) { }
    /**
     * Wither here hurts with magic damage; the game uses the wither damage source.
     */
    public void func_76394_a(EntityLivingBase e, int amplifier) {
        if (field_76415_H == field_76428_l.field_76415_H) { if (e.func_110143_aJ() < e.func_110138_aP()) e.func_70691_i(1.0F); }
        else if (field_76415_H == field_76436_u.field_76415_H) { if (e.func_110143_aJ() > 1.0F) e.func_70097_a(DamageSource.field_76376_m, 1.0F); }
        else if (field_76415_H == field_82731_v.field_76415_H) e.func_70097_a(DamageSource.field_76376_m, 1.0F);
    }
}
