// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.util;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;

public class DamageSource {
    public static DamageSource field_76372_a = new DamageSource("inFire").func_76361_j();
    public static DamageSource field_76370_b = new DamageSource("onFire").func_76348_h().func_76361_j();
    public static DamageSource field_76371_c = new DamageSource("lava").func_76361_j();
    public static DamageSource field_76368_d = new DamageSource("inWall").func_76348_h();
    public static DamageSource field_76369_e = new DamageSource("drown").func_76348_h();
    public static DamageSource field_76379_h = new DamageSource("fall").func_76348_h();
    public static DamageSource field_76380_i = new DamageSource("outOfWorld").func_76348_h().func_76359_i();
    public static DamageSource field_76377_j = new DamageSource("generic").func_76348_h();
    public static DamageSource field_76376_m = new DamageSource("magic").func_76348_h().func_82726_p();

    public String field_76373_n;
    private boolean unblockable, creative, fire, projectile, magic, explosion, absolute;

    public DamageSource(String type) { field_76373_n = type; }

    public static DamageSource func_76358_a(EntityLivingBase mob) { return new EntityDamageSource("mob", mob); }
    public static DamageSource func_76365_a(EntityPlayer player) { return new EntityDamageSource("player", player); }
    /**
     * Like the game, this marks the source unblockable and magic, but nothing in this stub reads
     * the unblockable flag back, while the game's class does.
     */
    public static DamageSource func_76354_b(Entity source, Entity indirect) { return new EntityDamageSourceIndirect("indirectMagic", source, indirect).func_76348_h().func_82726_p(); }
    public static DamageSource causeIndirectMagicDamage(Entity source, Entity indirect) { return func_76354_b(source, indirect); }
    public static DamageSource func_76356_a(Entity thrown, Entity thrower) { return new EntityDamageSourceIndirect("thrown", thrown, thrower).func_76349_b(); }
    public static DamageSource func_76362_a(Entity fireball, Entity shooter) {
        return new EntityDamageSourceIndirect(shooter == null ? "onFire" : "fireball", fireball, shooter).func_76361_j().func_76349_b();
    }

    public static DamageSource func_94539_a(net.minecraft.world.Explosion e) {
        // Unlike the game, neither branch marks the explosion source as scaling with difficulty.
        return e != null && e.func_94613_c() != null ? new EntityDamageSource("explosion.player", e.func_94613_c()).func_94540_d() : new DamageSource("explosion").func_94540_d();
    }

    /**
     * The game also zeroes the hunger cost here; this stub keeps no hunger cost at all.
     */
    public DamageSource func_76348_h() { unblockable = true; return this; }
    public DamageSource func_76359_i() { creative = true; return this; }
    public DamageSource func_76361_j() { fire = true; return this; }
    public DamageSource func_76349_b() { projectile = true; return this; }
    public DamageSource func_82726_p() { magic = true; return this; }
    public DamageSource func_94540_d() { explosion = true; return this; }
    public DamageSource setExplosion() { return func_94540_d(); }
    public DamageSource setFireDamage() { return func_76361_j(); }
    public DamageSource func_151518_m() { absolute = true; return this; }

    public boolean func_76357_e() { return creative; }
    public boolean func_76347_k() { return fire; }
    public boolean func_76352_a() { return projectile; }
    public boolean func_82725_o() { return magic; }
    public boolean func_94541_c() { return explosion; }
    public String func_76355_l() { return field_76373_n; }
    public Entity func_76364_f() { return func_76346_g(); }
    public Entity func_76346_g() { return null; }
    public String getDamageType() { return func_76355_l(); }
    public Entity getEntity() { return func_76346_g(); }
    public Entity getSourceOfDamage() { return func_76364_f(); }
    public boolean isProjectile() { return func_76352_a(); }
}
