// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package cpw.mods.fml.common;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FMLLog {

    private static final Logger LOG = LogManager.getLogger("FML");

    public static void warning(String format, Object... data) {
        LOG.warn(String.format(format, data));
    }
}
