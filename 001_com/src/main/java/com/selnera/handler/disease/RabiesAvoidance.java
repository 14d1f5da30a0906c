/*
 * Makes animals run from nearby rabid animals they recognize, and run briefly from any animal that
 * bites them. updateHost is the entry point for each host update: it creates the task and
 * registers it (except for bats), or releases and removes it once rabies is off or the host no
 * longer qualifies. prepare then drops stale threats and runs search every 20 ticks, which keeps
 * an eight-slot memory of seen candidates with one recognition roll each. func_75246_d picks
 * escape spots away from the threat's last seen position and paths there, or for bats stores a
 * flight destination that prepare and applyFlight reapply. bitten sets the attacker as the threat
 * with a deadline for the escape.
 */
package com.selnera.handler.disease;

import com.selnera.config.RabiesConfig;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.material.Material;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.ai.EntityAIBase;
import net.minecraft.entity.ai.EntityAIFollowParent;
import net.minecraft.entity.ai.EntityAITasks;
import net.minecraft.entity.passive.EntityBat;
import net.minecraft.entity.passive.EntityHorse;
import net.minecraft.entity.passive.EntityTameable;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.pathfinding.PathEntity;
import net.minecraft.pathfinding.PathPoint;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

/** Makes animals flee from recognized rabid animals, and briefly escape after being bitten. */
final class RabiesAvoidance extends EntityAIBase {
    /**
     * Staggered per host by the constructor, so hosts spread their searches across ticks.
     */
    private static final int SEARCH_INTERVAL = 20;
    /**
     * When every slot is taken, new candidates are skipped until an absent one is forgotten.
     */
    private static final int MEMORY_SIZE = 8;
    /**
     * A forgotten candidate gets a fresh recognition roll if it is met again.
     */
    private static final int ABSENCE_TICKS = 100;

    private final EntityLiving host;
    /**
     * Original mutex values of the follow-parent tasks altered here, keyed by identity so release
     * restores exactly those task objects.
     */
    private final Map<EntityAIBase, Integer> changedMutexes = new IdentityHashMap<>();
    /**
     * Parallel arrays indexed by memory slot; a slot's values count only while occupied is true,
     * and absentSince 0 means the candidate was present at the last search.
     */
    private final int[] ids = new int[MEMORY_SIZE];
    private final int[] absentSince = new int[MEMORY_SIZE];
    private final boolean[] occupied = new boolean[MEMORY_SIZE];
    private final boolean[] recognized = new boolean[MEMORY_SIZE];
    private EntityLivingBase threat;
    /**
     * nextSearch and nextPath are tick deadlines; candidateCursor keeps rotating through the
     * nearby list across searches.
     */
    private int nextSearch, nextPath, escapeUntil, lastVisible, candidateCursor;
    /**
     * Position where the threat was last seen; fleeing steers away from this, not from the
     * threat's live position.
     */
    private double threatX, threatY, threatZ;
    /**
     * Set once this task has issued movement, so stopMovement only clears movement this task may
     * have started.
     */
    private boolean controlling;
    /**
     * A bite threat is dropped as soon as escapeUntil passes, whatever its range.
     */
    private boolean biteEscape;
    /** Flight goal used by bats while fleeing. */
    private ChunkCoordinates flightDestination;

    private RabiesAvoidance(EntityLiving host){
        this.host = host;
        // Example: id 47 at tick 1000 gives floorMod(47, 20) = 7, so the first search is at tick
        // 1007; floorMod keeps the offset non-negative for negative ids.
        this.nextSearch = host.field_70173_aa + Math.floorMod(host.func_145782_y(), SEARCH_INTERVAL);
        this.func_75248_a(1);
        for(Object value : host.field_70714_bg.field_75782_a){
            EntityAIBase action = ((EntityAITasks.EntityAITaskEntry)value).field_75733_a;
            // Follow-parent tasks lacking bit 1 get it added so they cannot run alongside this
            // task; a mutex of 2 becomes 3, while tasks already holding bit 1 are left alone.
            if(action instanceof EntityAIFollowParent && (action.func_75247_h() & 1) == 0){
                changedMutexes.put(action, action.func_75247_h());
                action.func_75248_a(action.func_75247_h() | 1);
            }
        }
    }

    private static boolean animal(EntityLivingBase entity){
        // Villagers are excluded although they are EntityLiving.
        return entity instanceof EntityLiving && !(entity instanceof EntityVillager)
                && DiseaseManager.pathogen("rabies").supports(entity);
    }

