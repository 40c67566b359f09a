/*
 * Defines how to build an advertising structure from its length, type and data bytes.
 */
package co.melsato.skincare.Model.advertising;

public interface ADStructureBuilder
{
    public ADStructure build(int length, int type, byte[] data);
}
