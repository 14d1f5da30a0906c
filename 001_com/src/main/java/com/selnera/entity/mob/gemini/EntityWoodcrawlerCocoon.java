/*
 * A cocoon holds an NBT snapshot of a captured villager, counts down, then hatches a replacement
 * or lets the villager go. place puts it beside the carrying woodcrawler; each server tick it
 * stays still, may drag a still-living captive toward its base, runs down remainingTicks while
 * activity is allowed, and then calls resolve once per 100 ticks. resolve uses a saved roll to
 * pick a fake person or a woodcrawler, takes the replacement from a Forge event, places it and
 * removes the captive. Damage, setDead and long blocking switch to release, which restores the
 * snapshot or frees the captive; finish clears the victim and removes the cocoon.
 */
package com.selnera.entity.mob.gemini;

import com.selnera.config.GeminiConfig;
import com.selnera.handler.GeminiCaptures;
import com.selnera.world.gemini.GardenerNests;
import com.selnera.world.gemini.GeminiInvasionManager;
import com.selnera.world.gemini.GeminiPopulation;
import com.selnera.world.gemini.GeminiSpawning;
import com.selnera.world.gemini.WoodcrawlerConversionEvent;

import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;
import net.minecraft.world.EnumDifficulty;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;

public final class EntityWoodcrawlerCocoon extends Entity implements IGeminiCreature {
    /**
     * Null means nothing to hatch, and the next server tick removes the cocoon.
     */
    private NBTTagCompound victim;
    private int remainingTicks;
    private int blockedTicks;
    private int retryTicks;
    /**
     * 0 is not yet rolled, 1 means fake person and 2 means woodcrawler; saved so the roll survives
     * reloads.
     */
    private byte decision;
    private boolean releasing;
    private boolean manual;
    /**
     * Re-entrancy guard for resolve, also read by isConversionSource while a replacement is being
     * made.
     */
    private boolean resolving;
    private boolean liveCapture;
    /**
     * Not saved, so after a load the captive is found again by UUID.
     */
    private EntityVillager original;
    private int missingTicks;
    private int gripTicks;

    /**
     * Takes over the grip and tags the villager with this cocoon's UUID, entity id and a world
     * time 40 ticks ahead, which each held tick renews; detachVictim is the callback given to
     * GeminiCaptures.
     */
    boolean bindVictim(EntityVillager villager) {
        if (!GeminiCaptures.attach(this, villager, false, this::detachVictim)) return false;
        this.liveCapture = true;
        this.original = villager;
        this.gripTicks = 0;
        villager.getEntityData().func_74778_a("WoodcrawlerCocoon", this.func_110124_au().toString());
        villager.getEntityData().func_74768_a("WoodcrawlerCocoonId", this.func_145782_y());
        villager.getEntityData().func_74772_a("WoodcrawlerCocoonUntil", this.field_70170_p.func_82737_E() + 40L);
        GeminiCaptures.diagnostic(this, villager, "wrapping", "Cocoon took over the grip",
                0, this.gripPoint(villager));
        return true;
    }

    private EntityVillager liveVictim() {
        return this.original != null && GeminiCaptures.valid(this, this.original) ? this.original : null;
    }

    /**
     * True only while this cocoon, found through the id in the captive's data, is resolving that
     * exact captive and the replacement shares its UUID.
     */
    public static boolean isConversionSource(Entity original, Entity replacement) {
        Entity owner = original.field_70170_p
                .func_73045_a(original.getEntityData().func_74762_e("WoodcrawlerCocoonId"));
        return owner instanceof EntityWoodcrawlerCocoon
                && ((EntityWoodcrawlerCocoon) owner).resolving
                && ((EntityWoodcrawlerCocoon) owner).liveVictim() == original
                && original.func_110124_au().equals(replacement.func_110124_au());
    }

