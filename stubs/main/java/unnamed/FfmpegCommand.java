// Stand-in for mobile-ffmpeg's FFmpeg entry point: runs Debian's ffmpeg with the given arguments.
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.arthenica.mobileffmpeg.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public final class FfmpegCommand {
    /** Exit code of a run that was interrupted, as mobile-ffmpeg reports a cancel. */
    public static final int RETURN_CODE_CANCEL = 255;

    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    /** Called with the execution id and the exit code once a background run has ended. */
    public interface ExecuteCallback {
        void apply(long executionId, int returnCode);
    }

    /** The arguments of the last run, as given (read by the tests). */
    public static volatile String[] lastArguments;

    private FfmpegCommand() {
    }

    /**
     * Runs ffmpeg with exactly the given arguments and waits for it.
     * The combined output is kept for Config.printLastCommandOutput.
     *
     * @return ffmpeg's exit code
     */
    public static int execute(String[] arguments) {
        lastArguments = arguments;
        List<String> command = new ArrayList<>();
        // The ffmpeg found on the PATH runs here as a child process, with stdin at /dev/null and
        // stderr merged into stdout, unlike mobile-ffmpeg, which runs its bundled native library
        // inside the app's own process.
        command.add("ffmpeg");
        command.addAll(Arrays.asList(arguments));
        ProcessBuilder builder = new ProcessBuilder(command)
                .redirectErrorStream(true)
                .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")));
        try {
            Process process = builder.start();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                in.transferTo(output);
            }
            int returnCode = process.waitFor();
            Config.lastCommandOutput = output.toString(StandardCharsets.UTF_8);
            return returnCode;
        } catch (IOException e) {
            Config.lastCommandOutput = String.valueOf(e.getMessage());
            // A process that cannot be started gives exit code 1, with the exception message kept
            // as the command output.
            return 1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            Config.lastCommandOutput = "interrupted";
            return RETURN_CODE_CANCEL;
        }
    }

    /**
     * Runs ffmpeg on a background thread, then calls back with an execution id and the exit code
     * on the main thread, as mobile-ffmpeg's asynchronous execute does.
     */
    public static void execute(String[] arguments, ExecuteCallback callback) {
        long executionId = NEXT_ID.getAndIncrement();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(() -> {
            int returnCode = execute(arguments);
            mainHandler.post(() -> callback.apply(executionId, returnCode));
        }, "ffmpeg-" + executionId);
        thread.start();
    }
}
