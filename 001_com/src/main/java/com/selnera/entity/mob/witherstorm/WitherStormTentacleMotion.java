/*
 * Adds a travelling wave to an arm point, growing toward the tip with t squared, with
 * slot-dependent phase and speed so arms sway out of step.
 */
package com.selnera.entity.mob.witherstorm;

public final class WitherStormTentacleMotion {
  private WitherStormTentacleMotion() {}

  public static void idle(int slot, double t, double time, double weight, double[] out) {
    double phase = slot * 2.399963;
    double wave = time * (.055 + (slot % 4) * .006) + phase - t * 3.8;
    double amplitude = 2.2 * weight * t * t * (.85 + .15 * Math.sin(phase));
    out[0] += amplitude * (Math.sin(wave) + .28 * Math.sin(wave * 1.63 - t * 2));
    out[1] += amplitude * .55 * Math.cos(wave - .8);
    out[2] += amplitude * .85 * Math.sin(wave + 1.2);
  }
}