    /**
     * Returns true only when the captive was moved, so onUpdate stops and the countdown pauses
     * while the grip is missing or blocked.
     */
    private boolean tickLiveVictim() {
        EntityVillager villager = this.liveVictim();
        if (villager == null && this.original != null) {
            this.finish();
            return false;
        }
        // Unbound, it looks once every 20 ticks for a villager with the snapshot's UUID near the
        // cocoon; after 100 ticks without one the cocoon ends.
        if (this.original == null && this.field_70173_aa % 20 == 1 && this.victim != null) {
            UUID id = new UUID(this.victim.func_74763_f("UUIDMost"),
                    this.victim.func_74763_f("UUIDLeast"));
            for (Object entry : this.field_70170_p.func_72872_a(EntityVillager.class,
                    this.field_70121_D.func_72314_b(4.0D, 3.0D, 4.0D))) {
                EntityVillager candidate = (EntityVillager) entry;
                if (id.equals(candidate.func_110124_au()) && this.bindVictim(candidate)) {
                    villager = candidate;
                    break;
                }
            }
        }
        if (villager == null) {
            if (++this.missingTicks > 100) this.finish();
            return false;
        }
        this.missingTicks = 0;
        // Ends on a dead captive, one over 4 blocks away (squared 16), or one riding something; a
        // releasing live capture also ends, which frees the captive.
        if (!villager.func_70089_S() || this.func_70068_e(villager) > 16.0D
                || villager.field_70154_o != null) {
            this.finish();
            return false;
        }
        if (this.releasing) {
            this.finish();
            return false;
        }
        villager.getEntityData().func_74772_a("WoodcrawlerCocoonUntil",
                this.field_70170_p.func_82737_E() + 40L);
        Vec3 goal = this.gripPoint(villager);
        double dx = goal.field_72450_a - villager.field_70165_t;
        double dy = goal.field_72448_b - villager.field_70121_D.field_72338_b
                - villager.field_70131_O * 0.5D;
        double dz = goal.field_72449_c - villager.field_70161_v;
        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // Steps are capped at 0.18: a goal 0.9 away gives scale 0.2, so a 0.18 step, and a nearer
        // goal is reached at once.
        double scale = dist > 0.18D ? 0.18D / dist : 1.0D;
        // The swept box, shrunk by 0.001 so touching faces do not count, must be loaded and free
        // of blocks; 40 blocked ticks in a row end the capture.
        AxisAlignedBB fullPath = villager.field_70121_D.func_72321_a(dx * scale, dy * scale, dz * scale)
                .func_72331_e(0.001D, 0.001D, 0.001D);
        if (!GardenerNests.loaded(this.field_70170_p, fullPath)
                || !this.field_70170_p.func_147461_a(fullPath).isEmpty()) {
            if (++this.gripTicks >= 40) {
                this.finish("Cocoon grip path obstructed");
                return false;
            }
            return false;
        }
        this.gripTicks = 0;
        GeminiCaptures.position(villager, villager.field_70165_t + dx * scale,
                villager.field_70163_u + dy * scale, villager.field_70161_v + dz * scale);
        return true;
    }

    private Vec3 gripPoint(EntityVillager villager) {
        // Target for the victim's centre: just above the cocoon's base.
        return Vec3.func_72443_a(this.field_70165_t,
                this.field_70121_D.field_72338_b + villager.field_70131_O * 0.5D + 0.12D,
                this.field_70161_v);
    }

    public EntityWoodcrawlerCocoon(World world) {
        super(world);
        this.func_70105_a(0.9F, 1.8F);
        this.field_70156_m = true;
        this.field_70178_ae = true;
    }

    @Override
    protected void func_70088_a() {
        this.field_70180_af.func_75682_a(20, (byte) 0);
    }

    public boolean isReleasing() {
        return this.field_70180_af.func_75683_a(20) != 0;
    }

    @Override
    public boolean func_70067_L() {
        return !this.field_70128_L;
    }

    @Override
    public boolean func_70104_M() {
        return false;
    }

