package com.selnera.sound;

/**
 * A sound the client plays and controls: started and stopped on demand, its volume changed while it
 * plays.
 */
public abstract class AudioWrapper {

    /**
     * Starts playing the sound.
     */
    public abstract void startSound();

    /**
     * Stops the sound.
     */
    public abstract void stopSound();

    /**
     * @return whether the sound is playing now
     */
    public abstract boolean isPlaying();

    /**
     * Sets the volume the sound plays at from now on.
     */
    public abstract void updateVolume(float volume);
}
