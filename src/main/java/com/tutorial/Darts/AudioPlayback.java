/*
 * Holds the playback-state enum whose names the audio service's reports carry.
 */
package com.tutorial.Darts;

final class AudioPlayback {
    private AudioPlayback() { }

    /** Playback states the audio service reports. */
    enum State { Paused }
}
