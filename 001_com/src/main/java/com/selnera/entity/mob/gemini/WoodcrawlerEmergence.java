/*
 * Moves a mob from an underground spot up to a reachable surface exit in stages, each advanced by
 * one tick() call. First it scans a 33×33 square of columns around the origin for exit spots. Then
 * a cost-weighted best-first search runs from the origin block toward each of the nearest exits in
 * turn. The mob then walks the found route, digging any block in its way, and finishes with a
 * timed rise at the exit. Scan and search work are budgeted per tick and carried across ticks in
 * fields, and every failure goes through waitAndRetry(), which clears the search and waits a
 * growing delay.
 */
package com.selnera.entity.mob.gemini;

import com.selnera.blocks.ModBlocks;
import com.selnera.config.GeminiConfig;
import com.selnera.world.gemini.GardenerNests;
import com.selnera.world.gemini.WretchCamps;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

/** Serializable emergence/retry/grace state. */
final class WoodcrawlerEmergence{
   // One bounded search owns the reachable destination and its reversed route for one retry cycle.
   private static final int NONE= 0, SEARCH= 1, TRAVEL= 2, RISE= 3, RADIUS= 16, DIAMETER= 33;
   /**
    * Caps both the node map size and the number of polled nodes per candidate exit; reaching
    * either abandons that candidate.
    */
   private static final int NODE_LIMIT= 4_096;

   private final EntityWoodcrawler mob;
   private final World world;
   private boolean undergroundOrigin;
   /**
    * column is the scan index from 0 to DIAMETER*DIAMETER, and 0 means the origin has not been
    * captured yet; candidateIndex counts exits tried, visited counts polled nodes, step indexes
    * route.
    */
   private int state, retry, failures, grace, column, originX, originY, originZ, candidateIndex, visited, step;
   /**
    * digTicks accumulates on the block at digX/digY/digZ and restarts when either the block or the
    * position changes.
    */
   private int digTicks, digX, digY, digZ; private Block digging; private Node destination;
   private final List<Node> exits= new ArrayList<>();
   private final List<Node> route= new ArrayList<>();
   /**
    * Holds the best known node per cell key; queue entries no longer stored here are stale.
    */
   private final Map<Long, Node> nodes= new HashMap<>();
   private final Map<Long, Boolean> columns= new HashMap<>();
   /**
    * Block key mapped to the game time until which cost() refuses that cell.
    */
   private final Map<Long, Long> denied= new HashMap<>();
   /**
    * Ordered by score, which is path cost plus heuristic.
    */
   private final PriorityQueue<Node> open= new PriorityQueue<>(64, Comparator.comparingDouble(n -> n.score));

   WoodcrawlerEmergence(EntityWoodcrawler mob){ this.mob= mob; world= mob.field_70170_p; }
   /**
    * initialHunt stays true while grace counts down after a finished emergence.
    */
   boolean active(){ return state != NONE; } boolean initialHunt(){ return grace > 0; }

   /**
    * Returns false at once when the provider flag field_76576_e is set or the column check at (gx,
    * 0, gz) fails; otherwise true as soon as one qualifying block lies above the position below
    * top.
    */
   static boolean underground(World world, double x, double y, double z){
      int gx= MathHelper.func_76128_c(x); int gz= MathHelper.func_76128_c(z);
      if(world.field_73011_w.field_76576_e || !world.func_72899_e(gx, 0, gz)) return false;
      int top= world.func_72825_h(gx, gz);
      // Starts two blocks above the floored y, so the cells at y and y+1 never count.
      for(int py= MathHelper.func_76128_c(y) + 2; py < top; ++py){
         Block block= world.func_147439_a(gx, py, gz);
         // gardener_flesh passes natural() but is excluded here, so a column covered only by it
         // does not count as underground.
         if(natural(block) && block != ModBlocks.gardener_flesh && !block.hasTileEntity(world.func_72805_g(gx, py, gz))
               && world.func_147438_o(gx, py, gz) == null
               && !WretchCamps.hasPlayerPlacement(world, AxisAlignedBB.func_72330_a(gx, py, gz, gx, py + 1, gz))) return true;
      }
      return false;
   }

   /**
    * Relies on column being 0, from construction or clearSearch, so the first search() call
    * captures the origin from the mob's current position.
    */
   void begin(){
      undergroundOrigin= true; state= SEARCH; mob.setEmergenceBurrowTick(71);
      mob.prevBurrowDepth= mob.burrowDepth= 1F; mob.setCrouching(true);
   }

