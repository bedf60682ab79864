package unnamed;

import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.io.InputStream;

public final class StreamPipeUtils {
    /**
     * Opens a pipe which can be used to read content from the given InputStream.
     */
    public static ParcelFileDescriptor openPipeForStream(InputStream stream) throws IOException {
        final ParcelFileDescriptor[] pipeDescriptors = ParcelFileDescriptor.createPipe();

        // Read end, returned to the caller
        final ParcelFileDescriptor readEnd = pipeDescriptors[0];
        // Write end, filled from the stream by a background task
        final ParcelFileDescriptor writeEnd = pipeDescriptors[1];

        BackgroundExecutors.executor.execute(new PipeWriteTask(stream, writeEnd));
        return readEnd;
    }
}