    static void updateHost(EntityLiving host){
        DiseaseHost data = DiseaseHost.get(host);
        if(RabiesConfig.enabled && animal(host)){
            if(data.rabiesAvoidance == null){
                data.rabiesAvoidance = new RabiesAvoidance(host);
                // Bats keep their roost logic; fleeing is applied as a flight destination only.
                if(!(host instanceof EntityBat)) host.field_70714_bg.func_75776_a(0, data.rabiesAvoidance);
            }
            // prepare runs for bats as well, since they have no task entry to drive them.
            data.rabiesAvoidance.prepare();
        } else if(data.rabiesAvoidance != null){
            // Released before removal so the follow-parent mutexes are restored and any flight or
            // path this task set is stopped.
            data.rabiesAvoidance.release();
            host.field_70714_bg.func_85156_a(data.rabiesAvoidance);
            data.rabiesAvoidance = null;
        }
    }

    static void bitten(EntityLivingBase victim, EntityLivingBase attacker){
        if(!RabiesConfig.enabled || !animal(victim) || !animal(attacker)) return;
        // After the checks above, updateHost always leaves a task on the victim, so response is
        // not null.
        updateHost((EntityLiving)victim);
        RabiesAvoidance response = DiseaseHost.get(victim).rabiesAvoidance;
        // Only a victim still in control of its movement escapes from the bite.
        if(!response.canControl()) return;
        // Switching to a new attacker stops the old escape; the same attacker keeps its current
        // movement.
        if(response.threat != attacker) response.stopMovement();
        response.threat = attacker;
        response.observe();
        // Example: bitten at tick 500 with biteEscapeTicks 60, the escape lasts until tick 560.
        response.escapeUntil = victim.field_70173_aa + RabiesConfig.biteEscapeTicks;
        response.biteEscape = true;
        // nextPath never moves earlier, so a delay left by a recent path is kept.
        response.nextPath = Math.max(response.nextPath, victim.field_70173_aa);
    }

    private boolean canControl(){
        // Fails while dead, when field_70153_n is set, or while func_70115_ae holds.
        if(!RabiesConfig.enabled || !host.func_70089_S() || host.field_70153_n != null || host.func_70115_ae()) return false;
        Infection infection = DiseaseHost.get(host).infections.get("rabies");
        if(infection == null) return true;
        // The infection is advanced to the current time first so the movement check sees its
        // current stage.
        DiseaseManager.pathogen("rabies").progress(host, infection, DiseaseManager.now(host));
        return !RabiesBehavior.controlsMovement(infection);
    }

    private boolean loaded(EntityLivingBase entity){
        return entity.func_70089_S() && entity.field_70170_p == host.field_70170_p && entity.field_70175_ag
                && host.field_70170_p.func_72863_F().func_73149_a(entity.field_70176_ah, entity.field_70164_aj);
    }

    /**
     * The chunks under the box spanning both entities plus one block must be loaded before the
     * sight check runs, as && stops early.
     */
    private boolean visible(EntityLivingBase entity){
        return RabiesBehavior.chunksLoaded(host,
                Math.min(host.field_70165_t, entity.field_70165_t) - 1,
                Math.min(host.field_70161_v, entity.field_70161_v) - 1,
                Math.max(host.field_70165_t, entity.field_70165_t) + 1,
                Math.max(host.field_70161_v, entity.field_70161_v) + 1)
                && host.func_70635_at().func_75522_a(entity);
    }

    private void observe(){
        threatX = threat.field_70165_t;
        // Y is the bottom of the bounding box, matching the heights that separation compares
        // against.
        threatY = threat.field_70121_D.field_72338_b;
        threatZ = threat.field_70161_v;
        lastVisible = host.field_70173_aa;
    }