   /**
    * A fixed identity list; gardener_flesh is included so exits and digging can use it.
    */
   static boolean natural(Block block){
      return block == Blocks.field_150348_b || block == Blocks.field_150346_d || block == Blocks.field_150349_c
            || block == Blocks.field_150391_bh || block == Blocks.field_150354_m || block == Blocks.field_150351_n
            || block == Blocks.field_150435_aG || block == Blocks.field_150322_A || block == Blocks.field_150365_q
            || block == Blocks.field_150366_p || block == Blocks.field_150352_o || block == Blocks.field_150450_ax
            || block == Blocks.field_150439_ay || block == Blocks.field_150369_x || block == Blocks.field_150482_ag
            || block == Blocks.field_150412_bA || block == ModBlocks.gardener_flesh;
   }

   /**
    * Half width is .425 for heights over 1.8 and .3 otherwise; the box is trimmed by .001 at top
    * and bottom so it does not touch the floor or ceiling faces.
    */
   private AxisAlignedBB body(double x, double y, double z, double height){
      double half= height > 1.8F ? .425F : .3F;
      return AxisAlignedBB.func_72330_a(x - half, y + .001D, z - half, x + half, y + height - .001D, z + half);
   }

   /**
    * x fills the high 32 bits and masked z the low 32, so each column gets its own key.
    */
   private boolean protectedColumn(int x, int z){
      long key= ((long)x << 32) ^ (z & 0xFFFFFFFFL); Boolean value= columns.get(key);
      if(value == null){
         // Cached per column; the check covers the whole world height.
         AxisAlignedBB area= AxisAlignedBB.func_72330_a(x, 1D, z, x + 1, world.func_72800_K() - 1, z + 1);
         columns.put(key, value= WretchCamps.hasPlayerPlacement(world, area) || GardenerNests.overlapsStructure(world, area));
      }
      return value;
   }

   /**
    * A candidate needs a loaded area around a 5.6-high body, an unprotected column, a natural
    * floor passing the solidity check, a clear box, no hazard in the 3×3 around it, two open sides
    * and no blocking entity.
    */
   private boolean exit(Node node){
      double height= 5.6F; AxisAlignedBB box= body(node.x + .5D, node.y, node.z + .5D, height);
      if(!GardenerNests.loaded(world, box.func_72314_b(1D, 1D, 1D)) || protectedColumn(node.x, node.z)) return false;
      if(!natural(world.func_147439_a(node.x, node.y - 1, node.z))
            || !World.func_147466_a(world, node.x, node.y - 1, node.z)
            || !world.func_72937_j(node.x, node.y, node.z)
            || !world.func_72945_a(mob, box).isEmpty() || world.func_72953_d(box)) return false;
      for(int dx= -1; dx <= 1; ++dx) for(int dz= -1; dz <= 1; ++dz)
         if(mob.isHazardAt(node.x + dx + .5D, node.y, node.z + dz + .5D)) return false;
      // Each of the four side neighbours counts when its top value is within 1 of node.y; a spot
      // in a one-wide trench walled east and west gets at most 2.
      int openSides= 0;
      for(int s= 0; s < 4; ++s){
         int x= node.x + (s == 0 ? 1 : s == 1 ? -1 : 0), z= node.z + (s == 2 ? 1 : s == 3 ? -1 : 0);
         if(world.func_72937_j(x, node.y, z) && Math.abs(world.func_72825_h(x, z) - node.y) <= 1) ++openSides;
      }
      return openSides >= 2 && unoccupied(box);
   }

   /**
    * Dead entities are ignored; a live one blocks when either func_70067_L or field_70156_m holds.
    */
   private boolean unoccupied(AxisAlignedBB box){
      for(Object entry : world.func_72839_b(mob, box)){
         Entity entity= (Entity)entry;
         if(!entity.field_70128_L && (entity.func_70067_L() || entity.field_70156_m)) return false;
      }
      return true;
   }

