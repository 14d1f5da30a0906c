package api.hbm.energymk2;

/**
 * Tells which legacy HE methods a receiver class overrides, so the quantum defaults can route
 * through them instead of looping back into themselves.
 */
public final class LegacyEnergyOverrides {

	private static final ClassValue<LegacyEnergyOverrides> CACHE = new ClassValue<LegacyEnergyOverrides>() {
		@Override protected LegacyEnergyOverrides computeValue(Class<?> type) { return new LegacyEnergyOverrides(type); }
	};

	public final boolean receiverTransfer;
	public final boolean receiverSpeed;

	private LegacyEnergyOverrides(Class<?> type) {
		receiverTransfer = overrides(type, "transferPower", long.class);
		receiverSpeed = overrides(type, "getReceiverSpeed");
	}

	public static LegacyEnergyOverrides of(Class<?> type) { return CACHE.get(type); }

	private static boolean overrides(Class<?> type, String name, Class<?>... parameters) {
		try {
			return type.getMethod(name, parameters).getDeclaringClass() != IEnergyReceiverMK2.class;
		} catch(NoSuchMethodException e) {
			return false;
		}
	}
}