    private void prepare(){
        if(!canControl()){
            endEncounter();
            return;
        }
        if(threat != null){
            boolean escaping = host.field_70173_aa < escapeUntil;
            // Four blocks beyond the detection distance: with a distance of 16, a threat is
            // dropped only past 20 blocks (400 squared).
            double area = RabiesConfig.avoidanceDetectionDistance + 4;
            // Drop the threat once it is unloaded, the bite escape has run out, or it is out of range or unseen too long.
            if(!loaded(threat) || biteEscape && !escaping
                    || !escaping && (host.func_70068_e(threat) > area * area
                    || host.field_70173_aa - lastVisible >= 60)) endEncounter();
        }
        if(host.field_70173_aa >= nextSearch){
            nextSearch = host.field_70173_aa + SEARCH_INTERVAL;
            search();
        }
        // While a threat is set, both horse flags are cleared on every prepare.
        if(threat != null && host instanceof EntityHorse){
            ((EntityHorse)host).func_110227_p(false);
            ((EntityHorse)host).func_110219_q(false);
        }
        if(host instanceof EntityBat && threat != null){
            ((EntityBat)host).func_82236_f(false);
            // Bats have no task entry, so the task is updated here directly.
            func_75246_d();
            // Reapplied on every prepare because func_75246_d only picks a new destination every
            // 40 ticks.
            if(flightDestination != null)
                RabiesBehavior.setBatDestination((EntityBat)host, flightDestination);
        }
    }

    static boolean active(EntityLiving host){
        RabiesAvoidance response = DiseaseHost.get(host).rabiesAvoidance;
        // True only while a threat is set and the host can still control its movement.
        return response != null && response.func_75250_a();
    }

    /** Reapplies the bat's flight destination while it is fleeing. */
    static void applyFlight(EntityLiving host){
        RabiesAvoidance response = DiseaseHost.get(host).rabiesAvoidance;
        if(host instanceof EntityBat && response != null && response.threat != null
                && response.flightDestination != null)
            RabiesBehavior.setBatDestination((EntityBat)host, response.flightDestination);
    }

    /**
     * Ages the memory first, then refreshes the current threat's position, and looks for a new
     * threat only when none is set.
     */
    private void search(){
        double area = RabiesConfig.avoidanceDetectionDistance + 4;
        for(int i = 0; i < MEMORY_SIZE; ++i) if(occupied[i]){
            Object entity = host.field_70170_p.func_73045_a(ids[i]);
            boolean present = entity instanceof EntityLivingBase && loaded((EntityLivingBase)entity)
                    && host.func_70068_e((EntityLivingBase)entity) <= area * area
                    && visible((EntityLivingBase)entity);
            // Example: first missed at tick 300, the slot is freed at the first search from tick
            // 400 on if still absent.
            if(present){
                absentSince[i] = 0;
            } else if(absentSince[i] == 0){
                absentSince[i] = host.field_70173_aa;
            } else if(host.field_70173_aa - absentSince[i] >= ABSENCE_TICKS){
                occupied[i] = false;
            }
        }
        // An unseen threat keeps its old lastVisible, so prepare drops it after 60 ticks unseen.
        if(threat != null && loaded(threat) && visible(threat)) observe();
        if(threat != null) return;
        double range = RabiesConfig.avoidanceDetectionDistance;
        // The query box reaches range along each axis; the distance test below trims it to a
        // sphere.
        List<EntityLiving> nearby = host.field_70170_p.func_72872_a(EntityLiving.class,
                host.field_70121_D.func_72314_b(range, range, range));
        // At most 16 candidates per search; with 40 nearby, successive searches check indexes
        // 0–15, 16–31, then 32–39 and 0–7.
        int count = Math.min(16, nearby.size());
        for(int n = 0; n < count; ++n){
            EntityLiving candidate = nearby.get(Math.floorMod(candidateCursor++, nearby.size()));
            if(candidate == host || !loaded(candidate) || host.func_70068_e(candidate) > range * range
                    || !animal(candidate) || !visible(candidate)) continue;
            Infection infection = DiseaseHost.get(candidate).infections.get("rabies");
            if(infection == null) continue;
            // Progress uses the host's clock so the stage is current before it is checked.
            DiseaseManager.pathogen("rabies").progress(candidate, infection, DiseaseManager.now(host));
            Rabies.Stage stage = Rabies.stage(infection);
            // Only clinical and neurological stages count; earlier stages are neither remembered
            // nor rolled.
            if(stage != Rabies.Stage.CLINICAL && stage != Rabies.Stage.NEUROLOGICAL) continue;
            int slot = -1;
            for(int i = 0; i < MEMORY_SIZE; ++i) if(occupied[i] && ids[i] == candidate.func_145782_y()){ slot = i; break; }
            if(slot < 0){
                for(int i = 0; i < MEMORY_SIZE; ++i) if(!occupied[i]){ slot = i; break; }
                // Memory is full: this candidate is ignored rather than replacing another slot.
                if(slot < 0) continue;
                occupied[slot] = true;
                ids[slot] = candidate.func_145782_y();
                absentSince[slot] = 0;
                // Example: with recognitionChance 0.3, about three in ten remembered rabid animals
                // trigger fleeing.
                recognized[slot] = host.func_70681_au().nextDouble() < RabiesConfig.recognitionChance;
            }
            // Recognition is rolled once per remembered entity and kept while it stays in memory.
            if(!recognized[slot]) continue;
            threat = candidate;
            observe();
            // Lets func_75246_d path on this very tick.
            nextPath = host.field_70173_aa;
            return;
        }
    }