   /**
    * Returns -1 for an impassable cell, otherwise 1 plus 3 per solid cell of the two-tall body:
    * air over air costs 1, one solid costs 4 and two solid cost 7.
    */
   private int cost(int x, int y, int z){
      if(y < Math.max(2, originY - 4) || y > Math.min(world.func_72800_K() - 7, originY + 128)
            || Math.abs(x - originX) > RADIUS || Math.abs(z - originZ) > RADIUS) return -1;
      if(!world.func_72904_c(x - 1, y - 1, z - 1, x + 1, y + 3, z + 1)
            || protectedColumn(x, z)) return -1;
      // Expired entries stay in the map until it is cleared at 64 entries.
      Long deniedUntil= denied.get(key(x, y, z)); if(deniedUntil != null && deniedUntil > world.func_82737_E()) return -1;
      // Cells below the exit in its own column are not used, except the origin itself.
      if(destination != null && x == destination.x && z == destination.z && y < destination.y
            && (x != originX || y != originY || z != originZ)) return -1;
      int work= 1;
      for(int py= 0; py < 2; ++py){
         Block block= world.func_147439_a(x, y + py, z);
         if(world.func_147438_o(x, y + py, z) != null || block.hasTileEntity(world.func_72805_g(x, y + py, z))) return -1;
         if(!world.func_147437_c(x, y + py, z)){
            if(!natural(block) || !mob.canExcavateForEmergence(x, y + py, z)) return -1;
            // Solid cells must be dug through, so they cost more.
            work += 3;
         }
      }
      // The 3×3 area from y-1 to y+2 must contain no liquid material and neither of the two listed
      // blocks.
      for(int dx= -1; dx <= 1; ++dx) for(int dz= -1; dz <= 1; ++dz) for(int py= -1; py <= 2; ++py){
         Block block= world.func_147439_a(x + dx, y + py, z + dz);
         if(block.func_149688_o().func_76224_d()
               || block == Blocks.field_150480_ab || block == Blocks.field_150434_aF) return -1;
      }
      return work;
   }

   /**
    * grace counts down even while inactive; while active, motion and fall distance are zeroed
    * every tick, so the mob moves only through moveSurfaceBody.
    */
   void tick(){
      if(grace > 0) --grace;
      if(!active() || !mob.func_70089_S()){ return; }
      mob.func_70661_as().func_75499_g(); mob.setClimbing(false);
      mob.field_70179_y= mob.field_70181_x= mob.field_70159_w= 0D; mob.field_70143_R= 0F;
      // Flushes the column cache every 100 ticks so that changed protection is noticed.
      if(mob.field_70173_aa % 100 == 0) columns.clear();
      // During RISE the burrow tick climbs from 41 to 60, one per tick, with the exit rechecked
      // each time; at 60, grace becomes max(200, stalkSeconds*20+40), so a setting of 10 gives
      // 240.
      if(state == RISE){ if(!exit(destination)) waitAndRetry();
         else{ int tick= mob.getBurrowTick(); if(tick >= 60){ state= NONE; grace= Math.max(200, GeminiConfig.woodcrawlerStalkSeconds * 20 + 40); failures= 0; clearSearch(); mob.finishCocoonEmergence(); } else mob.setEmergenceBurrowTick(tick + 1); }
         return;
      }
      // The retry countdown runs before any search or travel work.
      if(retry > 0){ --retry; return; }
      if(state == SEARCH) search(); else travel();
   }

   private void clearSearch(){ exits.clear(); route.clear(); nodes.clear(); open.clear(); columns.clear(); destination= null; step= visited= candidateIndex= column= 0; digging= null; digTicks= 0; }
   /**
    * The delay is 100 << min(4, failures), capped at 1200, plus 0–99 random ticks, with failures
    * incremented afterwards; the third failure (failures=2) waits 400–499 ticks.
    */
   private void waitAndRetry(){ clearSearch(); state= SEARCH; retry= Math.min(1_200, 100 << Math.min(4, failures++)) + mob.func_70681_au().nextInt(100); mob.setEmergenceBurrowTick(71); mob.setCrouching(true); }

