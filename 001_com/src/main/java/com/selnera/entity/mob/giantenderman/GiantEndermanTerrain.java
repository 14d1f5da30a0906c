/*
 * Digs cylindrical holes around impact points and, for rip calls, records the full-cube blocks it
 * removes so they can be taken as a formation. Calls only queue contacts, and tick() does the
 * digging cell by cell in later ticks. All instances in one world draw on a shared per-tick block
 * budget. Each block removal must pass a list of refusals, a fake-player permission check and a
 * Forge break event, and the block is re-checked after that event before it is set to air.
 */
package com.selnera.entity.mob.giantenderman;

import com.selnera.config.ColossusConfig;
import com.selnera.config.GiantEndermanConfig;
import com.selnera.entity.mob.witherstorm.WitherStormTerrain;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.event.world.BlockEvent;

/** Digs impact wells under a per-world block budget and captures loose formations. */
public final class GiantEndermanTerrain {
   /**
    * Shared by every boss in a world and reset lazily on the first tick() call of each world tick;
    * weak keys let unloaded worlds be dropped.
    */
   private static final Map<World, Budget> BUDGETS = new WeakHashMap<>();
   private final EntityGiantEnderman boss;
   /**
    * Newest contact first; holds at most four, and tick() always works on the head.
    */
   private final ArrayDeque<Contact> pending = new ArrayDeque<>();
   /**
    * Relative cells removed by capture contacts; tick() stops adding once it holds 64.
    */
   private final List<Cell> captured = new ArrayList<>();

   GiantEndermanTerrain(EntityGiantEnderman boss) { this.boss = boss; }

   static boolean loaded(World world, AxisAlignedBB area) {
      return world.func_72904_c(MathHelper.func_76128_c(area.field_72340_a), 0, MathHelper.func_76128_c(area.field_72339_c), MathHelper.func_76128_c(area.field_72336_d), 0, MathHelper.func_76128_c(area.field_72334_f));
   }

   static boolean enabled(World world) { return !world.field_72995_K && GiantEndermanConfig.terrain && world.func_82736_K().func_82766_b("mobGriefing"); }

   /** Queues a cylindrical dig around the point, spread over the following ticks. */
   void impact(Vec3 point, int radius, int depth, int height) { this.queue(point, Math.min(radius, GiantEndermanConfig.radius), depth, height, false); }

   /**
    * Digs two layers (dy 0 and -1) and starts a fresh formation by discarding earlier captures.
    */
   void rip(Vec3 point, int radius) {
      this.captured.clear();
      this.queue(point, Math.min(radius, GiantEndermanConfig.radius), 1, 0, true);
   }

   private void queue(Vec3 point, int radius, int depth, int height, boolean capture) {
      if (!enabled(this.boss.field_70170_p)) return;
      // Drops the oldest contact, because new ones are added at the front.
      if (this.pending.size() >= 4) this.pending.removeLast();
      // A contact expires 30 ticks after it is queued, whether or not it is finished.
      this.pending.addFirst(new Contact(MathHelper.func_76128_c(point.field_72450_a), MathHelper.func_76128_c(point.field_72448_b), MathHelper.func_76128_c(point.field_72449_c), radius, depth, height, capture, this.boss.field_70170_p.func_82737_E() + 30L));
   }

   List<Cell> takeFormation() {
      // Removes unfinished capture contacts so the returned formation cannot grow afterwards.
      this.pending.removeIf((contact) -> contact.capture);
      List<Cell> result = new ArrayList<>(this.captured);
      this.captured.clear();
      return result;
   }

   void clear() { this.pending.clear(); this.captured.clear(); }