    @Override
    public boolean func_75250_a(){
        return threat != null && canControl();
    }

    @Override
    public boolean func_75253_b(){
        return func_75250_a();
    }

    @Override
    public void func_75249_e(){
        // The existing navigation is cleared so an older path does not compete with the escape.
        controlling = true;
        host.func_70661_as().func_75499_g();
    }

    @Override
    public void func_75251_c(){
        stopMovement();
    }

    @Override
    public void func_75246_d(){
        // Repaths at most every 20 ticks, or 40 after a success.
        if(!func_75250_a() || host.field_70173_aa < nextPath) return;
        nextPath = host.field_70173_aa + 20;
        // atan2 of the offset from the threat points straight away from it; within 0.1 blocks
        // horizontally of that spot a random heading is used.
        double heading = Math.atan2(host.field_70161_v - threatZ, host.field_70165_t - threatX);
        if(host.func_70092_e(threatX, host.field_70163_u, threatZ) < 0.01)
            heading = host.func_70681_au().nextDouble() * Math.PI * 2.0;
        int paths = 0;
        // Up to eight tries but at most two path computations; the first four spread ±0.75 radians
        // around the heading, the rest ±1.5, each 6 to 12 blocks long.
        for(int i = 0; i < 8 && paths < 2; ++i){
            double angle = heading + (host.func_70681_au().nextDouble() - 0.5) * (i < 4 ? 1.5 : 3.0);
            double length = 6.0 + host.func_70681_au().nextDouble() * 6.0;
            ChunkCoordinates destination = destination(angle, length);
            if(destination == null) continue;
            // Bats take the first spot found with no path check.
            if(host instanceof EntityBat){
                // Bats fly straight to the destination instead of using a path.
                flightDestination = destination;
                controlling = true;
                nextPath = host.field_70173_aa + 40;
                return;
            }
            // An unloaded area around the host ends the whole attempt, not just this try.
            if(!navigationLoaded()) return;
            ++paths;
            PathEntity path = host.func_70661_as().func_75488_a(destination.field_71574_a + 0.5,
                    destination.field_71572_b, destination.field_71573_c + 0.5);
            if(!safePath(path)) continue;
            controlling = true;
            // Speed 1.25; if the path is refused, the remaining tries continue.
            if(host.func_70661_as().func_75484_a(path, 1.25)){
                nextPath = host.field_70173_aa + 40;
                return;
            }
        }
    }

    private boolean navigationLoaded(){
        float range = host.func_70661_as().func_111269_d();
        // Search ranges outside 1 to 64 blocks, or NaN, are refused; a range of 16 checks chunks
        // 24 blocks around the host.
        if(Float.isNaN(range) || range < 1.0F || range > 64.0F) return false;
        int radius = (int)(range + 8.0F);
        int x = MathHelper.func_76128_c(host.field_70165_t);
        int z = MathHelper.func_76128_c(host.field_70161_v);
        return RabiesBehavior.chunksLoaded(host, x - radius, z - radius, x + radius, z + radius);
    }

    private double separation(double x, double y, double z){
        // Squared distance to the threat's last seen position.
        double dx = x - threatX, dy = y - threatY, dz = z - threatZ;
        return dx * dx + dy * dy + dz * dz;
    }

    private boolean safePath(PathEntity path){
        if(path == null || path.func_75874_d() == 0) return false;
        PathPoint end = path.func_75870_c();
        double current = separation(host.field_70165_t, host.field_70121_D.field_72338_b, host.field_70161_v);
        // Example: at 10 blocks (100 squared), the end must lie beyond 101 squared and no point
        // may come within 75 squared, about 8.66 blocks.
        if(separation(end.field_75839_a + 0.5, end.field_75837_b, end.field_75838_c + 0.5) <= current + 1) return false;
        for(int i = 0; i < path.func_75874_d(); ++i){
            PathPoint point = path.func_75877_a(i);
            if(separation(point.field_75839_a + 0.5, point.field_75837_b, point.field_75838_c + 0.5) < current * 0.75)
                return false;
        }
        return true;
    }

