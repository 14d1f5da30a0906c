/*
 * Runs as an AI task that, every 20 world ticks, picks the nearest unclaimed player as a target
 * and looks for any player inside the retreat distance. When either is found, it may send the
 * navigator to a spot sampled near Lank. That spot moves away from the threat when one exists, and
 * otherwise toward the middle of the stalking band. findNearest supplies both the target and the
 * threat, and choosePosition scores candidate spots with the terrain helper. stopMoving clears the
 * shared route state: destination, retreatFrom and the navigator path. Spots that fail to path or
 * are left before arrival go into a rejection map and are skipped for 300 ticks.
 */
package com.selnera.entity.mob.ai;

import com.selnera.config.EuropaLankConfig;
import com.selnera.entity.mob.EntityFRIEND;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.entity.ai.EntityAIBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.pathfinding.PathEntity;
import net.minecraft.pathfinding.PathPoint;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

/**
 * Keeps Lank between the configured stalking distances of an unclaimed player
 * and retreats from players that come within the retreat distance.
 */
public final class EntityAILankStalk extends EntityAIBase {

    private final EntityFRIEND lank;
    private final World world;
    /**
     * Spots that failed to path or were abandoned, mapped to the tick when they may be tried
     * again; expired entries are pruned before each new search.
     */
    private final Map<ChunkCoordinates, Long> rejected = new HashMap<>();

    private EntityPlayer target;
    private ChunkCoordinates destination;
    /**
     * Tick after which an unfinished route is abandoned at the next decision.
     */
    private long travelUntil;
    private long nextDecision;
    private long nextSearch;
    private long nextRetreatSearch;
    /**
     * Player the current route flees from; null on a stalking route, so any threat arriving
     * cancels it.
     */
    private EntityPlayer retreatFrom;

    public EntityAILankStalk(EntityFRIEND lank) {
        this.lank = lank;
        this.world = lank.field_70170_p;
        // Mutex bits 1 and 2; tasks whose bits overlap cannot run alongside this one.
        this.func_75248_a(3);
    }

    public EntityPlayer getTarget() {
        return this.target;
    }

    public void setTarget(EntityPlayer target) {
        this.target = target;
    }

    @Override
    public boolean func_75250_a() {
        // When this turns false, resetTask drops the route.
        return EuropaLankConfig.settings.passiveStalking && !this.lank.isDefending();
    }

    @Override
    public void func_75251_c() {
        this.stopMoving();
    }

    @Override
    public void func_75246_d() {
        if (this.target != null) {
            // Looking runs every tick, even between the throttled decisions below.
            this.lank.func_70671_ap().func_75651_a(this.target, 30F, 30F);
        }

        long now = this.world.func_82737_E();
        if (now < this.nextDecision) return;
        this.nextDecision = now + 20L;

        EuropaLankConfig.Values cfg = EuropaLankConfig.settings;
        // Targets are kept up to 32 blocks past the maximum stalking distance; a maximum of 40
        // gives a scan radius of 72, compared squared as 5184.
        double scan = cfg.maximumStalkingDistance + 32.0D;
        if (this.target != null && (this.target.field_70170_p != this.world || !LankTerrain.isTarget(this.target)
                || this.lank.func_70068_e(this.target) > scan * scan)) {
            this.target = null;
            this.stopMoving();
        }

        if (this.target == null) this.target = this.findNearest(scan, true);

        // Any targetable player counts as a danger, claimed or not.
        EntityPlayer danger = this.findNearest(cfg.retreatDistance, false);
        if (danger == null && this.target == null) return;

        // A threat other than the one the current route flees from invalidates the route.
        if (this.destination != null && danger != null && danger != this.retreatFrom) this.stopMoving();

        if (this.destination != null) {
            // The route is kept while the navigator still has a path, the deadline has not passed
            // and the chunks along the way stay loaded.
            if (!this.lank.func_70661_as().func_75500_f() && now < this.travelUntil && this.routeStillLoaded()) return;
            // Reached means a squared distance below 4, so within 2 blocks of the destination
            // block's base centre.
            boolean reached = this.lank.func_70092_e(this.destination.field_71574_a + 0.5D, this.destination.field_71572_b,
                this.destination.field_71573_c + 0.5D) < 4.0D;
            if (!reached) this.rejected.put(this.destination, now + 300L);
            this.stopMoving();
            // After arriving with no threat, Lank waits 100 to 199 ticks before searching again.
            if (reached && danger == null) this.nextSearch = now + 100L + this.lank.func_70681_au().nextInt(100);
        }

        if (now < (danger == null ? this.nextSearch : this.nextRetreatSearch)) return;
        // A distance of 0 only arises with a danger present, since a missing target and a missing
        // danger together returned earlier.
        double distance = this.target == null ? 0.0D : this.lank.func_70032_d(this.target);
        // With no danger, a target already inside the band, e.g. 20 in a band of 16 to 32, needs
        // no move.
        if (danger == null && distance >= cfg.minimumStalkingDistance && distance <= cfg.maximumStalkingDistance) return;

        // Cooldowns are set before the search, so a failing search retries every 80 or 40 ticks.
        if (danger == null) this.nextSearch = now + 80L;
        else this.nextRetreatSearch = now + 40L;
        this.rejected.values().removeIf(expires -> expires <= now);

        if (!this.lank.field_70122_E || !LankTerrain.canUseNavigator(this.lank)) return;
        ChunkCoordinates option = this.choosePosition(danger, cfg);
        if (option == null) return;
        PathEntity path = this.lank.func_70661_as().func_75488_a(option.field_71574_a, option.field_71572_b, option.field_71573_c);
        PathPoint finalPoint = path == null ? null : path.func_75870_c();
        // The path must end exactly at the chosen block and be accepted at speed 0.85 when
        // stalking or 1.20 when retreating.
        if (finalPoint == null || finalPoint.field_75839_a != option.field_71574_a || finalPoint.field_75837_b != option.field_71572_b
                || finalPoint.field_75838_c != option.field_71573_c
                || !this.lank.func_70661_as().func_75484_a(path, danger == null ? 0.85D : 1.20D)) {
            this.rejected.put(option, now + 300L);
            return;
        }

        this.destination = option;
        this.travelUntil = now + 180L;
        this.retreatFrom = danger;
    }