   void tick() {
      World world = this.boss.field_70170_p;
      if (!enabled(world)) { this.clear(); return; }
      long time = world.func_82737_E();
      Budget budget = BUDGETS.computeIfAbsent(world, (key) -> new Budget());
      if (budget.tick != time) { budget.tick = time; budget.remaining = GiantEndermanConfig.budget; }
      // One boss may use at most half the world budget per tick, rounded up and at least 1, and
      // never more than what is left; with budget 9 the first boss gets 5 and a second gets the
      // remaining 4.
      int allowance = Math.min(budget.remaining, Math.max(1, (GiantEndermanConfig.budget + 1) / 2));
      while (allowance > 0 && !this.pending.isEmpty()) {
         Contact c = this.pending.peek();
         // Discards a contact once it has expired, is finished, or is a capture whose formation is
         // full.
         if (time > c.expires || c.index >= c.count || c.capture && this.captured.size() >= 64) { this.pending.remove(); continue; }
         int i = c.index++;
         // Index to offset: x varies fastest, then z, then layers from +height downward; for
         // radius 1 (span 3) and height 0, i=10 gives dx 0, dz -1, dy -1.
         int dx = i % c.span - c.radius;
         int dz = i / c.span % c.span - c.radius;
         int dy = c.height - i / (c.span * c.span);
         // A cell costs budget even when it is skipped by the circle test or the world checks
         // below.
         --allowance;
         --budget.remaining;
         // Clips the square to a circle; with radius 1 the corners (1,1) give 2 > 1 and are
         // skipped.
         if (dx * dx + dz * dz > c.radius * c.radius) continue;
         int x = c.x + dx, y = c.y + dy, z = c.z + dz;
         if (y < 1 || y >= world.func_72940_L() || !world.func_72899_e(x, y, z)) continue;
         Block block = world.func_147439_a(x, y, z);
         int meta = world.func_72805_g(x, y, z);
         // Captures only blocks that pass both shape checks here; other cells in a rip are left in
         // place.
         if (c.capture && (!block.func_149721_r() || block.func_149645_b() != 0)) continue;
         if (remove((WorldServer) world, this.boss, x, y, z, block, meta) && c.capture)
            this.captured.add(new Cell(dx, dy, dz, Block.func_149682_b(block), meta));
      }
   }

   /**
    * Returns true only when the block was actually replaced with air.
    */
   private static boolean remove(WorldServer world, Entity source, int x, int y, int z, Block block, int meta) {
      if (block == Blocks.field_150350_a || block == Blocks.field_150357_h || block == Blocks.field_150483_bI || block == Blocks.field_150427_aO || block == Blocks.field_150384_bq || block == Blocks.field_150378_br || block.func_149688_o().func_76224_d() || block.hasTileEntity(meta) || world.func_147438_o(x, y, z) != null || block.func_149712_f(world, x, y, z) < 0.0F || ColossusConfig.protectedBlocks.contains(Block.field_149771_c.func_148750_c(block)) || !block.canEntityDestroy(world, x, y, z, source)) return false;
      EntityPlayer actor = FakePlayerFactory.getMinecraft(world);
      // The fake player stands in for the boss in the permission check and the cancellable break
      // event.
      if (!world.func_72962_a(actor, x, y, z) || MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(x, y, z, world, block, meta, actor))) return false;
      // Event handlers may have changed the world, so the block, meta, tile entity, config and
      // boss are checked again.
      if (!enabled(world) || source.field_70128_L || world.func_147439_a(x, y, z) != block || world.func_72805_g(x, y, z) != meta || world.func_147438_o(x, y, z) != null) return false;
      WitherStormTerrain.beginSuppression(world);
      // The finally block ends suppression even if setting the block throws.
      try { return world.func_147465_d(x, y, z, Blocks.field_150350_a, 0, 2); }
      finally { WitherStormTerrain.endSuppression(); }
   }

   /**
    * Offsets are relative to the contact's centre and stored with the block id and meta.
    */
   public static final class Cell {
      public final int x, y, z, id, meta;
      Cell(int x, int y, int z, int id, int meta) { this.x = x; this.y = y; this.z = z; this.id = id; this.meta = meta; }
   }
   private static final class Contact {
      final int x, y, z, radius, span, height, count; final boolean capture; final long expires; int index;
      Contact(int x, int y, int z, int radius, int depth, int height, boolean capture, long expires) {
         this.x = x; this.y = y; this.z = z; this.radius = radius; this.height = height; this.span = radius * 2 + 1;
         // Covers span*span cells per layer over depth + height + 1 layers; radius 2, depth 1,
         // height 0 gives 5*5*2 = 50 cells.
         this.count = span * span * (depth + height + 1); this.capture = capture; this.expires = expires;
      }
   }
   /**
    * Long.MIN_VALUE never equals a world time, so the first tick always fills the budget.
    */
   private static final class Budget { long tick = Long.MIN_VALUE; int remaining; }
}
