package co.melsato.skincare.Utils.OTA;

import co.melsato.skincare.Interface.FileReadStatusUpdater;
import co.melsato.skincare.Model.Ota.OTAFlashRowModel;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a .cyacd firmware file. The first line is the header: silicon ID (4 bytes), silicon
 * revision (1) and checksum type (1), in hex. Each further line is one flash row:
 * ":" array ID (1 byte), row number (2, big-endian), data length (2, big-endian), data, row
 * checksum (1).
 */
public class CustomFileReader {

    private static final String TAG = CustomFileReader.class.getSimpleName();

    private final String mFilePath;
    private FileReadStatusUpdater mFileReadStatusUpdater;

    public CustomFileReader(String filePath) {
        mFilePath = filePath;
    }

    public void setFileReadStatusUpdater(FileReadStatusUpdater fileReadStatusUpdater) {
        mFileReadStatusUpdater = fileReadStatusUpdater;
    }

    /**
     * Returns {silicon ID, silicon revision, checksum type} as hex strings. The silicon ID is given
     * in the byte order the bootloader reports it in (little-endian), so the two compare directly.
     */
    public String[] analyseFileHeader() {
        String[] header = {"", "", "00"};
        List<String> lines = readLines();
        if (!lines.isEmpty() && lines.get(0).length() >= 12) {
            String line = lines.get(0);
            header[0] = Utils.getMSB(line.substring(0, 8));
            header[1] = line.substring(8, 10);
            header[2] = line.substring(10, 12);
        }
        return header;
    }

    /** The number of flash rows (lines after the header). */
    public int getTotalLines() {
        return Math.max(0, readLines().size() - 1);
    }

    /**
     * Parses every flash row, reporting the count of rows read so far after each one.
     */
    public ArrayList<OTAFlashRowModel> readDataLines() {
        ArrayList<OTAFlashRowModel> rows = new ArrayList<>();
        List<String> lines = readLines();
        for (int i = 1; i < lines.size(); i++) {
            String line = lines.get(i);
            if (line.startsWith(":")) {
                line = line.substring(1);
            }
            OTAFlashRowModel row = new OTAFlashRowModel();
            row.mArrayId = Integer.parseInt(line.substring(0, 2), 16);
            row.mRowNo = line.substring(2, 6);
            row.mDataLength = Integer.parseInt(line.substring(6, 10), 16);
            row.mData = new byte[row.mDataLength];
            for (int j = 0; j < row.mDataLength; j++) {
                row.mData[j] = (byte) Integer.parseInt(line.substring(10 + 2 * j, 12 + 2 * j), 16);
            }
            int end = 10 + 2 * row.mDataLength;
            row.mRowCheckSum = Integer.parseInt(line.substring(end, end + 2), 16);
            rows.add(row);

            if (mFileReadStatusUpdater != null) {
                mFileReadStatusUpdater.onFileReadProgressUpdate(rows.size());
            }
        }
        return rows;
    }

    private List<String> readLines() {
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(mFilePath))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty()) {
                    lines.add(line.trim());
                }
            }
        } catch (IOException e) {
            LogUtil.e(TAG, "read " + mFilePath + " : " + e.getMessage());
        }
        return lines;
    }
}