    public static EntityWoodcrawlerCocoon place(EntityWoodcrawler carrier, NBTTagCompound snapshot, double x, double y, double z, int elapsed, byte previousDecision) {
        if (carrier.field_70170_p.field_72995_K || !GeminiSpawning.canAct(carrier, 1)
                || !GeminiPopulation.canAdmitWoodcrawlerCocoon(carrier.field_70170_p)) return null;
        EntityWoodcrawlerCocoon cocoon = new EntityWoodcrawlerCocoon(carrier.field_70170_p);
        cocoon.victim = (NBTTagCompound) snapshot.func_74737_b();
        // Ticks spent carrying count against the time: 60 seconds configured and 300 elapsed leave
        // 900 ticks, never below zero.
        cocoon.remainingTicks = Math.max(0, GeminiConfig.woodcrawlerConversionSeconds * 20 - elapsed);
        cocoon.decision = previousDecision;
        cocoon.manual = GeminiSpawning.isManual(carrier);
        // Index 0 is the exact spot, then 1 to 25 walk a 5 by 5 grid from -2 to +2; cells in
        // another chunk are skipped and the first clear cell without a cocoon is used.
        for (int index = 0; index < 26; ++index) {
            double px = x + (index == 0 ? 0 : (index - 1) % 5 - 2);
            double pz = z + (index == 0 ? 0 : (index - 1) / 5 - 2);
            if (MathHelper.func_76128_c(px) >> 4 != MathHelper.func_76128_c(x) >> 4
                    || MathHelper.func_76128_c(pz) >> 4 != MathHelper.func_76128_c(z) >> 4) continue;
            cocoon.func_70012_b(px, y, pz, carrier.field_70177_z, 0.0F);
            if (!cocoon.clearSpace(cocoon) || !carrier.field_70170_p.func_72872_a(EntityWoodcrawlerCocoon.class,
                    cocoon.field_70121_D).isEmpty()) continue;
            return carrier.field_70170_p.func_72838_d(cocoon) ? cocoon : null;
        }
        return null;
    }

    void cancelPlacement() {
        this.finish();
    }

    private boolean active() {
        return !this.field_70170_p.field_72995_K
                && this.field_70170_p.field_73013_u != EnumDifficulty.PEACEFUL
                && (this.manual ? GeminiInvasionManager.manualActivationAllowed(this.field_70170_p)
                : GeminiInvasionManager.canActivityOccur(this.field_70170_p));
    }

    /**
     * The chance is rolled once, only after the countdown while active and not releasing, then
     * reused.
     */
    public boolean shouldConvertToFakePerson() {
        if (!this.active() || this.releasing || this.victim == null || this.remainingTicks > 0) {
            return false;
        }
        if (this.decision == 0) {
            this.decision = (byte) (this.field_70146_Z.nextFloat()
                    < GeminiConfig.fakePersonConversionChance ? 1 : 2);
        }
        return this.decision == 1;
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        this.field_70179_y = 0.0D;
        this.field_70181_x = 0.0D;
        this.field_70159_w = 0.0D;
        if (this.field_70170_p.field_72995_K) return;
        if (this.victim == null) {
            super.func_70106_y();
            return;
        }
        if (this.liveCapture && !this.tickLiveVictim()) return;
        // Inactive periods pause the countdown, but a release carries on regardless.
        if (!this.releasing && !this.active()) return;
        if (!this.releasing && this.remainingTicks > 0) {
            --this.remainingTicks;
            return;
        }
        if (this.retryTicks > 0) {
            --this.retryTicks;
            return;
        }
        // Skipping 99 ticks makes resolve run once per 100 ticks, the amount added to blockedTicks
        // per attempt.
        this.retryTicks = 99;
        this.resolve();
    }

