/*
 * One lazily created instance holds two builder tables, filled once in the constructor. mBuilders
 * maps AD types to structure builders, and mMSBuilders maps manufacturer company IDs to their
 * builders. parse walks the payload one structure at a time and hands each to build. For type
 * 0xFF, build chooses a manufacturer builder by company ID; otherwise it chooses a type builder.
 * It falls back to a plain structure when no builder applies or the builder returns null.
 */
package co.melsato.skincare.Model.advertising;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Splits a BLE advertising payload (advertising data followed by scan response, as a scan record
 * holds them) into its AD structures: [length][type][length - 1 bytes of data], repeated. A zero
 * length ends the significant part; a structure running past the end is dropped. Types without a
 * builder come back as plain ADStructure.
 */
public class ADPayloadParser
{
    private static ADPayloadParser sInstance;

    private final Map<Integer, ADStructureBuilder> mBuilders = new HashMap<>();
    private final Map<Integer, ADManufacturerSpecificBuilder> mMSBuilders = new HashMap<>();

    private ADPayloadParser()
    {
        ADStructureBuilder uuids = new ADStructureBuilder()
        {
            @Override
            public ADStructure build(int length, int type, byte[] data)
            {
                return new UUIDs(length, type, data);
            }
        };
        // Types 0x02 to 0x07 share one UUIDs builder; UUIDs itself picks 2, 4 or 16 bytes per UUID
        // from the type.
        for (int type = 0x02; type <= 0x07; type++)
        {
            mBuilders.put(type, uuids);
        }

        ADStructureBuilder localName = new ADStructureBuilder()
        {
            @Override
            public ADStructure build(int length, int type, byte[] data)
            {
                return new LocalName(length, type, data);
            }
        };
        mBuilders.put(0x08, localName);
        mBuilders.put(0x09, localName);

        mBuilders.put(0x0A, new ADStructureBuilder()
        {
            @Override
            public ADStructure build(int length, int type, byte[] data)
            {
                return new TxPowerLevel(length, type, data);
            }
        });

        final EddystoneBuilder eddystone = new EddystoneBuilder();
        ADStructureBuilder serviceData = new ADStructureBuilder()
        {
            @Override
            public ADStructure build(int length, int type, byte[] data)
            {
                // 16-bit service data for 0xFEAA is an Eddystone frame when its type is known.
                ADStructure structure = type == 0x16 ? eddystone.build(length, type, data) : null;
                // When the Eddystone builder returns null, and always for 0x20 and 0x21, the data
                // is kept as plain ServiceData.
                return structure != null ? structure : new ServiceData(length, type, data);
            }
        };
        mBuilders.put(0x16, serviceData);
        mBuilders.put(0x20, serviceData);
        mBuilders.put(0x21, serviceData);

        mMSBuilders.put(0x004C, new MS004CBuilder());
        mMSBuilders.put(0x0105, new MS0105Builder());
        mMSBuilders.put(0x019A, new MS019ABuilder());
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized ADPayloadParser getInstance()
    {
        if (sInstance == null)
        {
            sInstance = new ADPayloadParser();
        }
        return sInstance;
    }

    public List<ADStructure> parse(byte[] payload)
    {
        List<ADStructure> list = new ArrayList<>();
        // A null payload yields an empty list.
        if (payload == null)
        {
            return list;
        }

        int index = 0;
        while (index < payload.length)
        {
            int length = payload[index] & 0xFF;
            // length counts the type byte plus the data. Example: bytes 02 01 06 give length 2,
            // type 0x01 and data [06], and index moves to 3. A zero length, or a structure whose
            // end passes the array, stops the walk and drops it and everything after it.
            if (length == 0 || index + 1 + length > payload.length)
            {
                break;
            }
            int type = payload[index + 1] & 0xFF;
            // Data runs from just after the type byte up to index + length inclusive, so a length
            // of 1 gives an empty array.
            byte[] data = Arrays.copyOfRange(payload, index + 2, index + 1 + length);
            list.add(build(length, type, data));
            index += 1 + length;
        }
        return list;
    }

    private ADStructure build(int length, int type, byte[] data)
    {
        // Manufacturer data needs two bytes for the company ID. Shorter data falls through to the
        // type table, which has no 0xFF entry, and ends as a plain ADStructure.
        if (type == 0xFF && data.length >= 2)
        {
            // Example: data beginning 4C 00 gives company ID 0x004C.
            int companyId = ADStructure.uint16LE(data, 0);
            ADManufacturerSpecificBuilder builder = mMSBuilders.get(companyId);
            return builder != null ? builder.build(length, type, data, companyId)
                    : new ADManufacturerSpecific(length, type, data, companyId);
        }
        ADStructureBuilder builder = mBuilders.get(type);
        ADStructure structure = builder != null ? builder.build(length, type, data) : null;
        return structure != null ? structure : new ADStructure(length, type, data);
    }
}