   private void search(){
      if(column == 0){ originX= MathHelper.func_76128_c(mob.field_70165_t); originY= MathHelper.func_76128_c(mob.field_70163_u); originZ= MathHelper.func_76128_c(mob.field_70161_v); }
      // 16 columns per call, row-major from (originX-16, originZ-16), so all 1089 take 69 calls.
      for(int budget= 0; budget < 16 && column < DIAMETER * DIAMETER; ++budget, ++column){
         int x= originX + (column % DIAMETER) - RADIUS, z= originZ + (column / DIAMETER) - RADIUS;
         if(!world.func_72899_e(x, 0, z)) continue;
         int y= world.func_72825_h(x, z);
         // Exits are only taken at or above originY, at most 128 above it, and at least 7 below
         // the height limit.
         if(y < originY || y > originY + 128 || y > world.func_72800_K() - 7) continue;
         Node candidate= new Node(x, y, z, null, 0, 0D);
         if(exit(candidate)) exits.add(candidate);
      }
      if(column < DIAMETER * DIAMETER) return;
      // Only the 8 nearest exits by squared distance to the mob are tried, one per search attempt,
      // before backing off.
      if(destination == null){
         Collections.sort(exits, Comparator.comparingDouble(node -> mob.func_70092_e(node.x + .5D, node.y, node.z + .5D)));
         if(candidateIndex >= Math.min(8, exits.size())){ waitAndRetry(); return; }
         destination= exits.get(candidateIndex++);
         Node start= new Node(originX, originY, originZ, null, 0, heuristic(originX, originY, originZ));
         nodes.put(start.key(), start); open.add(start); visited= 0;
      }
      for(int expansions= 0; expansions < 48 && !open.isEmpty() && visited < NODE_LIMIT; ++expansions){
         // A node whose map entry was replaced by a cheaper one is skipped without counting as
         // visited.
         Node node= open.poll(); if(nodes.get(node.key()) != node) continue; ++visited;
         if(node.x == destination.x && node.y == destination.y && node.z == destination.z){
            // Parents lead back to the start, so after reversing, route[0] is the origin cell and
            // the last entry is the exit.
            for(Node n= node; n != null; n= n.parent) route.add(n); Collections.reverse(route); state= TRAVEL; step= 0;
            nodes.clear(); open.clear(); return;
         }
         for(int s= 0; s < 6; ++s){
            int x= node.x + (s == 0 ? 1 : s == 1 ? -1 : 0), y= node.y + (s == 2 ? 1 : s == 3 ? -1 : 0), z= node.z + (s == 4 ? 1 : s == 5 ? -1 : 0);
            int move= cost(x, y, z); if(move < 0) continue;
            Node next= new Node(x, y, z, node, node.cost + move, node.cost + move + heuristic(x, y, z)), old= nodes.get(next.key());
            // An improved node is only recorded while the map is under the limit, even when it
            // replaces an existing key.
            if((old == null || old.cost > next.cost) && nodes.size() < NODE_LIMIT){ nodes.put(next.key(), next); open.add(next); }
         }
      }
      // Dropping destination makes the next call try the next candidate; column stays at its
      // maximum, so the exit list is reused.
      if(open.isEmpty() || visited >= NODE_LIMIT){ destination= null; nodes.clear(); open.clear(); }
   }

   /**
    * 6 per block of Manhattan distance, so 3 east and 4 up scores 42.
    */
   private double heuristic(int x, int y, int z){ return 6D * (Math.abs(x - destination.x) + Math.abs(y - destination.y) + Math.abs(z - destination.z)); }

   private void travel(){
      // The exit and the next route cell are rechecked every tick, since the world may have
      // changed.
      if(destination == null || !exit(destination) || step >= route.size()){ waitAndRetry(); return; }
      Node target= route.get(step); if(cost(target.x, target.y, target.z) < 0){ waitAndRetry(); return; }
      double dx= target.x + .5D - mob.field_70165_t, dy= target.y - mob.field_70163_u, dz= target.z + .5D - mob.field_70161_v;
      double dist= Math.sqrt(dx * dx + dy * dy + dz * dz);
      // Within .015 the step counts as reached; after the last cell the exit is checked once more
      // and RISE starts at burrow tick 41.
      if(dist < .015D){ if(++step < route.size()) return; if(!exit(destination)){ waitAndRetry(); return; } mob.setCrouching(false); state= RISE; mob.setEmergenceBurrowTick(41); return; }
      // The step is capped at .10 and shrinks on final approach: at dist .04 the mob moves .04 and
      // does not overshoot.
      double speed= Math.min(.10D, dist), mx= dx / dist * speed, my= dy / dist * speed, mz= dz / dist * speed;
      AxisAlignedBB next= mob.field_70121_D.func_72321_a(mx, my, mz).func_72331_e(.001D, .001D, .001D);
      if(!GardenerNests.loaded(world, next.func_72314_b(1D, 1D, 1D)) || !unoccupied(next) || world.func_72953_d(next)){
         waitAndRetry(); return;
      }
      // The first non-air cell in the swept box is worked on and the method returns, so one block
      // is dug per tick and there is no movement while digging.
      for(int x= MathHelper.func_76128_c(next.field_72340_a); x <= MathHelper.func_76128_c(next.field_72336_d); ++x) for(int z= MathHelper.func_76128_c(next.field_72339_c); z <= MathHelper.func_76128_c(next.field_72334_f); ++z)
         for(int y= MathHelper.func_76128_c(next.field_72338_b); y <= MathHelper.func_76128_c(next.field_72337_e); ++y){
            if(world.func_147437_c(x, y, z)) continue;
            if(!natural(world.func_147439_a(x, y, z)) || !mob.canExcavateForEmergence(x, y, z)){ waitAndRetry(); return; }
            Block block= world.func_147439_a(x, y, z);
            if(digging != block || digX != x || digY != y || digZ != z){ digging= block; digX= x; digY= y; digZ= z; digTicks= 0; }
            // Digging takes 20 + 20 × func_149712_f ticks; a value of 1.5 gives 50.
            if(++digTicks >= 20F + block.func_149712_f(world, x, y, z) * 20F){
               if(!mob.excavateForEmergence(x, y, z)){
                  // A refused dig bars this cell and the one below it for 1200 ticks, so the next
                  // search routes around them.
                  if(denied.size() >= 64) denied.clear(); long until= world.func_82737_E() + 1_200L;
                  denied.put(key(x, y, z), until); denied.put(key(x, y - 1, z), until); waitAndRetry(); return;
               }
               digging= null; digTicks= 0;
            }
            return;
         }
      if(!world.func_72945_a(mob, next).isEmpty()){ waitAndRetry(); return; }
      double sx= mob.field_70165_t, sy= mob.field_70163_u, sz= mob.field_70161_v; mob.moveSurfaceBody(mx, my, mz); mob.field_70143_R= 0F;
      // Moving less than half the intended step (squared distance under speed²/4) counts as stuck.
      if(mob.func_70092_e(sx, sy, sz) < speed * speed * .25D) waitAndRetry();
   }