    private void resolve() {
        if (this.resolving || this.victim == null) return;
        this.resolving = true;
        try {
            if (this.liveCapture && this.liveVictim() == null) return;
            // Tag type 4 is long. A loaded, registered entity with the victim's UUID, or another
            // living villager with it nearby, means the victim is already present, so the cocoon
            // ends without hatching.
            if (this.victim.func_150297_b("UUIDMost", 4)
                    && this.victim.func_150297_b("UUIDLeast", 4)) {
                UUID id = new UUID(this.victim.func_74763_f("UUIDMost"), this.victim.func_74763_f("UUIDLeast"));
                Entity existing = GeminiPopulation.find(this.field_70170_p, id);
                if (existing != null && existing.field_70175_ag
                        && this.field_70170_p.func_73045_a(existing.func_145782_y()) == existing) {
                    EntityVillager captured = this.liveVictim();
                    if (captured != null) captured.func_70106_y();
                    this.finish();
                    return;
                }
                for (Object candidateEntry : this.field_70170_p.func_72872_a(EntityVillager.class,
                        this.field_70121_D.func_72314_b(16.0D, 8.0D, 16.0D))) {
                    Entity candidate = (Entity) candidateEntry;
                    if (!candidate.field_70128_L && id.equals(candidate.func_110124_au())
                            && candidate != this.liveVictim()) {
                        this.finish();
                        return;
                    }
                }
            }
            EntityLiving hatched = null;
            if (!this.releasing) {
                boolean convert = this.shouldConvertToFakePerson();
                Class<? extends EntityLiving> conversion = convert ? EntityFakePerson.class : EntityWoodcrawler.class;
                int limit = convert ? GeminiConfig.fakePersonMaxLoaded : GeminiConfig.woodcrawlerMaxLoaded;
                // A full population leaves all state unchanged and the attempt repeats 100 ticks
                // later.
                if (!GeminiPopulation.canAdmitHatch(this.field_70170_p, conversion, limit, this)) return;
                WoodcrawlerConversionEvent event = new WoodcrawlerConversionEvent(this, this.victim);
                MinecraftForge.EVENT_BUS.post(event);
                hatched = event.getReplacement();
                // Each attempt with a replacement, or with a plain villager snapshot, adds 100;
                // the thirteenth passes 1200 and starts a release, while any other snapshot
                // without a replacement releases at once.
                if (hatched != null
                        || EntityList.field_75625_b.get(this.victim.func_74779_i("id")) == EntityVillager.class) {
                    this.blockedTicks += 100;
                    if (this.blockedTicks > 1200) this.beginRelease();
                } else {
                    this.beginRelease();
                }
            }
            if (this.releasing) {
                // A live captive needs no restore: finish drops the grip on it.
                if (this.liveCapture) {
                    this.finish();
                    return;
                }
                Entity restored = EntityList.func_75615_a((NBTTagCompound) this.victim.func_74737_b(), this.field_70170_p);
                if (!(restored instanceof EntityVillager)) {
                    this.finish();
                    return;
                }
                // With 20 maximum health, 18 left becomes 10, 4 left stays 4, and the floor is 1.
                hatched = (EntityLiving) restored;
                // A released victim keeps at most half of its maximum health.
                hatched.func_70606_j(Math.max(1.0F, Math.min(hatched.func_110143_aJ(), hatched.func_110138_aP() * 0.5F)));
            }
            // Stops for a dead replacement, one in another world or one already loaded, so one
            // entity is never spawned twice.
            if (hatched == null || hatched.field_70128_L || hatched.field_70170_p != this.field_70170_p
                    || this.field_70170_p.field_72996_f.contains(hatched)) return;
            if (!this.releasing && !this.active()) return;
            int chunkX = MathHelper.func_76128_c(this.field_70165_t) >> 4;
            int chunkZ = MathHelper.func_76128_c(this.field_70161_v) >> 4;
            // 75 spots: a 5 by 5 grid on three layers, y plus 0, 1 and 2, within the cocoon's
            // chunk.
            for (int index = 0; index < 75; ++index) {
                double px = this.field_70165_t + (index % 5 - 2);
                double py = this.field_70163_u + index / 25;
                double pz = this.field_70161_v + (index / 5 % 5 - 2);
                if (MathHelper.func_76128_c(px) >> 4 != chunkX
                        || MathHelper.func_76128_c(pz) >> 4 != chunkZ) continue;
                hatched.func_70012_b(px, py, pz, this.field_70177_z, 0.0F);
                if (!this.clearSpace(hatched)) continue;
                EntityVillager captured = this.liveVictim();
                boolean occupied = false;
                // Neither the captive nor the cocoon counts as an occupant, so the hatch can take
                // the captive's place.
                for (Object occupantEntry : this.field_70170_p.func_72839_b(this, hatched.field_70121_D)) {
                    Entity occupant = (Entity) occupantEntry;
                    if (occupant != captured && !occupant.field_70128_L && occupant.field_70156_m) {
                        occupied = true;
                        break;
                    }
                }
                if (occupied) continue;
                // Only the first clear spot is tried; a failed spawn ends this attempt and the
                // next comes 100 ticks later.
                if (GeminiPopulation.spawnFromCocoon(hatched, this)) {
                    if (captured != null) {
                        captured.func_70106_y();
                        // If the captive survives removal, the hatch is removed and a release
                        // begins, so the villager is never doubled.
                        if (captured.field_70128_L) this.finish();
                        else {
                            hatched.func_70106_y();
                            this.beginRelease();
                            return;
                        }
                    } else {
                        this.finish();
                    }
                }
                return;
            }
        } finally {
            this.resolving = false;
        }
    }

