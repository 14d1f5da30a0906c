package api.hbm.tile;

/** A machine that supplies process heat to the machines around it. */
public interface IProcessHeatSource {

	public long getRatedProcessHeatWatts();
	/** Stored heat in quanta. */
	public long getHeatStored();
	public int getProcessTemperatureC();
}