    /** Finds a free spot farther from the threat in the given direction, or null if there is none. */
    private ChunkCoordinates destination(double angle, double length){
        int x = MathHelper.func_76128_c(host.field_70165_t + Math.cos(angle) * length);
        int z = MathHelper.func_76128_c(host.field_70161_v + Math.sin(angle) * length);
        // One host width plus two blocks of margin around the straight line to the spot.
        double margin = host.field_70130_N + 2;
        if(!RabiesBehavior.chunksLoaded(host, Math.min(host.field_70165_t, x) - margin,
                Math.min(host.field_70161_v, z) - margin, Math.max(host.field_70165_t, x) + margin,
                Math.max(host.field_70161_v, z) + margin)) return null;
        int baseY = MathHelper.func_76128_c(host.field_70121_D.field_72338_b);
        // Scans from one block above the feet down to three below, clamped to 1–253, and returns
        // the highest spot that passes.
        for(int y = Math.min(253, baseY + 1); y >= Math.max(1, baseY - 3); --y){
            // Heights no farther from the threat than the host now stands are skipped.
            if(separation(x + 0.5, y, z + 0.5) <= separation(host.field_70165_t, host.field_70121_D.field_72338_b,
                    host.field_70161_v) + 1) continue;
            // The host's box moved to the candidate spot must have no collisions.
            AxisAlignedBB body = host.field_70121_D.func_72325_c(x + 0.5 - host.field_70165_t,
                    y - host.field_70121_D.field_72338_b, z + 0.5 - host.field_70161_v);
            if(!host.field_70170_p.func_72945_a(host, body).isEmpty()) continue;
            if(host instanceof EntityBat){
                // Bats reject a spot where func_72953_d reports the box, or where func_72933_a
                // finds a hit on the line from the bat's position.
                if(host.field_70170_p.func_72953_d(body)
                        || host.field_70170_p.func_72933_a(Vec3.func_72443_a(host.field_70165_t,
                        host.field_70163_u, host.field_70161_v), Vec3.func_72443_a(x + 0.5, y, z + 0.5)) != null)
                    continue;
            } else {
                boolean water = host.field_70170_p.func_147439_a(x, y, z).func_149688_o() == Material.field_151586_h;
                // Walkers need func_147466_a to hold for the block below and func_72953_d to be
                // false for the box, unless the spot itself is water.
                if((!World.func_147466_a(host.field_70170_p, x, y - 1, z) && !water)
                        || host.field_70170_p.func_72953_d(body) && !water) continue;
            }
            return new ChunkCoordinates(x, y, z);
        }
        return null;
    }

    private void stopMovement(){
        // Only movement this task started is cleared, leaving other tasks' paths alone.
        if(controlling){
            if(host instanceof EntityBat) RabiesBehavior.setBatDestination((EntityBat)host, null);
            else {
                host.func_70661_as().func_75499_g();
                // Also sets the move helper to hold its place at speed zero and zeroes both
                // movement inputs.
                host.func_70605_aq().func_75642_a(host.field_70165_t, host.field_70163_u, host.field_70161_v, 0.0);
                host.field_70702_br = host.field_70701_bs = 0.0F;
            }
        }
        controlling = false;
        flightDestination = null;
    }

    private void endEncounter(){
        stopMovement();
        threat = null;
        // Clearing the deadline and the bite flag keeps a later threat found by search from
        // inheriting this escape.
        escapeUntil = 0;
        biteEscape = false;
    }

    /** Restores the mutex bits changed in the constructor. */
    private void release(){
        // Ends the encounter first so movement stops before the mutexes change.
        endEncounter();
        for(Map.Entry<EntityAIBase, Integer> entry : changedMutexes.entrySet())
            entry.getKey().func_75248_a(entry.getValue());
        changedMutexes.clear();
    }

    void saveCommand(NBTTagCompound hostData){
        // Written only while fleeing, and only for tameable hosts.
        if(threat != null && host instanceof EntityTameable)
            hostData.func_74757_a("sittingCommand", RabiesBehavior.sittingCommand((EntityTameable)host));
    }
}
