/*
 * Declares an empty interface with no methods, so implementing it adds no behaviour.
 */
package com.selnera.tileentity.machine.fusion;

public interface IFusionCollector {
}
