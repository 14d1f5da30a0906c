package api.hbm.energymk2;

/** A generator with a nameplate rating. */
public interface IRatedGenerator {

	public long getRatedOutputWatts();
	/** The most it hands to the net; equal to the rating unless the machine limits its export. */
	public long getExportLimitWatts();
	/** Storage the generator keeps on purpose, beyond its working buffer. */
	public long getIntentionalStorageQuanta();
}
