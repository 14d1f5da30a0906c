/*
 * Collects the checks the Giant Ghast's movement relies on: whether a box lies in loaded chunks
 * and is free of blocks, how far the body may sink, line of sight, which entities count as
 * fighters, and easing toward a value at a capped rate. Two helpers deal with players standing on
 * the body. Both clear each player's server floating tick count through one field found by
 * reflection, and only one also moves them.
 */
package com.selnera.entity.mob.giantghast;

import cpw.mods.fml.relauncher.ReflectionHelper;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

/** Movement, sight and player support rules shared by the Giant Ghast. */
final class GiantGhastFlight {
  private GiantGhastFlight() {}

  /** Whether every chunk under the box is loaded. */
  static boolean loaded(World world, AxisAlignedBB box) {
    return world.func_72904_c(MathHelper.func_76128_c(box.field_72340_a), MathHelper.func_76128_c(box.field_72338_b), MathHelper.func_76128_c(box.field_72339_c), MathHelper.func_76128_c(box.field_72336_d), MathHelper.func_76128_c(box.field_72337_e), MathHelper.func_76128_c(box.field_72334_f));
  }

  /**
   * A box counts as clear only if it starts at or above y=1, ends below the world height, lies in
   * loaded chunks and overlaps no block collision box.
   */
  static boolean clear(World world, AxisAlignedBB box) {
    return box.field_72338_b >= 1.0 && box.field_72337_e < world.func_72940_L() && loaded(world, box) && world.func_147461_a(box).isEmpty();
  }

  /** How far the body can sink before hitting blocks, or -1 if the area below is not loaded. */
  static double availableDrop(World world, AxisAlignedBB body, double desired) {
    // The sink is capped by the request and by the distance down to y=1, and is never negative;
    // with the bottom at 1.5 and 3 requested, drop is 0.5.
    double drop = Math.min(desired, Math.max(0.0, body.field_72338_b - 1.0));
    // The probe covers the column the body would sweep and reaches 0.01 above the bottom, so boxes
    // flush with it are found.
    AxisAlignedBB probe = AxisAlignedBB.func_72330_a(body.field_72340_a, body.field_72338_b - drop, body.field_72339_c, body.field_72336_d, body.field_72338_b + .01, body.field_72334_f);
    if(!loaded(world, probe)) return -1.0;
    double allowance = -drop;
    @SuppressWarnings("unchecked") List<AxisAlignedBB> obstructions = world.func_147461_a(probe);
    // Each obstruction shrinks the negative allowance toward zero; with the bottom at 10 and drop
    // 3, a block whose top is at 8 leaves -2, so 2 is returned.
    for(AxisAlignedBB obstruction : obstructions) allowance = obstruction.func_72323_b(body, allowance);
    return -allowance;
  }

  static Vec3 center(Entity entity) {
    return Vec3.func_72443_a(entity.field_70165_t, entity.field_70121_D.field_72338_b + entity.field_70131_O * .5, entity.field_70161_v);
  }

  /**
   * Sight needs loaded chunks over the whole box spanning both points and no block hit along the
   * segment; an unloaded span counts as not visible.
   */
  static boolean visible(World world, Vec3 eye, Vec3 target) {
    AxisAlignedBB span = AxisAlignedBB.func_72330_a(Math.min(eye.field_72450_a, target.field_72450_a), Math.min(eye.field_72448_b, target.field_72448_b), Math.min(eye.field_72449_c, target.field_72449_c), Math.max(eye.field_72450_a, target.field_72450_a), Math.max(eye.field_72448_b, target.field_72448_b), Math.max(eye.field_72449_c, target.field_72449_c));
    return loaded(world, span) && traceBlocks(world, eye, target) == null;
  }

  static MovingObjectPosition traceBlocks(World world, Vec3 eye, Vec3 target) { return world.func_72933_a(Vec3.func_72443_a(eye.field_72450_a, eye.field_72448_b, eye.field_72449_c), target); }

  /**
   * A fighter is a living entity in the same world; a player whose capabilities disable damage is
   * excluded.
   */
  static boolean combatant(EntityLivingBase entity, World world) {
    return entity != null && entity.field_70170_p == world && entity.func_70089_S() && (!(entity instanceof EntityPlayer) || !((EntityPlayer)entity).field_71075_bZ.field_75102_a);
  }

