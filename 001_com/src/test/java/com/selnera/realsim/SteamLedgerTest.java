/*
 * Exercises SteamLedger.transition, which prices moving one kilogram of water or steam between
 * States by a Route at an efficiency given as 800_000 for 80 %. It also tests the fluid-name
 * lookup state and expansionOutlet. A state and route pair that is not allowed throws
 * IllegalArgumentException.
 */
package com.selnera.realsim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.realsim.SteamLedger.Route;
import com.selnera.realsim.SteamLedger.State;

import org.junit.jupiter.api.Test;

/** The steam cycle's energy ledger that the steam, boiling and resource pages show. */
class SteamLedgerTest {

	@Test
	void boilerHeatIsRoundedUpOverEfficiency() {
		// 2,591,690 J/kg at 80 % is 3,239,612.5, paid as 3,239,613.
		assertEquals(3_239_613L, SteamLedger.transition(State.COLD, State.ORDINARY, Route.BOILER, 800_000).heatJPerKg);
		// Going from ordinary to hot is not a boiler step, so it is refused.
		assertThrows(IllegalArgumentException.class, () -> SteamLedger.transition(State.ORDINARY, State.HOT, Route.BOILER, 800_000));
	}

	@Test
	void turbineExpandsThroughEveryStageToSpentSteam() {
		SteamLedger.Transition full = SteamLedger.transition(State.ULTRAHOT, State.SPENT, Route.TURBINE, 900_000);
		assertEquals(873_000L, full.electricJPerKg);
		// Rejection is the enthalpy drop minus the electricity, so the energy balances exactly.
		assertEquals(State.ULTRAHOT.enthalpyJPerKg - State.SPENT.enthalpyJPerKg - 873_000L, full.rejectionJPerKg);
		// Going from hot up to superhot is not a turbine step, so it is refused.
		assertThrows(IllegalArgumentException.class, () -> SteamLedger.transition(State.HOT, State.SUPERHOT, Route.TURBINE, 900_000));
	}

	@Test
	void everyLegalTransitionClosesItsEnergy() {
		// Tries every state pair on every route at full efficiency; pairs that throw are skipped,
		// so only legal transitions are asserted.
		for (State in : State.values()) for (State out : State.values()) for (Route route : Route.values()) {
			try {
				assertTrue(SteamLedger.transition(in, out, route, 1_000_000).rejectionJPerKg >= 0);
			} catch (IllegalArgumentException illegal) {
				// not a route between these states
			}
		}
	}

	@Test
	void saltWaterFeedsAsColdWaterAndOtherFluidsAreNoSteam() {
		assertSame(State.COLD, SteamLedger.state("salt_water"));
		assertNull(SteamLedger.state("OIL"));
		// Ordinary steam expands straight to spent steam.
		assertSame(State.SPENT, SteamLedger.expansionOutlet(State.ORDINARY));
	}
}
