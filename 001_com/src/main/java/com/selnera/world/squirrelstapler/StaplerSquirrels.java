/*
 * Squirrel variants used only in the stapler mode: a tougher Large squirrel, and an abstract
 * Apparition base with Silhouette, Ghost and Bear subclasses. An Apparition is tied to one witness
 * through begin, which sets the witness, the end tick, the pursuit tick and a retreat point. Until
 * begin runs, the null witness makes the first func_70619_bc call remove it. After the removal
 * checks, func_70619_bc acts every tenth tick and branches on the subclass: retreat, growl and
 * take cover, or step toward the witness and strike.
 */
package com.selnera.world.squirrelstapler;

import com.selnera.config.SquirrelConfig;
import com.selnera.entity.mob.squirrel.EntitySquirrel;

import net.minecraft.block.Block;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MathHelper;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

/**
 * Stapler-exclusive squirrel actors.
 */
public final class StaplerSquirrels {

    private StaplerSquirrels() {
    }

    /**
     * Scaled up regular squirrel
     */
    public static final class Large extends EntitySquirrel {
        public Large(World world) {
            super(world);
        }

        @Override
        protected float bodyScale() {
            return 1.6f;
        }
        /**
         * Buffed HP
         */
        @Override
        protected double maximumHealth(SquirrelConfig.Values config) {
            // Adds two to the configured health, so a configured 8 gives 10.
            return config.health + 2.0D;
        }

        @Override
        public boolean isLargeHuntingSquirrel() {
            return true;
        }

        @Override
        public boolean canUseTrees() {
            return false;
        }
    }

    /**
     * Temporary squirrel apparition bound to a single witness; despawns once its
     * lifetime runs out or the witness is lost. It drops nothing and is never saved.
     */
    public abstract static class Apparition extends EntitySquirrel {

        /**
         * The player witness they're chasing down
         */
        private EntityPlayer witness;
        /**
         * Value of field_70173_aa at or past which func_70619_bc removes the apparition.
         */
        private int endAt;
        /**
         * When the chase actually starts
         */
        private int pursuitAt;
        /**
         * Earliest tick for the next hit. It starts at 0, so the first hit has no delay, and each
         * hit pushes it 30 ticks ahead.
         */
        private int nextHit;
        /**
         * Latched true the first time the witness can see this apparition and never reset.
         */
        private boolean seen;
        private double retreatX;
        private double retreatZ;

        protected Apparition(World world) {
            super(world);
            field_70728_aV = 0;
        }

        void begin(EntityPlayer player, int staysUntil, int pursuitBegins) {
            this.witness = player;
            this.endAt = staysUntil;
            this.pursuitAt = pursuitBegins;
            // The retreat point is on the line from the witness through this apparition, 45% of
            // their gap beyond it: apparition at x=10 and witness at x=0 give retreatX 14.5. It is
            // fixed here and does not follow later movement.
            this.retreatX = field_70165_t + (field_70165_t - player.field_70165_t) * 0.45D;
            this.retreatZ = field_70161_v + (field_70161_v - player.field_70161_v) * 0.45D;
        }

