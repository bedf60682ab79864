// Stand-in for mobile-ffmpeg's Config: keeps and prints the output of the last ffmpeg run.
package com.arthenica.mobileffmpeg;

import android.util.Log;

public final class Config {
    /** Combined stdout and stderr of the last ffmpeg run, set by unnamed.FfmpegCommand. */
    public static volatile String lastCommandOutput = "";

    private Config() {
    }

    /** Writes the last run's output to the log at the given priority. */
    public static void printLastCommandOutput(int priority) {
        // The whole output goes out in one log call, where mobile-ffmpeg splits long output into
        // pieces of about 4000 characters.
        Log.println(priority, "mobile-ffmpeg", lastCommandOutput);
    }
}