    /**
     * Needs the box inside world height, chunks loaded from below the feet to its top, a solid
     * block under the centre, no colliding boxes and no liquid.
     */
    private boolean clearSpace(Entity entity) {
        int x = MathHelper.func_76128_c(entity.field_70165_t);
        int y = MathHelper.func_76128_c(entity.field_70163_u);
        int z = MathHelper.func_76128_c(entity.field_70161_v);
        return y > 0 && y + entity.field_70131_O < this.field_70170_p.func_72800_K()
                && this.field_70170_p.func_72904_c(
                MathHelper.func_76128_c(entity.field_70121_D.field_72340_a), y - 1,
                MathHelper.func_76128_c(entity.field_70121_D.field_72339_c),
                MathHelper.func_76128_c(entity.field_70121_D.field_72336_d),
                MathHelper.func_76143_f(entity.field_70121_D.field_72337_e),
                MathHelper.func_76128_c(entity.field_70121_D.field_72334_f))
                && this.field_70170_p.func_147439_a(x, y - 1, z).func_149688_o().func_76230_c()
                && this.field_70170_p.func_72945_a(entity, entity.field_70121_D).isEmpty()
                && !this.field_70170_p.func_72953_d(entity.field_70121_D);
    }

    private void beginRelease() {
        this.releasing = true;
        // Data watcher slot 20 carries the flag to clients for isReleasing.
        this.field_70180_af.func_75692_b(20, (byte) 1);
    }

    private void detachVictim(String reason) {
        if (this.original != null) {
            GeminiCaptures.diagnostic(this, this.original, "cocoon", reason,
                    this.remainingTicks, null);
            GeminiCaptures.release(this, this.original);
            this.original.getEntityData().func_82580_o("WoodcrawlerCocoon");
            this.original.getEntityData().func_82580_o("WoodcrawlerCocoonId");
            this.original.getEntityData().func_82580_o("WoodcrawlerCocoonUntil");
        }
        this.original = null;
    }

    private void finish() {
        this.finish("Cocoon processing ended");
    }

    /**
     * Calls Entity.setDead directly, bypassing the override that would start a release.
     */
    private void finish(String reason) {
        this.detachVictim(reason);
        this.victim = null;
        super.func_70106_y();
    }

    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        // Only positive server damage from sources that are not Gemini creatures counts; it starts
        // a release and resolves at once.
        if (this.field_70170_p.field_72995_K || amount <= 0.0F) return false;
        if (source.func_76346_g() instanceof IGeminiCreature) return false;
        this.beginRelease();
        this.retryTicks = 0;
        this.resolve();
        return true;
    }

    @Override
    public void func_70106_y() {
        // While a victim is held, removal becomes a release; the cocoon stays until resolve
        // finishes it, so with no free spot it lingers and retries.
        if (!this.field_70170_p.field_72995_K && this.victim != null) {
            this.beginRelease();
            this.resolve();
            return;
        }
        super.func_70106_y();
    }

    @Override
    protected void func_70014_b(NBTTagCompound nbt) {
        // retryTicks and the captive are not saved, so a reloaded cocoon resolves on its first
        // eligible tick and rebinds by UUID.
        if (this.victim != null) nbt.func_74782_a("Victim", this.victim.func_74737_b());
        nbt.func_74768_a("Remaining", this.remainingTicks);
        nbt.func_74768_a("Blocked", this.blockedTicks);
        nbt.func_74774_a("Decision", this.decision);
        nbt.func_74757_a("Releasing", this.releasing);
        nbt.func_74757_a("Manual", this.manual);
        nbt.func_74757_a("LiveCapture", this.liveCapture);
    }

    @Override
    protected void func_70037_a(NBTTagCompound nbt) {
        // Tag type 10 is a compound; clamping keeps counters and the decision in the ranges the
        // logic uses.
        this.victim = nbt.func_150297_b("Victim", 10) ? nbt.func_74775_l("Victim") : null;
        this.remainingTicks = Math.max(0, Math.min(72000, nbt.func_74762_e("Remaining")));
        this.blockedTicks = Math.max(0, Math.min(1201, nbt.func_74762_e("Blocked")));
        this.decision = (byte) Math.max(0, Math.min(2, nbt.func_74771_c("Decision")));
        this.manual = nbt.func_74767_n("Manual");
        this.liveCapture = nbt.func_74767_n("LiveCapture");
        this.original = null;
        this.missingTicks = 0;
        if (nbt.func_74767_n("Releasing")) this.beginRelease();
    }
}
