/*
 * Passes a new IBeaconBuilder to the MSBuilder superclass constructor.
 */
package co.melsato.skincare.Model.advertising;

class MS004CBuilder extends MSBuilder
{
    public MS004CBuilder()
    {
        super(new IBeaconBuilder());
    }
}
