/*
 * Lists the Giant Ghast's part boxes relative to the body: a head, two side wings, and a roof of
 * four slabs around a central opening that holds a thin core.
 */
package com.selnera.entity.mob.giantghast;

import net.minecraft.util.AxisAlignedBB;

/** Local bounding boxes of the Giant Ghast's parts. */
public enum GiantGhastShape {
  HEAD(-5.5, 6.0, -5.5, 5.5, 16.25, 5.5),
  LEFT(-8.5, 6.75, -3.75, -5.5, 15.75, 4.5),
  RIGHT(5.5, 6.75, -3.75, 8.5, 15.75, 4.5),
  /**
   * The core is 0.13 tall and narrower than the 3.1-wide square gap the roof slabs leave.
   */
  CORE(-1.41, 16.25, -1.41, 1.41, 16.38, 1.41),
  ROOF_FRONT(-5.5, 16.25, 1.55, 5.5, 17.00, 5.50),
  ROOF_BACK(-5.5, 16.25, -5.50, 5.5, 17.00, -1.55),
  ROOF_LEFT(-5.5, 16.25, -1.55, -1.55, 17.00, 1.55),
  ROOF_RIGHT(1.55, 16.25, -1.55, 5.5, 17.00, 1.55);

  public final double minX, minY, minZ, maxX, maxY, maxZ;
  /**
   * The same bounds as a single box, built once per constant.
   */
  final AxisAlignedBB local;

  GiantGhastShape(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
    this.minX = minX; this.minY = minY; this.minZ = minZ;
    this.maxX = maxX; this.maxY = maxY; this.maxZ = maxZ;
    local = AxisAlignedBB.func_72330_a(minX, minY, minZ, maxX, maxY, maxZ);
  }
}