        @Override
        protected void func_70619_bc() {
            // Checked on every tick, before the ten-tick throttle, so a lost witness or an expired
            // lifetime ends the apparition promptly.
            if(witness == null || !witness.func_70089_S() || witness.field_70170_p != field_70170_p ||
                    field_70173_aa >= endAt || func_70068_e(witness) > 5184.0D) { //72 blocks
                func_70106_y();
                return;
            }
            if(field_70173_aa % 10 != 0) return; //Evaluate once every 10 ticks

            boolean canSeeWitness = canSeeWitness();
            // Short-circuits, so witness.func_70685_l only runs when canSeeWitness passes.
            boolean playerCanSeeThis = canSeeWitness && witness.func_70685_l(this);
            // Squared distance. 100 and 169 are 10 and 13 blocks, and the hit limits 8.0 and 2.0
            // are squared too, about 2.8 blocks for a Bear and 1.4 for the others.
            double distance = func_70068_e(witness);
            func_70671_ap().func_75651_a(witness, 35.0F, 25.0F);

            // A Ghost that was seen before but is unseen now vanishes before pursuit, or beyond 10
            // blocks. This runs before seen is updated, so a Ghost seen for the first time on this
            // pass survives.
            if(this instanceof Ghost && seen && !playerCanSeeThis
                    && (field_70173_aa < pursuitAt || distance > 100.0D)) {
                func_70106_y();
                return;
            }
            seen |= playerCanSeeThis;

            // Because && binds tighter than ||, this takes every Silhouette, but a Ghost only
            // before pursuitAt. Until seen is set they give no move order; after that they head
            // for the retreat point at 0.9.
            if(this instanceof Silhouette || this instanceof Ghost
                    && field_70173_aa < pursuitAt) {
                if(seen && canNavigate(retreatX, retreatZ)) {
                    int tx = MathHelper.func_76128_c(retreatX);
                    int tz = MathHelper.func_76128_c(retreatZ);
                    int ty = StaplerForest.ground(field_70170_p, tx, tz);
                    if(ty > 0) func_70661_as().func_75492_a(retreatX, ty, retreatZ, 0.9D);
                }
                return;
            }

            // A Bear growls before pursuit, then cycles every 160 ticks: 90 ticks charging and 70
            // growling. For example, 250 ticks after pursuitAt gives 250 % 160 = 90, which is
            // growling.
            boolean growling = this instanceof Bear
                    && (field_70173_aa < pursuitAt || (field_70173_aa - pursuitAt) % 160 >= 90);
            if(growling && distance < 169.0D) { //13 blocks
                // Within 13 blocks a growling Bear acts only when func_70661_as().func_75500_f()
                // is true and the witness sees it. Otherwise it returns with no new order.
                if(!func_70661_as().func_75500_f() || !playerCanSeeThis) return;
                // On ticks divisible by 30 it tries cover first and falls back to the retreat
                // point only if no spot qualifies.
                if(field_70173_aa % 30 == 0 && seekCover(distance)) return;
                if(canNavigate(retreatX, retreatZ)) {
                    int tx = MathHelper.func_76128_c(retreatX);
                    int tz = MathHelper.func_76128_c(retreatZ);
                    int ty = StaplerForest.ground(field_70170_p, tx, tz);
                    if(ty > 0) func_70661_as().func_75492_a(retreatX, ty, retreatZ, 0.85D);
                }
                return;
            }

            // Matches only when pursuitAt is a multiple of 10, since this code runs only on such
            // ticks. At that tick the cycle offset is 0, so the Bear is charging.
            if(field_70173_aa == pursuitAt && this instanceof Bear) {
                func_85030_a("hbm:stapler.growl", 1.6F, 0.8F);
            }
            if(canSeeWitness) {
                // Each order covers at most 6 blocks. At a squared distance of 144 (12 blocks)
                // step is 0.5, so the target is the midpoint. Within 6 blocks step is 1, so the
                // target is the witness itself. The max(1, …) keeps the divisor from reaching
                // zero.
                double step = Math.min(1.0D, 6.0D / Math.max(1.0D, Math.sqrt(distance)));
                double targetX = field_70165_t + (witness.field_70165_t - field_70165_t) * step;
                double targetZ = field_70161_v + (witness.field_70161_v - field_70161_v) * step;
                if(canNavigate(targetX, targetZ)) {
                    int ty = StaplerForest.ground(field_70170_p, MathHelper.func_76128_c(targetX), MathHelper.func_76128_c(targetZ));
                    // Here growling is only true beyond 13 blocks, where a Bear still closes in,
                    // but at the slower 0.85.
                    if(ty > 0) func_70661_as().func_75492_a(targetX, ty, targetZ, growling ? 0.85D : 1.65D);
                }
            }

            // No hits while growling. nextHit spaces hits 30 ticks apart, and a Bear deals 6 where
            // the others deal 2.
            if(!growling && playerCanSeeThis && distance < (this instanceof Bear ? 8.0D : 2.0D) && field_70173_aa >= nextHit) {
                nextHit = field_70173_aa + 30;
                witness.func_70097_a(DamageSource.func_76358_a(this), this instanceof Bear ? 6.0F : 2.0F);
            }
        }

