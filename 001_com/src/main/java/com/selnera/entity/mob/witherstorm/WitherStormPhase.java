/*
 * Checks the config thresholds from highest to lowest and returns the first match; thunder and
 * devourer need growth strictly above them, transform only needs growth equal or above.
 */
package com.selnera.entity.mob.witherstorm;

import com.selnera.config.WitherStormConfig;

public enum WitherStormPhase {
    COMMAND_BLOCK,
    DESTROYER,
    DEVOURER,
    THUNDERSTORM;

    public static WitherStormPhase forGrowth(int growth) {
        if(growth > WitherStormConfig.thunder) return THUNDERSTORM;
        if(growth > WitherStormConfig.devourer) return DEVOURER;
        if(growth >= WitherStormConfig.transform) return DESTROYER;
        return COMMAND_BLOCK;
    }
}