  /** Moves current towards target by at most perTickRate. */
  static double approach(double current, double target, double perTickRate) {
    // The step is clamped to plus or minus the rate: from 2 toward 5 at rate 1 gives 3, and toward
    // 2.4 it gives 2.4.
    return current + MathHelper.func_151237_a(target - current, -perTickRate, perTickRate);
  }

  /** Carries non-flying players standing on the platform's top and resets their server floating counter. */
  static void carryPlayers(Entity platform, AxisAlignedBB previous, double dx, double dy, double dz) {
    if(Math.abs(dy) > .55) return; // large vertical steps are not carried
    // A move shorter than 0.001 blocks still resets floating counts but moves nobody.
    boolean moving = dx * dx + dy * dy + dz * dz >= 1e-6;
    // Riders are looked up on the box from before the move, in a band from 0.09 below its old top
    // to 0.20 above it.
    AxisAlignedBB band = AxisAlignedBB.func_72330_a(previous.field_72340_a, previous.field_72337_e - .09, previous.field_72339_c, previous.field_72336_d, previous.field_72337_e + .20, previous.field_72334_f);
    @SuppressWarnings("unchecked") List<EntityPlayer> riders = platform.field_70170_p.func_72872_a(EntityPlayer.class, band);
    for(EntityPlayer rider : riders) {
      // Players who ride something, fly, rise faster than 0.05 per tick, or have feet more than
      // 0.09 from the old top are left alone.
      if(rider.field_70154_o != null || rider.field_71075_bZ.field_75100_b || rider.field_70181_x > .05 || Math.abs(rider.field_70121_D.field_72338_b - previous.field_72337_e) > .09) continue;
      if(rider instanceof EntityPlayerMP) SupportedPlayer.resetFloating((EntityPlayerMP)rider);
      if(moving) rider.func_70091_d(dx, dy, dz);
    }
  }

  /** Resets the server floating counter of non-flying players standing on any of the given surfaces. */
  static void supportPlayers(Entity platform, Entity[] passengers, double lowestSupport) {
    AxisAlignedBB box = platform.field_70121_D;
    // The band spans the platform's full horizontal extent, from 0.1 below the lowest surface to
    // 0.25 above the platform's top, and gathers only server players.
    AxisAlignedBB band = AxisAlignedBB.func_72330_a(box.field_72340_a, lowestSupport - .1, box.field_72339_c, box.field_72336_d, box.field_72337_e + .25, box.field_72334_f);
    @SuppressWarnings("unchecked") List<EntityPlayerMP> players = platform.field_70170_p.func_72872_a(EntityPlayerMP.class, band);
    for(EntityPlayerMP player : players) {
      if(player.field_70154_o != null || player.field_71075_bZ.field_75100_b || player.field_70181_x > .05) continue;
      AxisAlignedBB playerBox = player.field_70121_D;
      for(Entity passenger : passengers) {
        AxisAlignedBB seat = passenger.field_70121_D;
        // A player counts as supported when their feet are within 0.1 of a passenger's top and
        // their box overlaps that passenger horizontally; with no passengers, nothing is reset.
        if(Math.abs(playerBox.field_72338_b - seat.field_72337_e) < .1 && playerBox.field_72336_d > seat.field_72340_a && playerBox.field_72340_a < seat.field_72336_d && playerBox.field_72334_f > seat.field_72339_c && playerBox.field_72339_c < seat.field_72334_f) {
          SupportedPlayer.resetFloating(player);
          break;
        }
      }
    }
  }

  private static final class SupportedPlayer {
    /**
     * Looked up once, when the nested class is first used, under either of two field names.
     */
    private static final Field FLOATING = ReflectionHelper.findField(NetHandlerPlayServer.class, new String[] { "floatingTickCount", "field_147365_f" });

    static void resetFloating(EntityPlayerMP player) {
      NetHandlerPlayServer net = player.field_71135_a;
      if(net == null) return;
      try { FLOATING.setInt(net, 0); }
      catch(IllegalAccessException ex) { throw new IllegalStateException("Cannot reset the flight counter for a Ghast rider", ex); }
    }
  }
}