   /**
    * x uses 26 bits from bit 34, z 26 bits from bit 8 and y the low 8 bits, so y values 256 apart
    * share a key.
    */
   private static long key(int x, int y, int z){ return (long)(x & 0x3FFFFFF) << 34 | (long)(z & 0x3FFFFFF) << 8 | (long)y & 0xFF; }

   /**
    * Only the exit coordinates are saved, and only when set; the route and search nodes are not,
    * so reading falls back to a fresh search unless rising.
    */
   void write(NBTTagCompound parent){
      NBTTagCompound tag= new NBTTagCompound(); tag.func_74757_a("UndergroundOrigin", undergroundOrigin);
      tag.func_74768_a("State", state); tag.func_74768_a("Retry", retry); tag.func_74768_a("Failures", failures);
      tag.func_74768_a("HuntGrace", grace);
      if(destination != null){ tag.func_74768_a("X", destination.x); tag.func_74768_a("Y", destination.y); tag.func_74768_a("Z", destination.z); }
      parent.func_74782_a("WoodcrawlerEmergence", tag);
   }

   void read(NBTTagCompound parent){
      if(!parent.func_150297_b("WoodcrawlerEmergence", 10)) return;
      NBTTagCompound tag= parent.func_74775_l("WoodcrawlerEmergence");
      undergroundOrigin= tag.func_74767_n("UndergroundOrigin");
      // Loaded values are clamped: state to 0–3, grace to 0–640, failures to 0–16, retry to
      // 0–1300.
      state= MathHelper.func_76125_a(tag.func_74762_e("State"), NONE, RISE);
      // Emergence only resumes for an underground origin.
      if(!undergroundOrigin) state= NONE;
      grace= MathHelper.func_76125_a(tag.func_74762_e("HuntGrace"), 0, 640);
      failures= MathHelper.func_76125_a(tag.func_74762_e("Failures"), 0, 16); retry= MathHelper.func_76125_a(tag.func_74762_e("Retry"), 0, 1_300);
      if(!active()) return;
      // Only RISE restores a saved exit; TRAVEL has no destination and drops back to SEARCH below.
      if(state == RISE && tag.func_74764_b("Y")){
         destination= new Node(tag.func_74762_e("X"), tag.func_74762_e("Y"), tag.func_74762_e("Z"), null, 0, 0D);
         // A saved exit the body is no longer standing on is dropped and searched again.
         if(mob.func_70092_e(destination.x + .5D, destination.y, destination.z + .5D) > .01D) destination= null;
      }
      if(destination == null){ state= SEARCH; mob.setCrouching(true); }
      // The RISE burrow tick comes from the parent tag, clamped to 41–60, and depth is (60 -
      // tick)/20, so tick 50 gives 0.5.
      mob.setEmergenceBurrowTick(state == RISE ? MathHelper.func_76125_a(parent.func_74762_e("WoodcrawlerBurrowTick"), 41, 60) : 71);
      mob.prevBurrowDepth= mob.burrowDepth= state == RISE ? (60 - mob.getBurrowTick()) / 20F : 1F;
   }

   /**
    * Immutable search cell; score is cost plus heuristic, and the parent chain forms the route.
    */
   private static final class Node{
      final int x, y, z, cost; final double score; final Node parent;
      Node(int x, int y, int z, Node parent, int cost, double score){ this.x= x; this.y= y; this.z= z; this.parent= parent; this.cost= cost; this.score= score; }
      long key(){ return WoodcrawlerEmergence.key(x, y, z); }
   }
}
