/*
 * Checks that a rabid pig in the furious stage passes rabies to a nearby sheep. The test infects
 * the pig, sets the presentation to "furious" and stamps sheddingAt and clinicalAt with the
 * current disease time, which skips incubation. It then raises the mammal-to-mammal chance to 1.0
 * and ticks until the sheep carries rabies. The chance is restored afterwards because it is a
 * static setting.
 */
package com.selnera.entity.mob;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.config.RabiesConfig;
import com.selnera.entity.Hosts;
import com.selnera.handler.disease.DiseaseHost;
import com.selnera.handler.disease.DiseaseManager;
import com.selnera.handler.disease.Infection;
import java.nio.file.Path;
import net.minecraft.entity.passive.EntityPig;
import net.minecraft.entity.passive.EntitySheep;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stubhost.forge1710.ForgeHost;

class RabidPigTest {

    @TempDir static Path dir;

    /** A pig in the furious clinical stage of rabies hunts the sheep near it and passes rabies on by biting. */
    @Test
    void furiousPigBitesRabiesOn() throws Exception {
        // Booted inside the test rather than in a @BeforeAll, since this is the class's only test.
        ForgeHost host = Hosts.boot(dir);
        EntityPig pig = Hosts.summon(host, "spawn Pig 15.5 64 15.5", EntityPig.class);
        // The sheep stands 4 blocks east of the pig.
        Hosts.run(host, "spawn Sheep 19.5 64 15.5");
        EntitySheep sheep = Hosts.find(host, EntitySheep.class);
        // infect must return true, or the later lookup of the "rabies" infection would have
        // nothing to edit.
        assertTrue(DiseaseManager.infect(pig, DiseaseManager.pathogen("rabies"), "test", "Bat"));
        // Past incubation, in the furious presentation; every bite that lands passes rabies on.
        Infection rabies = DiseaseHost.get(pig).infections.get("rabies");
        rabies.presentation = "furious";
        long now = DiseaseManager.now(pig);
        rabies.details.func_74772_a("sheddingAt", now);
        rabies.details.func_74772_a("clinicalAt", now);
        double chance = RabiesConfig.mammalToMammal;
        // At 1.0, every bite that lands transmits, so the only uncertainty left is how long the
        // pig takes to reach and bite the sheep.
        RabiesConfig.mammalToMammal = 1.0D;
        try {
            for (int i = 0; i < 600 && !DiseaseHost.get(sheep).infections.containsKey("rabies"); i++) host.tick();
        } finally {
            // Restored in finally, so the shared static is put back even if ticking throws.
            RabiesConfig.mammalToMammal = chance;
        }
        // On failure, the message holds the output of "/ntmdisease inspect" for the pig's id,
        // which shows the pig's disease state.
        assertTrue(DiseaseHost.get(sheep).infections.containsKey("rabies"), Hosts.run(host, "/ntmdisease inspect " + pig.func_145782_y()));
    }
}
