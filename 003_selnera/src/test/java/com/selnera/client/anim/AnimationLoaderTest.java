package com.selnera.client.anim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class AnimationLoaderTest {

    /** Every clip a gun's set names is in the file it names, or that event would play nothing. */
    @Test
    void everyClipAGunPlaysIsShipped() {
        for (String gun : List.of("gun_spas12", "gun_flamer", "gun_uzi", "gun_greasegun", "gun_stg77")) {
            GunAnimations.Set set = GunAnimations.forGun(gun);
            Map<String, BusAnimation> clips = AnimationLoader.load(set.file());
            for (String clip : Arrays.asList(set.reload(), set.reloadLoop(), set.reloadEnd(), set.fire())) {
                if (clip != null) assertNotNull(clips.get(clip), gun + " " + set.file() + ":" + clip);
            }
        }
    }

    /** Each keyframe blends from the value the one before it reached; past the end the last value holds. */
    @Test
    void keyframesBlendFromThePreviousValue() {
        BusAnimation fire = AnimationLoader.load("spas12").get("Fire");
        assertEquals(300, fire.getDuration());
        double[] mid = fire.getTimedTransformation("PumpGrip", 150);
        assertEquals(-0.75, mid[2], 1e-9);
        assertEquals(1.0, mid[6], 1e-9);
        assertEquals(0.0, fire.getTimedTransformation("PumpGrip", 1000)[2], 1e-9);
    }

    @Test
    void missingFileGivesNoClips() {
        assertTrue(AnimationLoader.load("no_such_gun").isEmpty());
    }
}