        /**
         * Tries to path to a spot off to the side whose line of sight from the witness
         * is blocked by leaves or wood.
         */
        private boolean seekCover(double distanceSquared) {
            double distance = Math.sqrt(distanceSquared);
            // Below half a block the unit vector below would be unstable, so no cover is sought.
            if(distance < 0.5D) return false;
            double awayX = (field_70165_t - witness.field_70165_t) / distance;
            double awayZ = (field_70161_v - witness.field_70161_v) / distance;
            Vec3 eye = Vec3.func_72443_a(witness.field_70165_t,
                    witness.field_70163_u + witness.func_70047_e(), witness.field_70161_v);
            // Tries four candidates in order, side -1 at 2 and 5 blocks and then side 1, each 2
            // blocks further from the witness. The first spot that passes wins.
            for(int side = -1; side <= 1; side += 2)
                for(int d = 2; d <= 5; d += 3) {
                    double tx = field_70165_t + awayX * 2.0D + awayZ * side * d;
                    double tz = field_70161_v + awayZ * 2.0D - awayX * side * d;
                    if(!canNavigate(tx, tz)) continue;
                    int ty = StaplerForest.ground(field_70170_p, MathHelper.func_76128_c(tx), MathHelper.func_76128_c(tz));
                    if(ty < 0) continue;
                    // Traces from the witness eye to 80% of this entity's height above the
                    // candidate ground. A null result skips the spot.
                    MovingObjectPosition block = field_70170_p.func_72933_a(eye,
                            Vec3.func_72443_a(tx, ty + field_70131_O * 0.8D, tz));
                    if(block == null) continue;
                    Block material = field_70170_p.func_147439_a(block.field_72311_b, block.field_72312_c, block.field_72309_d);
                    // Succeeds only if the blocking block is leaves or wood and func_75492_a
                    // accepts the path; otherwise the next candidate is tried.
                    if((material.isLeaves(field_70170_p, block.field_72311_b, block.field_72312_c, block.field_72309_d)
                            || material.isWood(field_70170_p, block.field_72311_b, block.field_72312_c, block.field_72309_d))
                            && func_70661_as().func_75492_a(tx, ty, tz, 0.95D)) return true;
                }
            return false;
        }

        private boolean canSeeWitness() {
            int x0 = MathHelper.func_76128_c(field_70165_t);
            int z0 = MathHelper.func_76128_c(field_70161_v);
            int x1 = MathHelper.func_76128_c(witness.field_70165_t);
            int z1 = MathHelper.func_76128_c(witness.field_70161_v);
            // Decides only by func_72904_c over the rectangle of columns between both positions,
            // at y 0; no ray trace happens here.
            return field_70170_p.func_72904_c(Math.min(x0, x1), 0, Math.min(z0, z1),
                    Math.max(x0, x1), 0, Math.max(z0, z1));
        }

        private boolean canNavigate(double tx, double tz) {
            int x0 = MathHelper.func_76128_c(field_70165_t);
            int z0 = MathHelper.func_76128_c(field_70161_v);
            int x1 = MathHelper.func_76128_c(tx);
            int z1 = MathHelper.func_76128_c(tz);
            // Needs func_72899_e at the target column at y 64, plus func_72904_c over a 35-by-35
            // square centred on this apparition (17 each way).
            int limit = 17;
            return field_70170_p.func_72899_e(x1, 64, z1)
                    && field_70170_p.func_72904_c(x0 - limit, 0, z0 - limit, x0 + limit, 0, z0 + limit);
        }

        @Override
        protected void func_70628_a(boolean playerHit, int lootingLevel) {
        }

        protected void func_82160_b(boolean specialMob, int lootingLevel) {
        }

        @Override protected String func_70639_aQ() { return null; }
        @Override public boolean func_98035_c(NBTTagCompound nbt) { return false; }
        @Override public boolean func_70039_c(NBTTagCompound nbt) { return false; }
        @Override public boolean func_110164_bC() { return false; }
        @Override public boolean isCreatureType(EnumCreatureType type, boolean forSpawnCount) { return false; }
    }

    /** Invulnerable apparition that only retreats once it has been seen. */
    public static final class Silhouette extends Apparition {
        public Silhouette(World world) {
            super(world);
        }

        @Override
        protected void func_70088_a() {
            super.func_70088_a();
            // Adds index 23 to field_70180_af with byte 0. setShadow writes 1, and isShadow treats
            // any nonzero value as true.
            field_70180_af.func_75682_a(23, (byte) 0);
        }

        void setShadow() { field_70180_af.func_75692_b(23, (byte) 1); }

        public boolean isShadow() { return field_70180_af.func_75683_a(23) != 0; }

        @Override
        protected float bodyScale() {
            return 1.8f;
        }

        @Override
        public boolean func_70097_a(DamageSource source, float amount) {
            return false;
        }
    }

    /**
     * Adds nothing of its own; func_70619_bc checks instanceof Ghost to make it vanish when unseen
     * and retreat before pursuit.
     */
    public static final class Ghost extends Apparition {
        public Ghost(World world) {
            super(world);
        }
    }

    public static final class Bear extends Apparition {
        public Bear(World world) {
            super(world);
        }

        @Override
        protected float bodyScale() {
            return 2.8f;
        }

        @Override
        protected double maximumHealth(SquirrelConfig.Values config) {
            // Fixed at 40 whatever the config says, unlike Large, which adds to the configured
            // value.
            return 20.0D * 2.0D;
        }
    }
}
