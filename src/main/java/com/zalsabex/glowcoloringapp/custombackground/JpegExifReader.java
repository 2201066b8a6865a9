/*
 * Finds the orientation in a JPEG's EXIF block by scanning the stream in byte pairs for markers.
 * Unrelated segments are skipped until one of type 0xE1 passes the six-byte header check. That
 * segment is then read into memory, and the entries of its first directory are walked. pack builds
 * integers in either byte order, while read and skip turn stream IOExceptions into false or a
 * silent no-op. Failures, bad lengths and flip-type orientations all yield 0.
 */
package com.zalsabex.glowcoloringapp.custombackground;

import android.media.ExifInterface;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class JpegExifReader {
    /**
     * Reads the EXIF orientation field in a JPEG.
     *
     * @param is an open InputStream pointing to the JPEG data
     * @return the orientation as degrees: 0, 90, 180, or 270
     */
    public static int getOrientation(InputStream is) {
        if (is == null) {
            return 0;
        }

        byte[] buf = new byte[8];

        int length = 0;

        while (true) {
            // A short read counts as failure, so reaching the end of the stream ends the scan with
            // 0.
            if (!read(is, buf, 2)) {
                return 0;
            }

            if ((buf[0] & 0xFF) != 0xFF) {
                continue;
            }

            // Segment type
            int segmentType = buf[1] & 0xFF;

            // These types are skipped without reading a length.
            if (segmentType == 0xFF || segmentType == 0xD8 || segmentType == 0x01) {
                continue;
            }

            // Do not advance for these tags
            if (segmentType != 0xD9 && segmentType != 0xDA && read(is, buf, 2)) {
                // Big-endian: bytes 0x00 0x10 give 16, which leaves 14 payload bytes after the
                // subtraction below.
                length = pack(buf, 0, 2, false); // This length includes itself

                if (length < 2) {
                    return 0;
                }

                length -= 2; // Offset now points behind the segment length

                // Could be OK for other segment types
                if (segmentType != 0xE1 || length < 6) {
                    // Other segment types, or ones too short for the header, are skipped by their
                    // payload length.
                    skip(is, length);
                    continue;
                }

                if (read(is, buf, 6)) {
                    length -= 6;

                    if (pack(buf, 0, 4, false) != 0x45786966
                            || pack(buf, 4, 2, false) != 0) {
                        skip(is, length);
                        continue;
                    }
                }
            }
            // Reached with a matching segment, or for types 0xD9 and 0xDA, or when the length read
            // fails.
            break;
        }

        if (length > 8) {
            byte[] exifData = new byte[length];

            if (!read(is, exifData, length)) {
                return 0;
            }

            // Endianness
            int endianness = pack(exifData, 0, 4, false);

            // With neither byte-order mark, the rest is skipped and 0 is returned.
            if (endianness != 0x49492A00 && endianness != 0x4D4D002A) {
                try {
                    is.skip(length);
                } catch (IOException e) {
                }
                return 0;
            }

            boolean littleEndian = endianness == 0x49492A00;
            // The directory offset plus 2 points past the entry count: an offset of 8 gives 10,
            // with the count in bytes 8 and 9.
            int offset = pack(exifData, 4, 4, littleEndian) + 2;

            // Check offset
            if (offset >= 10 && offset <= length) {
                int remaining = length - offset;

                // Get the number of directory entries contained in this EXIF block
                int numDirEntries = pack(exifData, offset - 2, 2, littleEndian);

                // Check for OrientationTag
                while (numDirEntries > 0 && remaining >= 12) {
                    // Entries are 12 bytes each, with the tag in the first two bytes and, for this
                    // tag, the value at byte 8.
                    int tag = pack(exifData, offset, 2, littleEndian);

                    // We are only interested in orientation
                    if (tag == 0x0112) {
                        int val = pack(exifData, offset + 8, 2, littleEndian);

                        switch (val) {
                            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                            case ExifInterface.ORIENTATION_TRANSPOSE:
                            case ExifInterface.ORIENTATION_TRANSVERSE:
                                Log.i("CameraExif", "Unsupported orientation");
                                return 0;

                            case ExifInterface.ORIENTATION_ROTATE_180:
                                return 180;

                            case ExifInterface.ORIENTATION_ROTATE_90:
                                return 90;

                            case ExifInterface.ORIENTATION_ROTATE_270:
                                return 270;

                            default:
                                return 0;
                        }
                    }

                    // Advances one entry; the loop ends when the declared count runs out or fewer
                    // than 12 bytes remain.
                    remaining -= 12;
                    offset += 12;
                    numDirEntries--;
                }
            }
        }

        return 0;
    }

    /**
     * Big-endian {0x01, 0x02} gives 0x0102; little-endian reads from the last byte backwards and
     * gives 0x0201.
     */
    private static int pack(byte[] buf, int off, int count, boolean littleEndian) {
        int step = 1;

        // Little endian values are read from their last byte backwards
        if (littleEndian) {
            off += count - 1;
            step = -1;
        }

        int ret = 0;

        while (count-- > 0) {
            // Masking with 0xFF stops negative bytes from sign-extending into the result.
            ret = (buf[off] & 0xFF) | (ret << 8);
            off += step;
        }

        return ret;
    }

    private static void skip(InputStream is, int count) {
        try {
            is.skip(count);
        } catch (IOException e) {
        }
    }

    private static boolean read(InputStream is, byte[] buf, int count) {
        try {
            // InputStream.read may return fewer bytes than asked for, and that counts as failure
            // here.
            return (is.read(buf, 0, count) == count);
        } catch (IOException e) {
        }

        return false;
    }
}
