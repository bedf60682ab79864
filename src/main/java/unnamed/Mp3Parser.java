package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class Mp3Parser extends AudioFile {
  /**
   * Returns a factory that creates MP3 parsers.
   */
  public static Factory createFactory() {
    return new Factory() {

      @Override
      public AudioFile create() {
        return new Mp3Parser();
      }

      @Override
      public String[] getSupportedExtensions() {
        return new String[]{"mp3"};
      }
    };
  }

  /**
   * Indexed by the top 4 bits of header byte 2, in kbit/s. Indexes 0 and 15 map to 0, which the
   * parser rejects as invalid.
   */
  public static final int[] MPEG1_BITRATES = new int[] {
      0, 32, 40, 48, 56, 64, 80, 96,
      112, 128, 160, 192, 224, 256, 320, 0
  };
  public static final int[] MPEG2_BITRATES = new int[] {
      0, 8, 16, 24, 32, 40, 48, 56,
      64, 80, 96, 112, 128, 144, 160, 0
  };

  /**
   * Indexed by bits 2–3 of header byte 2. Index 3 maps to 0, which the parser rejects.
   */
  public static final int[] MPEG1_SAMPLE_RATES = new int[] {
      44100, 48000, 32000, 0
  };
  public static final int[] MPEG2_SAMPLE_RATES = new int[] {
      22050, 24000, 16000, 0
  };

  public int totalSize;
  public int frameCount;
  public int[] frameSizes;
  public int[] frameOffsets;
  public int[] frameSideInfo;
  public int averageBitrate;
  public int sampleRate;

  @Override
  public void parseFrames(File file) throws IOException {
    super.parseFrames(file);
    frameCount = 0;
    frameOffsets = new int[64];
    frameSizes = new int[64];
    frameSideInfo = new int[64];
    // The frame arrays start at 64 entries and grow when full.
    int maxFrames = frameOffsets.length;  // the current maximum number of frames
    int bitratesTotal = 0;
    totalSize = (int) inputFile.length();
    FileInputStream inputStream = new FileInputStream(inputFile);
    byte[] header = new byte[12];
    int headerGot = 0;
    int offset = 0;
    int minSideInfo = 0xff;
    int maxSideInfo = 0;

    // Scanning stops once fewer than 12 bytes remain, so a frame whose 12 header bytes would run
    // past the end is not counted.
    while (offset < (totalSize - header.length)) {
      // read 12 header bytes
      while (headerGot < header.length) {
        headerGot += inputStream.read(header, headerGot, header.length - headerGot);
      }
      // find next sync marker (0xFF)
      int ptr = header.length;
      // If no 0xFF is found, ptr stays 12, so all 12 bytes are dropped and offset advances by 12.
      for (int i = 0; i < header.length; i++) {
        if (header[i] == (byte) 0xFF) {
          ptr = i;
          break;
        }
      }
      // update progress
      if (progressListener != null) {
        // A listener that returns false stops the scan; frames found so far are kept and still
        // averaged.
        if (!progressListener.reportProgress(offset * 1.0 / totalSize)) {
          break;
        }
      }
      if (ptr > 0) {
        System.arraycopy(header, ptr, header, 0, header.length - ptr);
        headerGot = header.length - ptr;
        offset += ptr;
        continue;
      }
      // check if we have a second byte and if it looks ok.
      int mpegVersion = 0;  // 1 or 2
      // 0xFA/0xFB mean MPEG-1 Layer III and 0xF2/0xF3 mean MPEG-2 Layer III; the low bit is the
      // CRC-protection flag.
      if ((header[1] == (byte) 0xFA) || (header[1] == (byte) 0xFB)) {
        mpegVersion = 1;
      } else if ((header[1] == (byte) 0xF2) || (header[1] == (byte) 0xF3)) {
        mpegVersion = 2;
      } else {
        // shift up 1 byte and try again.
        System.arraycopy(header, 1, header, 0, header.length - 1);
        headerGot = header.length -1;
        offset++;
        continue;
      }
      int bitRate;
      int sampleRate;
      if (mpegVersion == 1) {
        bitRate = MPEG1_BITRATES[(header[2] & 0xF0) >> 4];
        sampleRate = MPEG1_SAMPLE_RATES[(header[2] & 0x0C) >> 2];
      } else {
        bitRate = MPEG2_BITRATES[(header[2] & 0xF0) >> 4];
        sampleRate = MPEG2_SAMPLE_RATES[(header[2] & 0x0C) >> 2];
      }
      // check the bitrate id and sample rate are valid
      if ((bitRate == 0) || (sampleRate == 0)) {
        // shift buffer and try again.
        System.arraycopy(header, 2, header, 0, header.length - 2);
        headerGot = header.length - 2;
        offset += 2;
      } else {
        this.sampleRate = sampleRate;
        int paddingSize = (header[2] & 0x02) >> 1;  // 1 if header is padded.
        // calculate current frame size: an MPEG-2 Layer III frame holds half the samples
        int currentFrameSize = (mpegVersion == 1 ? 144 : 72) * bitRate * 1000 / sampleRate + paddingSize;
        // pick off the "side info" bytes.
        int si = 0;
        // Channel mode is the top two bits of header byte 3. For mono MPEG-1, si takes the low bit
        // of byte 8 and the top 7 bits of byte 9, giving 0 to 255. MPEG-2 non-mono frames keep
        // si at 0.
        if ((header[3] & 0xC0) == 0xC0) {
          // if mode 11
          if (mpegVersion == 1) {
            si = ((header[8] & 0x01) << 7) + ((header[9] & 0xFE) >> 1);
          } else {
            si = ((header[7] & 0x03) << 6) + ((header[8] & 0xFC) >> 2);
          }
        } else {
          // mode 00, 01 or 10
          if (mpegVersion == 1) {
            si = ((header[9] & 0x7F) << 1) + ((header[10] & 0x80) >> 7);
          }
        }
        bitratesTotal += bitRate;
        frameOffsets[frameCount] = offset;
        frameSizes[frameCount] = currentFrameSize;
        frameSideInfo[frameCount] = si;
        if (si < minSideInfo) {
          minSideInfo = si;
        }
        if (si > maxSideInfo) {
          maxSideInfo = si;
        }
        frameCount++;
        if (frameCount == maxFrames) {
          // increase the size of the frame arrays
          averageBitrate = bitratesTotal / frameCount;
          // calculate the expected number of frames in this file based on average bitrate.
          int expectedFrames = totalSize / averageBitrate * sampleRate / 144000 * 11 / 10;
          // Ensures the arrays at least double, even if the estimate is low.
          if (expectedFrames < (maxFrames * 2)) {
            expectedFrames = maxFrames * 2;
          }
          int[] newOffsets = new int[expectedFrames];
          int[] newSizes = new int[expectedFrames];
          int[] newSi = new int[expectedFrames];
          for (int idx = 0; idx < frameCount; idx++) {
            newOffsets[idx] = frameOffsets[idx];
            newSizes[idx] = frameSizes[idx];
            newSi[idx] = frameSideInfo[idx];
          }
          frameOffsets = newOffsets;
          frameSizes = newSizes;
          frameSideInfo = newSi;
          maxFrames = expectedFrames;
        }
        // advance the offset to the beginning of the next frame
        // but skip bytes to compensate for the amount that we read ahead.
        MediaFileUtils.ignoreLong(inputStream.skip(currentFrameSize - header.length));
        offset += currentFrameSize;
        headerGot = 0;
      }
    }

    inputStream.close();
    // A file with no valid frames reports a bitrate of 0.
    if (frameCount > 0) {
      averageBitrate = bitratesTotal / frameCount;
    } else {
      averageBitrate = 0;
    }
  }

  @Override
  public String getFormatName() {
    return "MP3";
  }


  @Override
  public int getBitrate() {
    return averageBitrate;
  }


  @Override
  public int[] getFrameSideInfo() {
    return frameSideInfo;
  }


  @Override
  public int[] getFrameOffsets() {
    return frameOffsets;
  }


  @Override
  public int getFrameCount() {
    return frameCount;
  }


  @Override
  public int getSampleRate() {
    return sampleRate;
  }


  @Override
  public int getSamplesPerFrame() {
    // 1152 for MPEG-1 and 576 for MPEG-2, whose sample rates are all below 32000.
    return sampleRate < 32000 ? 576 : 1152;
  }


  @Override
  public int getFrameOffset(int frameIndex) {
    // Indexes at or below 0 return 0, the file start. Indexes at or past frameCount return
    // totalSize, so index+1 always works as an end bound.
    if (frameIndex <= 0) {
      return 0;
    }
    final int frameNum = frameCount;
    if (frameIndex >= frameNum) {
      return totalSize;
    }
    return frameOffsets[frameIndex];
  }
}