    private EntityPlayer findNearest(double scan, boolean eligible) {
        // Squared distances are compared strictly, so a player exactly at the scan edge is not
        // found.
        double best = scan * scan;
        EntityPlayer nearest = null;
        for (Object object : this.world.field_73010_i) {
            EntityPlayer player = (EntityPlayer) object;
            if (!LankTerrain.isTarget(player)) continue;
            double distance = this.lank.func_70068_e(player);
            if (distance >= best) continue;
            if (!eligible || EntityFRIEND.isUnclaimed(player, this.lank)) {
                best = distance;
                nearest = player;
            }
        }
        return nearest;
    }

    private ChunkCoordinates choosePosition(EntityPlayer danger, EuropaLankConfig.Values cfg) {
        EntityPlayer reference = danger == null ? this.target : danger;
        // For a stalking move, preferred is the band middle, e.g. 24 for 16 to 32.
        double preferred = danger != null ? cfg.minimumStalkingDistance
            : (cfg.minimumStalkingDistance + cfg.maximumStalkingDistance) * 0.5D;
        double currentDistance = this.lank.func_70032_d(reference);
        // Eight candidates lie 45 degrees apart from a random start, 6 to 12 blocks out, with
        // footing searched up to 3 blocks above or below Lank's feet.
        double heading = this.lank.func_70681_au().nextDouble() * Math.PI * 2.0D;
        ChunkCoordinates best = null;
        double bestScore = Double.NEGATIVE_INFINITY;
        int y = MathHelper.func_76128_c(this.lank.field_70121_D.field_72338_b + 0.5D);

        for (int slice = 0; slice < 8; ++slice) {
            double radius = 6.0D + this.lank.func_70681_au().nextInt(7);
            int x = MathHelper.func_76128_c(this.lank.field_70165_t + Math.cos(heading) * radius);
            int z = MathHelper.func_76128_c(this.lank.field_70161_v + Math.sin(heading) * radius);
            heading += Math.PI / 4.0D;
            ChunkCoordinates candidate = LankTerrain.findFooting(this.lank, x, y, z, 3, false);
            if (candidate == null || this.rejected.containsKey(candidate)) continue;

            double distance = reference.func_70011_f(x + 0.5D, candidate.field_71572_b, z + 0.5D);
            if (danger != null && distance <= currentDistance + 3.0D) continue;
            // A stalking spot needs to get at least 1 block nearer the preferred distance; at 40
            // from 24 the miss is 16, so only spots between 9 and 39 pass.
            if (danger == null && (distance <= cfg.retreatDistance
                || Math.abs(distance - preferred) >= Math.abs(currentDistance - preferred) - 1.0D)) continue;

            double centerY = candidate.field_71572_b + this.lank.field_70131_O * 0.5D;
            // With preferred 24, a spot at 30 scores -6, rising to -2 when hidden, or falling to
            // -8 if the player looks straight at it.
            double score = danger != null ? distance : -Math.abs(distance - preferred);
            if (LankTerrain.occluded(reference, x + 0.5D, centerY, z + 0.5D)) {
                score += 4.0D; // spots hidden behind terrain are preferred
            } else {
                score -= 2.0D * Math.max(0.0D, LankTerrain.lookDot(reference, x + 0.5D, centerY, z + 0.5D));
            }

            if (score > bestScore) {
                bestScore = score;
                best = candidate;
            }
        }
        return best;
    }

    private boolean routeStillLoaded() {
        int startX = MathHelper.func_76128_c(this.lank.field_70165_t);
        int startZ = MathHelper.func_76128_c(this.lank.field_70161_v);
        // Chunks spanning Lank and the destination, plus 2 blocks, must stay loaded.
        return LankTerrain.loadedBetween(this.world, startX, startZ,
            this.destination.field_71574_a, this.destination.field_71573_c, 2);
    }

    private void stopMoving() {
        // The update step relies on destination being null here to start a new search.
        this.destination = null;
        this.retreatFrom = null;
        this.lank.func_70661_as().func_75499_g();
    }
}
